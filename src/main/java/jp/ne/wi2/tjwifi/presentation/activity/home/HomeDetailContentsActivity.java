/*
 * Shows a swipeable detail screen over the content items the caller passed in, and lets the user
 * act on the item in view. onCreate reads the selected summary ID and the ID list from the Intent,
 * loads the matching details in that order into contentsList, and opens the ViewPager on the
 * selected one. Every swipe and footer action ends in updateDisplay, which redraws from
 * contentsList at currentPosition. Like, check-in and favorite taps go through the content and
 * favorite facades and then reload or redraw. rollControlFlag blocks repeat taps on share and
 * comments until onResume clears it.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseDetailContents;
import jp.ne.wi2.tjwifi.kotlin.ContentFacade;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.FavoriteFacade;
import jp.ne.wi2.tjwifi.kotlin.FavoriteFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.RankingFacade;
import jp.ne.wi2.tjwifi.kotlin.RankingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.base.BaseFragmentActivity;
import jp.ne.wi2.tjwifi.presentation.activity.common.OnFragmentScrollListener;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeFragmentBaseActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.detail.HomeDetailContentsDraftFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.detail.HomeDetailContentsFourSquareFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.detail.HomeDetailContentsOriginFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.OnClickTutorialListener;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.TutorialCheckInDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.tutorial.TutorialFavoriteDialogFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * コンテンツ詳細画面。
 * <p>
 * 呼び出し元から渡された全コンテンツ（BaseFragmentActivity.transitionScreenToDetail のパラメータ）を
 * ViewPagerのページとして表示し、選択されたコンテンツから表示する。
 * フッターで、いいね・よくないね・チェックイン・お気に入り（クリップ、フォルダ）・コメント、
 * ヘッダーでシェアを行う。
 */
public class HomeDetailContentsActivity extends HomeFragmentBaseActivity implements OnFragmentScrollListener {

    private static final String LOG_TAG = HomeDetailContentsActivity.class.getSimpleName();

    /** コメント画面のリクエストコード */
    private static final int REQUEST_CODE_COMMENT = 1;

    /** フラグの値：はい */
    private static final String FLAG_TRUE = "T";

    /** フラグの値：いいえ */
    private static final String FLAG_FALSE = "F";

    /** ヘッダー・フッターのアニメーション時間（ミリ秒） */
    private static final int BAR_ANIMATION_DURATION = 200;

    /* ======================== Views (HomeDetailContentsActivity_ViewBinding) =========================*/

    TextView homeDetailContentsHeaderBack;
    TextView homeDetailContentsHeaderTitle;
    TextView homeDetailContentsHeaderShare;
    LinearLayout homeDetailContentsHeader;
    TextView homeDetailContentsFooterLikeCount;
    TextView homeDetailContentsFooterLikeIcon;
    TextView homeDetailContentsFooterLikeMessage;
    LinearLayout homeDetailContentsFooterLikeLayout;
    TextView homeDetailContentsFooterLikeBar;
    TextView homeDetailContentsFooterDislikeCount;
    TextView homeDetailContentsFooterDislikeIcon;
    TextView homeDetailContentsFooterDislikeMessage;
    LinearLayout homeDetailContentsFooterDislikeLayout;
    TextView homeDetailContentsFooterDislikeBar;
    TextView homeDetailContentsFooterCheckinCount;
    TextView homeDetailContentsFooterCheckinIcon;
    TextView homeDetailContentsFooterCheckinMessage;
    LinearLayout homeDetailContentsFooterCheckinLayout;
    TextView homeDetailContentsFooterCheckinBar;
    TextView homeDetailContentsFooterRedIcon;
    TextView homeDetailContentsFooterBlueIcon;
    TextView homeDetailContentsFooterOrangeIcon;
    RelativeLayout homeDetailContentsFooterRedLayout;
    RelativeLayout homeDetailContentsFooterBlueLayout;
    RelativeLayout homeDetailContentsFooterOrangeLayout;
    LinearLayout homeDetailContentsFooterFoldersLayout;
    TextView homeDetailContentsFooterClipIcon;
    LinearLayout homeDetailContentsFooterClipLayout;
    TextView homeDetailContentsFooterClipBfIcon;
    RelativeLayout homeDetailContentsFooterClipBfLayout;
    LinearLayout homeDetailContentsFooter;
    RelativeLayout fragmentHomeDetailContents;
    TextView iconAction;
    /**
     * The pager holds one page per entry of contentsList. Its adapter is set only in onCreate,
     * after the contents are loaded.
     */
    ViewPager viewPager;

    /** コメント画面への導線 */
    private View homeDetailContentsFooterCommentLayout;

    /** コメント数 */
    private TextView homeDetailContentsFooterCommentCount;

    /**
     * 画面遷移などのボタン連打防止フラグ。
     * 各フラグメントがボタン押下時に立て、画面から戻った時に解除する。
     */
    public boolean rollControlFlag = false;

    /**
     * Loads details and performs like, dislike, check-in and open-tracking calls for the item on
     * screen.
     */
    private final ContentFacade contentFacade = new ContentFacadeDefaultImpl();

    /**
     * Answers which favorite lists contain a summary ID, and registers or unregisters folders.
     * getFavoriteType queries it once per list on every redraw.
     */
    private final FavoriteFacade favoriteFacade = new FavoriteFacadeDefaultImpl();

    /**
     * Used only in onContentsOpened, to read and set the open flag for items that have no
     * delivery.
     */
    private final RankingFacade rankingFacade = new RankingFacadeDefaultImpl();

    /** 表示するコンテンツ（ViewPagerのページ順） */
    private final List<BaseDetailContents> contentsList = new ArrayList<>();

    /** 表示種別 */
    private Type.ViewTypeForDisplay viewType;

    /** 表示中のページ */
    private int currentPosition = 0;

    /** 表示中のコンテンツのお気に入り種別 */
    private Type.FavoriteType currentFavoriteType = Type.FavoriteType.NONE;

    /** ヘッダー・フッターを非表示にしているか */
    private boolean isBarHidden = false;

    /* ======================== Override Android Life Cycle =========================*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail_contents);
        // ButterKnife.bind has to follow setContentView because it binds against the inflated
        // layout.
        ButterKnife.bind(this);

        registerActivityFinishReceiver();

        homeDetailContentsFooterCommentLayout = findViewById(R.id.home_detail_contents_footer_comment_layout);
        homeDetailContentsFooterCommentCount = findViewById(R.id.home_detail_contents_footer_comment_count);
        // Sends comment taps through the shared onClick dispatcher, so they pass its empty-list
        // guard before reaching openComments.
        homeDetailContentsFooterCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeDetailContentsActivity.this.onClick(v);
            }
        });

        // 呼び出し元から渡されたコンテンツ
        final Intent intent = getIntent();
        final String selectContentsId = intent.getStringExtra(BaseFragmentActivity.SELECT_CONTENTS_ID);
        List<String> allContentsIds = intent.getStringArrayListExtra(BaseFragmentActivity.ALL_CONTENTS_ID);
        // With no list passed, falls back to a one-item list holding just the selected ID. If that
        // ID is blank too, the list stays empty and the activity finishes below.
        if (allContentsIds == null || allContentsIds.isEmpty()) {
            allContentsIds = new ArrayList<>();
            if (StringUtil.isNotBlank(selectContentsId)) {
                allContentsIds.add(selectContentsId);
            }
        }
        // The cast value is null when the extra is missing.
        viewType = (Type.ViewTypeForDisplay) intent.getSerializableExtra(BaseFragmentActivity.VIEW_TYPE);

        loadContents(allContentsIds);
        // Every display method indexes contentsList at currentPosition, so an empty list must end
        // the activity before any view is updated. The return also skips the adapter setup.
        if (contentsList.isEmpty()) {
            Log.w(LOG_TAG, "表示するコンテンツがありません。contentsSummaryId = " + selectContentsId);
            finish();
            return;
        }
        // Finds the page of the selected ID. For requested IDs [A, B, C] with B selected, the loop
        // stops at i = 1. If the selected ID was dropped by loadContents or is null,
        // currentPosition stays 0 and the first item shows.
        for (int i = 0; i < contentsList.size(); i++) {
            if (contentsList.get(i).getContentsSummaryId().equals(selectContentsId)) {
                currentPosition = i;
                break;
            }
        }

        initIcons();

        // The adapter is built only once contentsList is filled, because its constructor sizes its
        // fragment slots from the list's length at that moment.
        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
        // false turns off smooth scrolling, so the screen opens directly on the selected page.
        viewPager.setCurrentItem(currentPosition, false);
        // The listener is added after setCurrentItem, so it is not told about the initial page.
        // onCreate repeats the same steps by hand below for that page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The folder picker is closed and the bars are shown before the redraw, so a new
                // page never starts with the previous item's picker open or with the bars slid
                // away.
                hideFolders();
                appearBars();
                updateDisplay();
                // Runs on every swipe, including swipes back to a page already seen. The open
                // flags inside keep the first-open send from repeating.
                onContentsOpened();
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                        AnalyticsLogic.AnalyticsTargetValue.DISPLAY, AnalyticsLogic.AnalyticsOperation.SWIPE);
            }
        });

        // The same display steps that onPageSelected runs, applied to the initial page.
        hideFolders();
        updateDisplay();
        onContentsOpened();

        setWifiConnectNoticeDisplay((LinearLayout) findViewById(R.id.wifi_connect_bar), fragmentHomeDetailContents, homeDetailContentsHeader);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 遷移先から戻ったのでボタン操作を受け付ける
        rollControlFlag = false;
    }

    @Override
    public void onBackPressed() {
        // フォルダ選択中はフォルダ選択を閉じる
        if (homeDetailContentsFooterRedLayout.getVisibility() == View.VISIBLE) {
            // Back closes only the picker and keeps the screen open; a second back press then
            // finishes through finishDetail.
            hideFolders();
            return;
        }
        // finishDetail sets RESULT_OK and plays a slide-out animation instead of the default back
        // handling.
        finishDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The size check keeps currentPosition inside contentsList before it is used as an index.
        if (requestCode == REQUEST_CODE_COMMENT && contentsList.size() > currentPosition) {
            // コメント画面で増減したコメント数を反映する
            int count = 0;
            if (data != null) {
                // The count extra is a change to add, not a total; a missing extra gives 0.
                count = data.getIntExtra("count", 0);
            }
            BaseDetailContents contents = contentsList.get(currentPosition);
            // Adds the returned change to the stored value. A stored "5" with count 2 becomes "7";
            // a null or non-numeric stored value counts as 0, so it becomes "2". A null Intent
            // adds nothing.
            contents.setCommentCount(String.valueOf(parseCount(contents.getCommentCount()) + count));
            // Redraw so the footer shows the new comment count.
            updateDisplay();
        }
    }

    /* ======================== Click events =========================*/

    /**
     * ヘッダー・フッターのボタン押下
     *
     * @param view 押下されたビュー
     */
    public void onClick(View view) {
        // The rest of the handler reads contentsList at currentPosition, so taps with no contents
        // are ignored.
        if (contentsList.isEmpty()) {
            return;
        }
        // Resolved once per tap, so every branch acts on the item on screen at that moment.
        final BaseDetailContents contents = contentsList.get(currentPosition);
        final int id = view.getId();

        if (id == R.id.home_detail_contents_header_back) {
            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                    AnalyticsLogic.AnalyticsTargetValue.BACK_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
            finishDetail();
        } else if (id == R.id.home_detail_contents_header_share) {
            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                    AnalyticsLogic.AnalyticsTargetValue.SHARE_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
            shareContents(contents);
        } else if (id == R.id.home_detail_contents_footer_like_layout) {
            // changeLike handles the toggle and the switch between like and dislike.
            changeLike(contents, Type.LikeDislikePerformed.LIKE);
        } else if (id == R.id.home_detail_contents_footer_dislike_layout) {
            changeLike(contents, Type.LikeDislikePerformed.DISLIKE);
        } else if (id == R.id.home_detail_contents_footer_checkin_layout) {
            // onClickCheckIn logs its analytics itself, and only when check-in is allowed for the
            // item.
            onClickCheckIn(contents);
        } else if (id == R.id.home_detail_contents_footer_folders_layout) {
            // フォルダ選択の表示・非表示
            if (homeDetailContentsFooterRedLayout.getVisibility() == View.VISIBLE) {
                // Tapping the folders button toggles the three-folder picker.
                hideFolders();
            } else {
                showFolders();
            }
        } else if (id == R.id.home_detail_contents_footer_clip_bf_layout) {
            // クリップする
            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                    AnalyticsLogic.AnalyticsTargetValue.CLIP_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
            // This button is visible only while the item is in no favorite list, so the change is
            // from NONE to CLIP. The first clip then shows the favorite tutorial.
            changeFavorite(contents, Type.FavoriteType.CLIP);
            showFavoriteTutorialIfNeeded();
        } else if (id == R.id.home_detail_contents_footer_clip_layout) {
            // お気に入りから外す
            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                    AnalyticsLogic.AnalyticsTargetValue.CLIP_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
            // null tells changeFavorite to unregister the item from whichever type it is in now.
            changeFavorite(contents, null);
        } else if (id == R.id.home_detail_contents_footer_red_layout) {
            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                    AnalyticsLogic.AnalyticsTargetValue.RED_FOLDER_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
            // onClickFolder turns a repeat tap on the current folder into a move back to CLIP.
            onClickFolder(contents, Type.FavoriteType.RED);
        } else if (id == R.id.home_detail_contents_footer_blue_layout) {
            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                    AnalyticsLogic.AnalyticsTargetValue.BLUE_FOLDER_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
            onClickFolder(contents, Type.FavoriteType.BLUE);
        } else if (id == R.id.home_detail_contents_footer_orange_layout) {
            AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                    AnalyticsLogic.AnalyticsTargetValue.ORANGE_FOLDER_TOGGLE, AnalyticsLogic.AnalyticsOperation.TAP);
            onClickFolder(contents, Type.FavoriteType.ORANGE);
        } else if (id == R.id.home_detail_contents_footer_comment_layout) {
            // openComments ignores the tap while another screen transition is pending.
            openComments(contents);
        }
    }

    /**
     * クリップの長押しでフォルダ選択を表示する。
     *
     * @param view 長押しされたビュー
     * @return イベントを消費した場合、true
     */
    public boolean onLongClick(View view) {
        // A long press on the registered-favorite button opens the folder picker. Returning true
        // consumes the event, so a click does not follow it.
        if (view.getId() == R.id.home_detail_contents_footer_clip_layout) {
            showFolders();
            return true;
        }
        return false;
    }

    /* ======================== OnFragmentScrollListener =========================*/

    /**
     * ページのスクロールに合わせてヘッダー・フッターを表示・非表示にする。
     * 上端では常に表示する。
     */
    @Override
    public void onScrollChange(ScrollView scrollView, int y, int oldY) {
        // canScrollVertically(-1) is false at the top, so the bars come back there even after a
        // downward move. Otherwise, growing y means scrolling down, which hides the bars, and
        // shrinking y shows them; equal values change nothing. For oldY 100 and y 140 the bars
        // hide.
        if (!scrollView.canScrollVertically(-1)) {
            appearBars();
        } else if (y > oldY) {
            disAppearBars();
        } else if (y < oldY) {
            appearBars();
        }
    }

    /* ======================== Display =========================*/

    /**
     * 表示するコンテンツを読み込む。渡されたID順に並べ、見つからないものは除く。
     */
    private void loadContents(final List<String> contentsSummaryIds) {
        // Cleared first, so a call replaces the list instead of appending to it.
        contentsList.clear();
        if (contentsSummaryIds.isEmpty()) {
            // Returns early so the facade is never queried with an empty ID list.
            return;
        }
        // One batched lookup. The order of its result is not relied on.
        List<BaseDetailContents> details = contentFacade.getContentDetailListByContentsSummaryIds(contentsSummaryIds);
        // Rebuilds the caller's order by matching each requested ID against the result. For
        // requested [C, A] and details [A, C], contentsList becomes [C, A]. IDs with no detail are
        // dropped, and a requested ID that appears twice adds its detail twice.
        for (String contentsSummaryId : contentsSummaryIds) {
            for (BaseDetailContents detail : details) {
                if (contentsSummaryId.equals(detail.getContentsSummaryId())) {
                    contentsList.add(detail);
                    break;
                }
            }
        }
    }

    /**
     * 表示中のコンテンツを読み直す（いいね・チェックインの件数を反映するため）。
     */
    private void reloadCurrentContents() {
        // Fetches a fresh copy of the current item alone. Only the counters, flags and favorite
        // icon fields are copied onto the entry already in contentsList, so the entry is updated
        // in place and its other fields are untouched.
        final BaseDetailContents contents = contentsList.get(currentPosition);
        List<String> ids = new ArrayList<>();
        ids.add(contents.getContentsSummaryId());
        List<BaseDetailContents> details = contentFacade.getContentDetailListByContentsSummaryIds(ids);
        // If the lookup returns nothing, the old values stay and the redraw shows the counts from
        // before the action.
        if (!details.isEmpty()) {
            BaseDetailContents reloaded = details.get(0);
            contents.setLikeCount(reloaded.getLikeCount());
            contents.setDislikeCount(reloaded.getDislikeCount());
            contents.setLikeDislikePerformedFlag(reloaded.getLikeDislikePerformedFlag());
            contents.setCheckInCount(reloaded.getCheckInCount());
            contents.setCheckInPerformedFlag(reloaded.getCheckInPerformedFlag());
            contents.setFavoriteIconCode(reloaded.getFavoriteIconCode());
            contents.setFavoriteIconColor(reloaded.getFavoriteIconColor());
        }
    }

    /**
     * アイコンフォントを設定する。
     */
    private void initIcons() {
        // All eleven icon views must already be bound, because each one gets the asset icon font
        // here and shows icon-font codes taken from string resources.
        final TextView[] iconViews = new TextView[]{
                homeDetailContentsHeaderBack, homeDetailContentsHeaderShare,
                homeDetailContentsFooterLikeIcon, homeDetailContentsFooterDislikeIcon, homeDetailContentsFooterCheckinIcon,
                homeDetailContentsFooterRedIcon, homeDetailContentsFooterBlueIcon, homeDetailContentsFooterOrangeIcon,
                homeDetailContentsFooterClipIcon, homeDetailContentsFooterClipBfIcon, iconAction};
        for (TextView iconView : iconViews) {
            iconView.setTypeface(FontUtil.getTypefaceFromAssets(this));
        }
        homeDetailContentsHeaderBack.setText(getString(R.string.font_icon_close));
        homeDetailContentsFooterLikeIcon.setText(getString(R.string.font_icon_thumbs_up));
        homeDetailContentsFooterDislikeIcon.setText(getString(R.string.font_icon_thumbs_down));
        homeDetailContentsFooterCheckinIcon.setText(getString(R.string.font_icon_check_box_in));
        homeDetailContentsFooterRedIcon.setText(getString(R.string.font_icon_folder_open));
        // The pink, blue and orange chosen here for the folder icons are repeated in
        // updateFavoriteDisplay; change both together.
        homeDetailContentsFooterRedIcon.setTextColor(getResources().getColor(R.color.color_point_pink));
        homeDetailContentsFooterBlueIcon.setText(getString(R.string.font_icon_folder_open));
        homeDetailContentsFooterBlueIcon.setTextColor(getResources().getColor(R.color.color_point_blue));
        homeDetailContentsFooterOrangeIcon.setText(getString(R.string.font_icon_folder_open));
        homeDetailContentsFooterOrangeIcon.setTextColor(getResources().getColor(R.color.color_pount_orange));
        homeDetailContentsFooterClipBfIcon.setText(getString(R.string.font_icon_paperclip));
        // iconAction stays hidden until startIconAction fades it in.
        iconAction.setVisibility(View.INVISIBLE);
    }

    /**
     * 表示中のコンテンツに合わせてヘッダー・フッターを更新する。
     */
    private void updateDisplay() {
        // The single redraw used after loading, after swipes and after every action. It reads
        // contentsList at currentPosition, so that must already point at a valid entry.
        final BaseDetailContents contents = contentsList.get(currentPosition);

        // The share button, unlike comments below, appears only when the share flag is exactly T,
        // so null hides it.
        homeDetailContentsHeaderTitle.setText(contents.getContentsTitle());
        // シェア可能なコンテンツのみシェアを表示
        homeDetailContentsHeaderShare.setVisibility(FLAG_TRUE.equals(contents.getSnsShareFlag()) ? View.VISIBLE : View.INVISIBLE);

        // いいね・よくないね
        homeDetailContentsFooterLikeCount.setText(String.valueOf(parseCount(contents.getLikeCount())));
        // Counts go through parseCount, so a null or non-numeric count shows as 0.
        homeDetailContentsFooterDislikeCount.setText(String.valueOf(parseCount(contents.getDislikeCount())));
        // A single flag drives both buttons, so at most one of like and dislike is highlighted.
        final Type.LikeDislikePerformed performed = contents.getLikeDislikePerformedFlag();
        setPerformed(homeDetailContentsFooterLikeIcon, homeDetailContentsFooterLikeBar, performed == Type.LikeDislikePerformed.LIKE);
        setPerformed(homeDetailContentsFooterDislikeIcon, homeDetailContentsFooterDislikeBar, performed == Type.LikeDislikePerformed.DISLIKE);

        // チェックイン
        homeDetailContentsFooterCheckinCount.setText(String.valueOf(parseCount(contents.getCheckInCount())));
        setPerformed(homeDetailContentsFooterCheckinIcon, homeDetailContentsFooterCheckinBar, contents.getCheckInPerformedFlag());
        // When check-in is not allowed, the button stays tappable but drops to 30% opacity, and
        // onClickCheckIn ignores the tap.
        homeDetailContentsFooterCheckinLayout.setAlpha(contents.getCheckInAllowedFlag() ? 1.0f : 0.3f);

        // コメント
        homeDetailContentsFooterCommentCount.setText(String.valueOf(parseCount(contents.getCommentCount())));
        // Hidden only when the flag is exactly F; any other value, including null, shows the
        // comment button.
        homeDetailContentsFooterCommentLayout.setVisibility(FLAG_FALSE.equals(contents.getCommentAllowFlag()) ? View.GONE : View.VISIBLE);

        // お気に入り
        updateFavoriteDisplay(contents);
    }

    /**
     * 実行済みの操作のアイコンを強調し、バーを表示する。
     */
    private void setPerformed(final TextView icon, final TextView bar, final boolean performed) {
        // A blue icon with its bar visible marks an action already taken. INVISIBLE rather than
        // GONE keeps the bar's space, so the footer does not shift.
        icon.setTextColor(getResources().getColor(performed ? R.color.color_point_blue : R.color.color_base_darker_gray));
        bar.setVisibility(performed ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * お気に入りの状態をフッターに反映する。
     * 未登録の場合はクリップ前のボタン、登録済みの場合は登録先（クリップ、フォルダ）のアイコンを表示する。
     */
    private void updateFavoriteDisplay(final BaseDetailContents contents) {
        // Also refreshes currentFavoriteType, which changeFavorite and onClickFolder read as the
        // previous state. This method must therefore run after every favorite change.
        currentFavoriteType = getFavoriteType(contents.getContentsSummaryId());
        // NONE shows the pre-clip button and hides the registered one. The other branch does the
        // reverse, so exactly one of the two is visible.
        if (currentFavoriteType == Type.FavoriteType.NONE) {
            homeDetailContentsFooterClipBfLayout.setVisibility(View.VISIBLE);
            homeDetailContentsFooterClipLayout.setVisibility(View.GONE);
            return;
        }
        homeDetailContentsFooterClipBfLayout.setVisibility(View.GONE);
        homeDetailContentsFooterClipLayout.setVisibility(View.VISIBLE);
        // A folder shows the open-folder icon in its folder's color. CLIP, and any value not
        // listed, shows a blue paperclip.
        switch (currentFavoriteType) {
            case RED:
                homeDetailContentsFooterClipIcon.setText(getString(R.string.font_icon_folder_open));
                homeDetailContentsFooterClipIcon.setTextColor(getResources().getColor(R.color.color_point_pink));
                break;
            case BLUE:
                homeDetailContentsFooterClipIcon.setText(getString(R.string.font_icon_folder_open));
                homeDetailContentsFooterClipIcon.setTextColor(getResources().getColor(R.color.color_point_blue));
                break;
            case ORANGE:
                homeDetailContentsFooterClipIcon.setText(getString(R.string.font_icon_folder_open));
                homeDetailContentsFooterClipIcon.setTextColor(getResources().getColor(R.color.color_pount_orange));
                break;
            case CLIP:
            default:
                homeDetailContentsFooterClipIcon.setText(getString(R.string.font_icon_paperclip));
                homeDetailContentsFooterClipIcon.setTextColor(getResources().getColor(R.color.color_base_blue));
                break;
        }
    }

    /**
     * コンテンツのお気に入り種別を取得する。フォルダに入っていればその色、クリップのみならCLIP。
     */
    private Type.FavoriteType getFavoriteType(final String contentsSummaryId) {
        // Folders are checked in the order red, blue, orange, and CLIP only after them. An ID
        // found in several lists reports the first match: in both BLUE and CLIP it returns BLUE.
        // Each call fetches up to four full ID lists.
        final Type.FavoriteType[] folders = new Type.FavoriteType[]{Type.FavoriteType.RED, Type.FavoriteType.BLUE, Type.FavoriteType.ORANGE};
        for (Type.FavoriteType folder : folders) {
            if (favoriteFacade.getAllFavoriteContentsSummaryIds(folder).contains(contentsSummaryId)) {
                return folder;
            }
        }
        if (favoriteFacade.getAllFavoriteContentsSummaryIds(Type.FavoriteType.CLIP).contains(contentsSummaryId)) {
            return Type.FavoriteType.CLIP;
        }
        return Type.FavoriteType.NONE;
    }

    private void showFolders() {
        // All three folders switch together. onBackPressed and onClick test only the red one's
        // visibility to decide whether the picker is open.
        homeDetailContentsFooterRedLayout.setVisibility(View.VISIBLE);
        homeDetailContentsFooterBlueLayout.setVisibility(View.VISIBLE);
        homeDetailContentsFooterOrangeLayout.setVisibility(View.VISIBLE);
    }

    private void hideFolders() {
        homeDetailContentsFooterRedLayout.setVisibility(View.GONE);
        homeDetailContentsFooterBlueLayout.setVisibility(View.GONE);
        homeDetailContentsFooterOrangeLayout.setVisibility(View.GONE);
    }

    private void appearBars() {
        // isBarHidden turns repeated calls during one scroll into no-ops, so the animation is not
        // restarted on every scroll event.
        if (!isBarHidden) {
            return;
        }
        isBarHidden = false;
        // Translating back to 0 returns both bars to their layout positions.
        homeDetailContentsHeader.animate().setDuration(BAR_ANIMATION_DURATION).translationY(0);
        homeDetailContentsFooter.animate().setDuration(BAR_ANIMATION_DURATION).translationY(0);
    }

    private void disAppearBars() {
        // Mirrors appearBars: returns at once if the bars are already hidden.
        if (isBarHidden) {
            return;
        }
        isBarHidden = true;
        // The header moves up by its own height and the footer down by its own, taking both fully
        // off screen. Heights are read at call time, so a bar with height 0 would not move.
        homeDetailContentsHeader.animate().setDuration(BAR_ANIMATION_DURATION).translationY(-homeDetailContentsHeader.getHeight());
        homeDetailContentsFooter.animate().setDuration(BAR_ANIMATION_DURATION).translationY(homeDetailContentsFooter.getHeight());
    }

    /* ======================== Actions =========================*/

    /**
     * いいね・よくないねを切り替える。実行済みの操作を再度押した場合は取り消す。
     *
     * @param contents 表示中のコンテンツ
     * @param target   押されたボタン（LIKE / DISLIKE）
     */
    private void changeLike(final BaseDetailContents contents, final Type.LikeDislikePerformed target) {
        final String contentsSummaryId = contents.getContentsSummaryId();
        final Type.LikeDislikePerformed performed = contents.getLikeDislikePerformedFlag();

        // Three outcomes per button. Tapping the active one cancels it. Tapping while the other is
        // active cancels the other first and then applies this one. Otherwise it just applies.
        // Example: with DISLIKE active, tapping like calls cancelDislikeContents, then
        // doLikeContents, then plays the thumbs-up animation.
        if (target == Type.LikeDislikePerformed.LIKE) {
            if (performed == Type.LikeDislikePerformed.LIKE) {
                contentFacade.cancelLikeContents(contentsSummaryId);
            } else {
                if (performed == Type.LikeDislikePerformed.DISLIKE) {
                    contentFacade.cancelDislikeContents(contentsSummaryId);
                }
                contentFacade.doLikeContents(contentsSummaryId, contents.getContentsTitle());
                startIconAction(getString(R.string.font_icon_thumbs_up));
            }
        } else {
            if (performed == Type.LikeDislikePerformed.DISLIKE) {
                contentFacade.cancelDislikeContents(contentsSummaryId);
            } else {
                if (performed == Type.LikeDislikePerformed.LIKE) {
                    contentFacade.cancelLikeContents(contentsSummaryId);
                }
                contentFacade.doDislikeContents(contentsSummaryId, contents.getContentsTitle());
                startIconAction(getString(R.string.font_icon_thumbs_down));
            }
        }
        // Counts are reloaded from the facade rather than adjusted locally, so the footer shows
        // the stored values.
        reloadCurrentContents();
        updateDisplay();
        // サーバーへの送信を処理待ちに登録する
        processWait(Type.ProcessingCode.SEND_CONTENTS_INFO);
    }

    /**
     * チェックインボタン押下。初回はチェックインのチュートリアルを表示する。
     */
    private void onClickCheckIn(final BaseDetailContents contents) {
        // When check-in is not allowed nothing happens, not even the analytics log.
        if (!contents.getCheckInAllowedFlag()) {
            return;
        }
        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.DETAIL,
                AnalyticsLogic.AnalyticsTargetValue.CHECK_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);

        // The tutorial is offered only when checking in, not when cancelling. The watched mark is
        // saved and flushed before the dialog is shown.
        if (!contents.getCheckInPerformedFlag() && Profile.isShouldShowTutorial(Profile.getTutorialSCTimeLineCheckIn())) {
            Profile.setTutorialSCTimeLineCheckIn(HomeMenuActivity.createWatchedTutorialInfo());
            Profile.flush();

            // Gives the check-in button's position relative to the root layout. If the button sits
            // at window y 1700 and the root at 200, the top-area height passed is 1500. The
            // button's width and height size the blank area.
            final int[] location = new int[2];
            homeDetailContentsFooterCheckinLayout.getLocationInWindow(location);
            final int[] rootLocation = new int[2];
            fragmentHomeDetailContents.getLocationInWindow(rootLocation);

            TutorialCheckInDialogFragment tutorial = new TutorialCheckInDialogFragment();
            Bundle args = new Bundle();
            args.putInt(TutorialCheckInDialogFragment.KEY_TOP_AREA_HEIGHT, location[1] - rootLocation[1]);
            args.putInt(TutorialCheckInDialogFragment.KEY_BLANK_AREA_HEIGHT, homeDetailContentsFooterCheckinLayout.getHeight());
            args.putInt(TutorialCheckInDialogFragment.KEY_BLANK_AREA_WIDTH, homeDetailContentsFooterCheckinLayout.getWidth());
            tutorial.setArguments(args);
            // The check-in itself runs only when the tutorial is tapped. The return below keeps it
            // from also running right away.
            tutorial.setOnClickTutorialListener(new OnClickTutorialListener() {
                @Override
                public void onClickTutorial() {
                    changeCheckIn(contents);
                }
            });
            tutorial.show(getFragmentManager(), TutorialCheckInDialogFragment.class.getSimpleName());
            return;
        }
        changeCheckIn(contents);
    }

    /**
     * チェックインを切り替える。
     */
    private void changeCheckIn(final BaseDetailContents contents) {
        // 広告コンテンツはスポンサーのコンテンツID、それ以外は元コンテンツIDを渡す
        String mainSponsorId = "";
        String orgContentsId = "";
        // Puts the original contents ID into either orgContentsId or mainSponsorId, depending on
        // whether a sponsor ID is set; the other one stays empty. With no sponsor and original ID
        // X, the call gets an empty mainSponsorId and orgContentsId X. With a sponsor, the two
        // swap.
        if (StringUtil.isBlank(contents.getSponsorId())) {
            orgContentsId = contents.getOrgContentsId();
        } else {
            mainSponsorId = contents.getOrgContentsId();
        }
        final String langCode = LocaleUtil.getLangWithInvalidLocaleToEnUs();

        // Toggles on the cached flag. The animation plays only when checking in.
        if (contents.getCheckInPerformedFlag()) {
            contentFacade.cancelCheckinContents(contents.getSponsorId(), mainSponsorId, orgContentsId,
                    contents.getDeliveryOrRankingContentsId(), contents.getDeliveryDatetime(), contents.getDeliveryLanguage(), langCode);
        } else {
            contentFacade.doCheckinContents(contents.getSponsorId(), mainSponsorId, orgContentsId,
                    contents.getDeliveryOrRankingContentsId(), contents.getDeliveryDatetime(), contents.getDeliveryLanguage(), langCode);
            startIconAction(getString(R.string.font_icon_check_box_in));
        }
        // Reloads and redraws so the count and highlight match the stored state.
        reloadCurrentContents();
        updateDisplay();
        processWait(Type.ProcessingCode.SEND_CONTENTS_INFO);
    }

    /**
     * フォルダを選択する。選択中のフォルダを再度選択した場合はクリップに戻す。
     */
    private void onClickFolder(final BaseDetailContents contents, final Type.FavoriteType folder) {
        // Tapping the folder the item is already in moves it back to a plain clip instead of
        // removing it. Example: from RED, tapping red registers CLIP with RED as the previous
        // type.
        if (currentFavoriteType == folder) {
            changeFavorite(contents, Type.FavoriteType.CLIP);
        } else {
            changeFavorite(contents, folder);
        }
        // The picker closes after any folder choice.
        hideFolders();
    }

    /**
     * お気に入りの登録先を変更する。
     *
     * @param contents   表示中のコンテンツ
     * @param targetType 登録先。nullの場合はお気に入りから外す
     */
    private void changeFavorite(final BaseDetailContents contents, final Type.FavoriteType targetType) {
        // Captured before any facade call, because currentFavoriteType is refreshed only by
        // updateFavoriteDisplay at the end.
        final Type.FavoriteType beforeType = currentFavoriteType;
        final String sponsorId = contents.getSponsorId();

        // 広告コンテンツはスポンサーのコンテンツID、それ以外は元コンテンツIDを渡す
        String orgContentsId = "";
        String mainSponsorId = "";
        // The same sponsor-based routing of the original contents ID as in changeCheckIn.
        if (StringUtil.isBlank(sponsorId)) {
            orgContentsId = contents.getOrgContentsId();
        } else {
            mainSponsorId = contents.getOrgContentsId();
        }

        if (targetType == null) {
            // Removing an item that is in no list does nothing, but the display is still refreshed
            // below.
            if (beforeType != Type.FavoriteType.NONE) {
                favoriteFacade.unregisterContentsFolder(contents.getContentsSummaryId(), beforeType, sponsorId, mainSponsorId, orgContentsId);
            }
        } else {
            // Gets both the target and the previous type, so moving from RED to BLUE is a single
            // call.
            favoriteFacade.registerContentsFolder(contents.getContentsSummaryId(), targetType, beforeType, sponsorId, mainSponsorId, orgContentsId);
            startIconAction(targetType == Type.FavoriteType.CLIP ? getString(R.string.font_icon_paperclip) : getString(R.string.font_icon_folder_open));
        }
        updateFavoriteDisplay(contents);
        // Sets the OK result as soon as a favorite changes, before the screen closes.
        setResult(RESULT_OK);
    }

    /**
     * 初めてクリップした時に、お気に入りのチュートリアルを表示する。
     */
    private void showFavoriteTutorialIfNeeded() {
        // Runs right after the clip is registered. The watched mark is saved and flushed before
        // the dialog is shown.
        if (Profile.isShouldShowTutorial(Profile.getTutorialSCClip())) {
            Profile.setTutorialSCClip(HomeMenuActivity.createWatchedTutorialInfo());
            Profile.flush();
            new TutorialFavoriteDialogFragment().show(getFragmentManager(), TutorialFavoriteDialogFragment.class.getSimpleName());
        }
    }

    /**
     * コンテンツをシェアする。
     */
    private void shareContents(final BaseDetailContents contents) {
        // Ignored while a previous transition is pending; onResume clears the flag after the user
        // comes back from the chooser.
        if (rollControlFlag) {
            return;
        }
        rollControlFlag = true;
        // The text is the title, plus a newline and the more-info URL when the URL is non-blank.
        // The subject and the chooser title are the title alone.
        StringBuilder text = new StringBuilder(contents.getContentsTitle());
        if (StringUtil.isNotBlank(contents.getMoreInfoUrl())) {
            text.append("\n").append(contents.getMoreInfoUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, contents.getContentsTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, contents.getContentsTitle()));
    }

    /**
     * コメント画面を表示する。
     */
    private void openComments(final BaseDetailContents contents) {
        // Ignored while a previous transition is pending; onResume clears the flag on return.
        if (rollControlFlag) {
            return;
        }
        rollControlFlag = true;
        Intent intent = new Intent(this, HomeCommentActivity.class);
        intent.putExtra("title", contents.getContentsTitle());
        intent.putExtra("contentsSummaryId", contents.getContentsSummaryId());
        // The request code lets onActivityResult pick out this return and apply the comment-count
        // change.
        startActivityForResult(intent, REQUEST_CODE_COMMENT);
        overridePendingTransition(R.animator.slide_in_bottom, R.animator.fixing);
    }

    /**
     * 表示したコンテンツの閲覧を記録する。
     */
    private void onContentsOpened() {
        // Runs for the page currently shown, on load and on every swipe.
        final BaseDetailContents contents = contentsList.get(currentPosition);
        try {
            final String deliveryContentsId = contents.getDeliveryOrRankingContentsId();
            // 配信のないコンテンツはランキングのIDで開封を記録・送信する
            final boolean forDelivery = contentFacade.isContentsOpenForDelivery(contents.getContentsSummaryId());
            // firstOpen is true only when an ID exists and the matching store reports it not yet
            // opened: the delivery open flag for delivered items, the ranking open flag otherwise.
            // A blank ID skips both lookups. The history log is written on every call, with
            // firstOpen passed along.
            boolean firstOpen = StringUtil.isNotBlank(deliveryContentsId) && !(forDelivery
                    ? contentFacade.getOpenFlag(deliveryContentsId) : rankingFacade.getRankingOpenFlag(deliveryContentsId, false));
            contentFacade.contentsOpenRegisterHistoryLog(contents.getContentsSummaryId(), contents.getSponsorId(),
                    contents.getOrgContentsId(), contents.getRecommendId(), contents.getDeliveryType().getValue(),
                    contents.getDeliveryLanguage(), contents.getContentsTitle(), firstOpen);
            // The local flag is set before the API send is queued, so later visits to this page
            // log with firstOpen false and send nothing more.
            if (firstOpen) {
                if (forDelivery) {
                    contentFacade.updateOpenFlag(deliveryContentsId);
                } else {
                    rankingFacade.updateRankingOpenFlag(deliveryContentsId);
                }
                // 開封をAPIへ送信する
                Map<String, String> params = new HashMap<>();
                // The parameter key follows the same forDelivery choice, so a ranking item sends
                // its ID under the ranking key.
                params.put((forDelivery ? Type.ParameterList.DELIVERY_CONTENTS_ID : Type.ParameterList.RANKING_CONTENTS_ID).getValue(), deliveryContentsId);
                params.put(Type.ParameterList.OPEN_DATE.getValue(), DateUtil.format(DateUtil.now(), "yyyy/MM/dd HH:mm:ss"));
                // Queued at low priority rather than sent inline.
                new ProcessWaitFacadeDefaultImpl().setAsyncProcess(Type.ProcessingCode.CONTENTS_OPEN, null, Type.PriorityLevel.LOW, params, null, false);
            }
        } catch (Throwable t) {
            // Any Throwable is logged and swallowed, so the fragment notification below still
            // runs.
            Log.e(LOG_TAG, "コンテンツの閲覧記録で例外が発生しました。", t);
        }

        // 元ページを表示するページは表示時に「もっと詳しく」の閲覧を記録する
        Fragment fragment = ((DetailPagerAdapter) viewPager.getAdapter()).getFragment(currentPosition);
        // Skips pages whose fragment or view has not been created yet.
        if (fragment instanceof HomeDetailContentsOriginFragment && fragment.getView() != null) {
            ((HomeDetailContentsOriginFragment) fragment).onFocusedThisFragmentAtViewPager();
        }
    }

    /**
     * 操作時のアイコンを一時表示する。
     */
    private void startIconAction(final String icon) {
        // Each call loads a new pair of animators. Fade-in starts fade-out when it ends, and
        // fade-out hides the view again.
        iconAction.setText(icon);
        final Animator fadeInAction = AnimatorInflater.loadAnimator(this, R.animator.fade_in_action);
        final Animator fadeOutAction = AnimatorInflater.loadAnimator(this, R.animator.fade_out_action);
        fadeInAction.setTarget(iconAction);
        fadeOutAction.setTarget(iconAction);
        fadeInAction.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAction.start();
            }
        });
        fadeOutAction.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                iconAction.setVisibility(View.INVISIBLE);
            }
        });
        // Made visible before fade-in starts, because initIcons and the previous fade-out both
        // leave it INVISIBLE.
        iconAction.setVisibility(View.VISIBLE);
        fadeInAction.start();
    }

    /**
     * 詳細画面を閉じる。
     */
    private void finishDetail() {
        // The result is set before finish, and the transition override right after finish slides
        // the screen out to the right.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    /**
     * 件数の文字列を数値にする。数値でない場合は0。
     */
    private static int parseCount(final String count) {
        // Integer.parseInt throws NumberFormatException for null too, so null, blank, non-numeric
        // and out-of-int-range strings all give 0. Example: "12" gives 12 and "abc" gives 0.
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * コンテンツ毎のページ。コンテンツ種別によりフラグメントを切り替える。
     * Venue：Foursquareのページ、Web：元ページ、その他：コンテンツのページ。
     */
    private class DetailPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * One slot per page, holding the last fragment getItem built for it, so the activity can
         * reach a page's fragment by position. Slots start as null.
         */
        private final List<Fragment> fragments = new ArrayList<>();

        DetailPagerAdapter(FragmentManager fm) {
            // With this behavior only the current page's fragment is resumed; the others stay at
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // The slot count is fixed here from contentsList's size at construction.
            for (int i = 0; i < contentsList.size(); i++) {
                fragments.add(null);
            }
        }

        @Override
        public Fragment getItem(int position) {
            final BaseDetailContents contents = contentsList.get(position);
            final Fragment fragment;
            switch (contents.getContentsType()) {
                case VENUE:
                    fragment = HomeDetailContentsFourSquareFragment.newInstance(contents);
                    break;
                case WEB:
                    fragment = HomeDetailContentsOriginFragment.newInstance(contents);
                    break;
                default:
                    fragment = HomeDetailContentsDraftFragment.newInstance(contents);
                    break;
            }
            // The slot keeps the last instance built for this page and is overwritten whenever the
            // pager builds the page again.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Follows contentsList, which loadContents fills only before the adapter is created.
            return contentsList.size();
        }

        Fragment getFragment(int position) {
            return fragments.get(position);
        }

        /** 最初のページの表示を通知したか */
        private boolean firstPageFocused = false;

        @Override
        public void finishUpdate(ViewGroup container) {
            // super.finishUpdate commits the pager's pending fragment transaction, which lets the
            // current page's view exist when it is checked below.
            super.finishUpdate(container);
            // 最初のページは onPageSelected が呼ばれないため、フラグメントの作成後に表示を通知する
            Fragment fragment = fragments.get(currentPosition);
            // Runs once: the first time the current page's fragment has a view, an origin fragment
            // is notified. firstPageFocused stays true afterwards even when that first page was
            // not an origin page.
            if (!firstPageFocused && fragment != null && fragment.getView() != null) {
                firstPageFocused = true;
                if (fragment instanceof HomeDetailContentsOriginFragment) {
                    ((HomeDetailContentsOriginFragment) fragment).onFocusedThisFragmentAtViewPager();
                }
            }
        }
    }
}
