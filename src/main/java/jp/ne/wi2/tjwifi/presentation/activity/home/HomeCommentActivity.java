/*
 * Shows the comment thread of one content item and lets the user post, reply to, edit, delete,
 * report and agree with comments. onCreate reads the title and contentsSummaryId from the intent,
 * loads comments through the CommentFacade and flattens each top-level comment with its replies
 * into one list for RecyclerAdapter, whose row zero is a count header. One footer text box serves
 * three modes held in footerType: 0 new, 1 reply, 2 edit. Row buttons set the adapter's targetItem
 * and pick the mode. After every write updateDisplayedComment reloads everything, and on close the
 * net top-level additions return as the "count" extra.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.FileUtil;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseComments;
import jp.ne.wi2.tjwifi.kotlin.CommentFacade;
import jp.ne.wi2.tjwifi.kotlin.CommentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.ImageDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.OkCancelDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.VideoDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.home.main.OnRecyclerViewForContentDetailListener;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public class HomeCommentActivity extends HomeBaseActivity {

    /**
     * Used as the fragment tag for the dialogs this activity shows.
     */
    private static final String LOG_TAG = "HomeCommentActivity";
    @BindView(R.id.icon_action)
    TextView iconAction;
    @BindView(R.id.home_detail_comments_layout)
    CoordinatorLayout homeDetailCommentsLayout;
    @BindView(R.id.home_top_toolbar2)
    CollapsingToolbarLayout homeTopToolbar2;
    @BindView(R.id.app_bar2)
    AppBarLayout appBar2;
    @BindView(R.id.home_detail_comments_header)
    LinearLayout homeDetailCommentsHeader;
    @BindView(R.id.home_detail_comments_header_title)
    TextView homeDetailCommentsHeaderTitle;
    @BindView(R.id.home_detail_comments_header_back)
    TextView homeDetailCommentsHeaderBack;
    @BindView(R.id.home_detail_comments_append_area)
    LinearLayout homeDetailCommentsAppendArea;
    @BindView(R.id.home_detail_comments_add_botton)
    TextView homeDetailCommentsAddButton;
    @BindView(R.id.home_detail_comments_editText)
    EditText homeDetailCommentsEditText;
    @BindView(R.id.home_detail_comments_swipe_layout)
    SwipeRefreshLayout homeDetailCommentsSwipeLayout;
    @BindView(R.id.home_detail_comments_recycler_view)
    RecyclerView homeDetailCommentsRecyclerView;
    @BindView(R.id.home_detail_comments_icon)
    CircleImageView homeDetailCommentsIcon;
    @BindView(R.id.home_detail_comments_num)
    TextView homeDetailCommentsNum;
    @BindView(R.id.empty_word)
    TextView emptyWord;
    @BindView(R.id.home_detail_footer_comments_layout)
    RelativeLayout homeDetailFooterCommentsLayout;

    /**
     * Private Fields.
     */
    private RecyclerAdapter mAdapter;
    /**
     * Flattened comment list in which each top-level comment is followed directly by its replies;
     * updateDisplayedComment replaces it wholesale.
     */
    private List<BaseComments> mDatas;
    /**
     * Vertical list layout, created in onCreate and attached to the RecyclerView.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * Id of the content whose comments are shown; it is read from the intent and passed to every
     * facade call.
     */
    private String contentsSummaryId;
    // 画面終了時に必要な情報を返すためのcount
    private Integer addCommentCount = 0;

    // テキストエリア制御用の変数
    private Integer textCount = 0;
    /**
     * Box length captured in beforeTextChanged, so onTextChanged can add the length difference of
     * each edit to textCount.
     */
    private Integer beforeCount = 0;
    /**
     * Box length after an edit; the watcher subtracts beforeCount from it.
     */
    private Integer onCount = 0;

    // テキストエリアの状態により表示を変更するか
    private Integer footerType = 0;

    /**
     * The single facade used for every read and write of comments; the inner adapter reaches it
     * through the outer instance.
     */
    final CommentFacade contentsFacade = new CommentFacadeDefaultImpl();

    OnRecyclerViewForContentDetailListener onRecyclerViewForContentDetailListener;

    /**
     * Back works in three stages: first it drops focus from the text box, then it leaves reply or
     * edit mode, and only then does it close the screen.
     */
    @Override
    public void onBackPressed() {
        if (homeDetailCommentsEditText.isFocused()) {
            unFocusEditTextEvent();
        } else if (footerType == 1 || footerType == 2) {
            // Returns to new-comment mode. Only the button label is reset; clearComposingText
            // leaves the typed characters in the box.
            footerType = 0;
            homeDetailCommentsAddButton.setText(LocalizeUtil.localizable("Cdtl016"));
            homeDetailCommentsEditText.clearComposingText();
        } else {
            // The result is set before finish(): super.onBackPressed() would finish first and hand
            // back RESULT_CANCELED without the count.
            Intent intent = new Intent();
            // The count is the net number of top-level comments added during this visit; replies
            // and edits never change it.
            intent.putExtra("count", addCommentCount);
            setResult(RESULT_OK, intent);
            finish();
            // No enter animation for the screen underneath; this screen slides out downward.
            overridePendingTransition(0, R.animator.slide_out_bottom);
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail_comments);

        // ButterKnife
        ButterKnife.bind(this);

        // Everything that depends on the intent, including loading the list and setting up the
        // RecyclerView, is skipped when there is no intent.
        if (null != getIntent()) {
            homeDetailCommentsHeaderTitle.setText(getIntent().getStringExtra("title"));
            contentsSummaryId = getIntent().getStringExtra("contentsSummaryId");
            // contentsSummaryId must already be set here, because initListItems passes it to the
            // facade.
            mDatas = initListItems();

            if (null == savedInstanceState || null == mAdapter) {
                // レイアウトマネージャー
                mLayoutManager = new LinearLayoutManager(HomeCommentActivity.this);

                // Pull-to-refresh is disabled; the list is refreshed only by
                // updateDisplayedComment after a write.
                homeDetailCommentsSwipeLayout.setEnabled(false);

                // Keeps the collapsing toolbar drawn above its sibling views.
                homeTopToolbar2.bringToFront();

                onRecyclerViewForContentDetailListener = new OnRecyclerViewForContentDetailListener() {
                    @Override
                    public void onRecyclerListItemClicked(int position) {
                    }

                    @Override
                    public void onRecyclerListItemDeleted(int position) {
                    }

                    @Override
                    public void onRecyclerListFavoriteChanged(int position) {
                    }
                };

                // 一覧表示
                homeDetailCommentsRecyclerView.clearFocus();
                // The adapter constructor reads contentsSummaryId and the bound emptyWord view, so
                // it must run after both the intent read and ButterKnife.bind.
                mAdapter = new RecyclerAdapter(HomeCommentActivity.this, mDatas, onRecyclerViewForContentDetailListener);
                homeDetailCommentsRecyclerView.setAdapter(mAdapter);
                homeDetailCommentsRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                // レイアウトマネージャーセット
                homeDetailCommentsRecyclerView.setLayoutManager(mLayoutManager);

                // Declares that adapter changes never resize the RecyclerView itself, which
                // matches its size being forced to the display size below.
                homeDetailCommentsRecyclerView.setHasFixedSize(true);
                // 最適化
                homeDetailCommentsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // Scroll listener that shows or hides the header and uses the list's top padding
                // to make room for it.
                homeDetailCommentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Acts only while the list can still scroll in both directions, so
                        // reaching the top or bottom moves neither the header nor the padding.
                        if (recyclerView.canScrollVertically(-1) && recyclerView.canScrollVertically(1)) {
                            if (dy < 0) {
                                // Scrolling up (dy negative) grows the top padding by |dy| while
                                // it is under 55. For example, padding 50 with dy -10 becomes 60,
                                // and then it stops growing.
                                if (recyclerView.getPaddingTop() < 55){
                                    recyclerView.setPadding(0, recyclerView.getPaddingTop()-dy, 0, 0);
                                }
                                appearTopTab();
                            } else if (dy > 0) {
                                // Scrolling down shrinks the padding by dy while it is positive.
                                // For example, padding 10 with dy 6 becomes 4, which is under 5,
                                // so the header slides away.
                                if (recyclerView.getPaddingTop() > 0 ){
                                    recyclerView.setPadding(0,recyclerView.getPaddingTop()-dy,0, 0);
                                }
                                if (recyclerView.getPaddingTop() < 5) {
                                    disAppearTopTab();
                                }
                            }
                        }
                    }
                });

                // Forces the list to the full pixel size of the default display, instead of the
                // size set in the layout.
                ViewGroup.LayoutParams lp = homeDetailCommentsRecyclerView.getLayoutParams();
                // スクリーンサイズ取得
                Display disp = getWindowManager().getDefaultDisplay();
                Point disPoint = new Point();
                disp.getSize(disPoint);
                // viewをスクリーンの幅と高さにセット
                lp.width = disPoint.x;
                lp.height = disPoint.y;
                homeDetailCommentsRecyclerView.setLayoutParams(lp);

                homeDetailCommentsRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            }
        }

        // These labels come from LocalizeUtil keys and are set on every creation, whether or not
        // an intent was present.
        emptyWord.setText(LocalizeUtil.localizable("Idtl008"));
        iconAction.setText(LocalizeUtil.localizable("Cdtl014"));
        homeDetailCommentsAddButton.setText(LocalizeUtil.localizable("Cdtl016"));

        // The back control is an icon glyph drawn with the typeface loaded from assets.
        homeDetailCommentsHeaderBack.setText(getResources().getString(R.string.font_icon_close));
        homeDetailCommentsHeaderBack.setTypeface(FontUtil.getTypefaceFromAssets(HomeCommentActivity.this));
        // Takes the same close path as the last branch of onBackPressed and returns the count with
        // RESULT_OK.
        homeDetailCommentsHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("count", addCommentCount);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.animator.slide_out_bottom);
            }
        });

        homeDetailCommentsAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only when the tracked length is at most 200; above that a click does
                // nothing, and the red counter shows how far over the limit the text is.
                if (textCount <= 200) {
                    String commentString = homeDetailCommentsEditText.getText().toString();

                    // footerType decides the write: 0 adds a new top-level comment, 1 replies to
                    // targetItem, and 2 edits targetItem.
                    if (footerType == 0) {
                        contentsFacade.addCommentToContents(contentsSummaryId,
                                commentString);
                        updateDisplayedComment();
                        // キーボードを隠す
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Only new top-level comments raise the returned count.
                        addCommentCount++;
                        processWait(Type.ProcessingCode.SEND_COMMENT);
                    } else if (footerType == 1) {
                        // Relies on targetItem, which a row's reply button sets just before
                        // switching to mode 1.
                        contentsFacade.replyCommentToComment(contentsSummaryId,
                                        mAdapter.targetItem.getId(),
                                        commentString);
                        updateDisplayedComment();
                        // キーボードを隠す
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        processWait(Type.ProcessingCode.SEND_COMMENT);
                    } else if (footerType == 2) {
                        // A blank replyCommentId marks a top-level comment, and the boolean tells
                        // the facade whether the target is a reply. Edits of either kind leave the
                        // count unchanged.
                        if (StringUtil.isBlank(mAdapter.targetItem.getReplyCommentId())) {
                            contentsFacade.editComment(contentsSummaryId,
                                    mAdapter.targetItem.getId(),
                                    commentString, false);
                        } else {
                            contentsFacade.editComment(contentsSummaryId,
                                    mAdapter.targetItem.getId(),
                                    commentString, true);
                        }
                        updateDisplayedComment();
                        // キーボードを隠す
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        processWait(Type.ProcessingCode.SEND_COMMENT);
                    }
                }
            }
        });

        // Counter colors, read once and captured by the watcher below.
        final int grayColor = getResources().getColor(R.color.color_base_darker_gray);
        final int redColor = getResources().getColor(R.color.color_alert_red);

        // Keeps textCount in step with the box by adding each edit's length difference, then
        // refreshes the remaining-characters counter.
        homeDetailCommentsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 操作前の文字数退避
                beforeCount = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 操作後の文字数退避
                onCount = s.length();
                // Example: with "abc" in the box, pasting "de" gives before 3 and after 5, so
                // textCount grows by 2. A total of 200 shows 0 in gray; a total of 203 shows 3 in
                // red.
                textCount += onCount - beforeCount;
                if (textCount <= 200) {
                    homeDetailCommentsNum.setTextColor(grayColor);
                    homeDetailCommentsNum.setText(String.valueOf(200 - textCount));
                } else {
                    homeDetailCommentsNum.setTextColor(redColor);
                    homeDetailCommentsNum.setText(String.valueOf(textCount - 200));
                }

                // The box grows with its content up to six lines; past six, the last value set is
                // kept.
                if (homeDetailCommentsEditText.getLineCount() <= 6) {
                    homeDetailCommentsEditText.setLines(homeDetailCommentsEditText.getLineCount());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((EditText) findViewById(R.id.home_detail_comments_editText)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the Done action from a soft keyboard, which passes no event, and an
                // Enter key event from a hardware keyboard.
                if ((null == event && actionId == EditorInfo.IME_ACTION_DONE) || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // キーボードを隠す
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Hides the keyboard and returns to new-comment mode without sending anything.
                    // Returning false lets the default editor action still run.
                    onFooterEditText();
                }

                return false;
            }
        });

        // Tapping the root layout takes focus away from the text box, which is the condition the
        // first stage of onBackPressed tests.
        findViewById(R.id.home_detail_comments_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unFocusEditTextEvent();
            }
        });

        // Shows the user's own profile picture beside the footer box; if the file is missing, a
        // bundled image is used instead.
        String imagePath = Profile.getProfileUdefPicturePath();
        if (FileUtil.isExisting(imagePath)) {
            homeDetailCommentsIcon.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getContentsFullPath(imagePath)));
        } else {
            homeDetailCommentsIcon.setImageResource(R.drawable.photo_000);
        }
        homeDetailCommentsIcon.setBorderWidth(2);
        homeDetailCommentsIcon.setBorderColor(getResources().getColor(R.color.color_point_blue));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Raises the header above the list and slides it back to its resting position over 200 ms.
     */
    public void appearTopTab(){
        homeDetailCommentsHeader.bringToFront();
        homeDetailCommentsHeader.animate().setDuration(200);
        homeDetailCommentsHeader.animate().translationY(0);
    }

    /**
     * Moves the header up by its own height, so it sits fully above its resting position.
     */
    public void disAppearTopTab(){
        homeDetailCommentsHeader.animate().setDuration(200);
        homeDetailCommentsHeader.animate().translationY(-homeDetailCommentsHeader.getHeight());
    }

    /**
     * Hides the keyboard, then gives focus to the root layout so the text box no longer reports
     * being focused.
     */
    private void unFocusEditTextEvent() {
        // キーボードを隠す
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(R.id.home_detail_comments_layout).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        findViewById(R.id.home_detail_comments_layout).requestFocus();
    }

    /**
     * リスト一覧Adapter.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        /**
         * Number of top-level comments from the facade, shown in the header row; it differs from
         * the itemList size, which also counts replies.
         */
        Integer commentCount = 0;
        List<BaseComments> itemList;
        /**
         * The row the user last chose to reply to or edit; the activity's add button and
         * toggleEditFooter read it.
         */
        BaseComments targetItem;
        /**
         * The most recently inflated row view, shared across calls to onCreateViewHolder.
         */
        View view;

        final OnRecyclerViewForContentDetailListener onRecyclerViewForContentDetailListener;
        private final Context mContext;

        final Point displaySizePoint;

        final Typeface typeface;

        private final LayoutInflater mInflater;

        @SuppressFBWarnings(value = "URF_UNREAD_FIELD")
        public RecyclerAdapter(Context context, List<BaseComments> itemList,
                               OnRecyclerViewForContentDetailListener listener) {

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = context;
            this.itemList = itemList;

            // Sets the empty message only at construction; after that, updateDisplayedComment
            // switches it.
            if (itemList.isEmpty())
                emptyWord.setVisibility(View.VISIBLE);

            // Requires contentsSummaryId to be set already, which onCreate does before building
            // the adapter.
            commentCount = contentsFacade.getParentCommentCount(contentsSummaryId);

            onRecyclerViewForContentDetailListener = listener;

            Display disp = getWindowManager().getDefaultDisplay();
            displaySizePoint = new Point();
            disp.getSize(displaySizePoint);

            typeface = FontUtil.getTypefaceFromAssets(mContext);
        }

        /**
         * 親レイアウト作成.
         */
        @Override
        public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The case numbers match the ViewType ordinals returned by getItemViewType, so
            // reordering that enum changes which layout each row gets.
            switch (viewType) {
                case 0: // CommentCountView
                    view = mInflater.inflate(R.layout.activity_home_detail_comments_count, parent, false);
                    break;
                case 1: // CommentView
                    view = mInflater.inflate(R.layout.activity_home_detail_comments_list, parent, false);
                    break;
                case 2: // ReplyView
                    view = mInflater.inflate(R.layout.activity_home_detail_reply_list, parent, false);
                    break;
                default:
                    // NOP
                    break;
            }

            // All three layouts go through the same holder, so each layout must contain every id
            // the binding requires.
            ViewHolder holder = new ViewHolder(view);
            holder.homeDetailCommentsListReplyIcon.setTypeface(typeface);
            holder.homeDetailCommentsListTrashIcon.setTypeface(typeface);
            holder.homeDetailCommentsListEditIcon.setTypeface(typeface);

            holder.homeDetailCommentsListReportIcon.setTypeface(typeface);
            // Labels and icon typefaces that do not depend on row data are set once per created
            // holder instead of on every bind.
            holder.homeDetailCommentsListReportTextView.setText(LocalizeUtil.localizable("Cdtl012"));

            holder.agreeButton.setText(LocalizeUtil.localizable("Cdtl014"));
            holder.replyButton.setText(LocalizeUtil.localizable("Cdtl015"));

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerAdapter.ViewHolder holder, final int position) {
            // ここでリストの内容をセットする
            if (position == 0) {
                // Row zero is the header and shows only the top-level count.
                holder.commentCount.setText(String.valueOf(commentCount));
            } else {
                // Rows are shifted by one to make room for the header; for example, position 3
                // maps to itemList index 2.
                final int index = position - 1;
                // If a row has no matching item, it keeps whatever the recycled holder last
                // showed.
                if (null != itemList && itemList.size() > index && null != itemList.get(index)) {
                    holder.homeDetailCommentsListUserTextView.setText(itemList.get(index).getUserName());
                    holder.homeDetailCommentsListComment.setText(itemList.get(index).getMessage());

                    final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    // getDate holds epoch milliseconds as a decimal string, formatted in the
                    // device's default time zone; a non-numeric value makes parseLong throw.
                    final String strDate = format.format(new Date(Long.parseLong(itemList.get(index).getDate())).getTime());
                    holder.homeDetailCommentsListDate.setText(strDate);
                    holder.homeDetailCommentsListAgreeNum.setText(itemList.get(index).getAgreeCount());

                    // Both branches set every visibility because holders are reused across rows
                    // with different owners. Own comments hide the report controls with INVISIBLE,
                    // which keeps their space, while other users' comments hide trash and edit
                    // with GONE.
                    if (itemList.get(index).isMine()) {
                        holder.homeDetailCommentsListTrashIcon.setVisibility(View.VISIBLE);
                        holder.homeDetailCommentsListEditIcon.setVisibility(View.VISIBLE);
                        holder.homeDetailCommentsListReportTextView.setVisibility(View.INVISIBLE);
                        holder.homeDetailCommentsListReportIcon.setVisibility(View.INVISIBLE);

                        // Own comments always show the local profile picture, not an icon path
                        // stored on the comment.
                        String imagePath = Profile.getProfileUdefPicturePath();
                        if (FileUtil.isExisting(imagePath)) {
                            holder.homeDetailCommentsListUserImageView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getContentsFullPath(imagePath)));
                        } else {
                            holder.homeDetailCommentsListUserImageView.setImageResource(R.drawable.photo_000);
                        }
                    } else {
                        holder.homeDetailCommentsListTrashIcon.setVisibility(View.GONE);
                        holder.homeDetailCommentsListEditIcon.setVisibility(View.GONE);
                        holder.homeDetailCommentsListReportTextView.setVisibility(View.VISIBLE);
                        holder.homeDetailCommentsListReportIcon.setVisibility(View.VISIBLE);
                        holder.homeDetailCommentsListAgree.setBackgroundColor(getResources().getColor(R.color.color_base_white));

                        // A comment this user has already reported shows its report controls in
                        // red.
                        if (itemList.get(index).getReportPerformedFlag()) {
                            holder.homeDetailCommentsListReportTextView.setTextColor(getResources().getColor(R.color.color_alert_red));
                            holder.homeDetailCommentsListReportIcon.setTextColor(getResources().getColor(R.color.color_alert_red));
                        } else {
                            holder.homeDetailCommentsListReportTextView.setTextColor(getResources().getColor(R.color.color_base_darker_gray));
                            holder.homeDetailCommentsListReportIcon.setTextColor(getResources().getColor(R.color.color_base_darker_gray));
                        }

                        String imagePath = itemList.get(index).getUserIconPath();
                        if (FileUtil.isExisting(imagePath)) {
                            holder.homeDetailCommentsListUserImageView.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getContentsFullPath(imagePath)));
                        } else {
                            holder.homeDetailCommentsListUserImageView.setImageResource(R.drawable.photo_000);
                        }
                    }

                    holder.homeDetailCommentsListUserImageView.setBorderWidth(2);
                    holder.homeDetailCommentsListUserImageView.setBorderColor(getResources().getColor(R.color.color_point_blue));

                    // Each listener captures index at bind time and reads itemList at click time;
                    // notifyDataSetChanged in updateView rebinds the rows, so the index follows
                    // the new list.
                    holder.homeDetailCommentsListEditIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // targetItem is stored before the footer switches mode, because
                            // toggleEditFooter reads its message immediately.
                            targetItem = itemList.get(index);
                            toggleEditFooter();
                        }
                    });

                    holder.homeDetailCommentsListReplyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            targetItem = itemList.get(index);
                            toggleReplyFooter();
                        }
                    });

                    holder.homeDetailCommentsListTrashIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PopUpUtil popUpUtil =new PopUpUtil(v.getContext());
                            // The first listener performs the deletion and refreshes the list; the
                            // second only dismisses the dialog.
                            popUpUtil.showAlternativeDialogImmed(getSupportFragmentManager(), v.getResources().getString(R.string.Idtl011), v.getResources().getString(R.string.Idtl012), new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog,int which){
                                    if (StringUtil.isBlank(itemList.get(index).getReplyCommentId())) {
                                        contentsFacade.deleteComment(contentsSummaryId,
                                                itemList.get(index).getId(), false);
                                        // Deleting a top-level comment lowers the returned count,
                                        // balancing the increase on add; deleting a reply does
                                        // not. For example, two posts and one deletion return 1.
                                        addCommentCount--;
                                    } else {
                                        contentsFacade.deleteComment(contentsSummaryId,
                                                itemList.get(index).getId(), true);
                                    }
                                    updateDisplayedComment();
                                    processWait(Type.ProcessingCode.SEND_COMMENT);
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog,int which){
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                    holder.homeDetailCommentsListReportTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Once a comment is reported the label ignores clicks, so each comment
                            // can be reported only once from this list.
                            if (!itemList.get(index).getReportPerformedFlag()) {
                                PopUpUtil popUpUtil =new PopUpUtil(v.getContext());
                                popUpUtil.showAlternativeDialogImmed(getSupportFragmentManager(), v.getResources().getString(R.string.Idtl001), v.getResources().getString(R.string.Idtl002), new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog,int which){
                                        if (StringUtil.isBlank(itemList.get(index).getReplyCommentId())) {
                                            contentsFacade.reportToComment(contentsSummaryId,
                                                    itemList.get(index).getId(), false);
                                        } else {
                                            contentsFacade.reportToComment(contentsSummaryId,
                                                    itemList.get(index).getId(), true);
                                        }
                                        updateDisplayedComment();
                                        processWait(Type.ProcessingCode.SEND_COMMENT);
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog,int which){
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    });

                    holder.homeDetailCommentsListAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Own comments ignore agree clicks. For other comments the button
                            // toggles: an agreed comment is un-agreed; otherwise it is agreed and
                            // the icon animation plays.
                            if (!itemList.get(index).isMine()) {
                                if (itemList.get(index).getAgreePerformedFlag()) {
                                    if (StringUtil.isBlank(itemList.get(index).getReplyCommentId())) {
                                        contentsFacade.disagreeToComment(contentsSummaryId,
                                                itemList.get(index).getId(), false);
                                    } else {
                                        contentsFacade.disagreeToComment(contentsSummaryId,
                                                itemList.get(index).getId(), true);
                                    }
                                    updateDisplayedComment();
                                } else {
                                    if (StringUtil.isBlank(itemList.get(index).getReplyCommentId())) {
                                        contentsFacade.agreeToComment(contentsSummaryId,
                                                itemList.get(index).getId(), false);
                                    } else {
                                        contentsFacade.agreeToComment(contentsSummaryId,
                                                itemList.get(index).getId(), true);
                                    }
                                    updateDisplayedComment();
                                    startIconAction();
                                }
                                processWait(Type.ProcessingCode.SEND_COMMENT);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the header; a null list yields no rows at all, not even the header.
            return (null != itemList) ? itemList.size() + 1 : 0;
        }

        /*
         * 項目のタイプ番号を返す
         */
        @Override
        public int getItemViewType(final int position) {
            if (position == 0) {
                return ViewType.CommentCountView.ordinal();
            }

            // A blank replyCommentId gets the top-level comment layout; anything else gets the
            // reply layout.
            if (StringUtil.isBlank(itemList.get(position - 1).getReplyCommentId())) {
                return ViewType.CommentView.ordinal();
            }

            return ViewType.ReplyView.ordinal();
        }

        /**
         * Replaces the list, refetches the top-level count, and then redraws every row.
         */
        public void updateView(List<BaseComments> baseComments) {
            this.itemList = baseComments;
            this.commentCount = contentsFacade.getParentCommentCount(contentsSummaryId);
            notifyDataSetChanged();
        }

        /**
         * コメント一覧の各行のビュー.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.home_detail_comments_list_user_imageview)
            CircleImageView homeDetailCommentsListUserImageView;
            @BindView(R.id.home_detail_comments_list_user_textview)
            TextView homeDetailCommentsListUserTextView;
            @BindView(R.id.home_detail_comments_list_trash_icon)
            TextView homeDetailCommentsListTrashIcon;
            @BindView(R.id.home_detail_comments_list_edit_icon)
            TextView homeDetailCommentsListEditIcon;
            @BindView(R.id.home_detail_comments_list_thumbnail_1)
            ImageView homeDetailCommentsListThumbnail1;
            @BindView(R.id.home_detail_comments_list_thumbnail_2)
            ImageView homeDetailCommentsListThumbnail2;
            @BindView(R.id.home_detail_comments_list_thumbnail_3)
            ImageView homeDetailCommentsListThumbnail3;
            @BindView(R.id.home_detail_comments_list_thumbnail_layout)
            LinearLayout homeDetailCommentsListThumbnailLayout;
            @BindView(R.id.home_detail_comments_list_comment)
            TextView homeDetailCommentsListComment;
            @BindView(R.id.home_detail_comments_list_date)
            TextView homeDetailCommentsListDate;
            @BindView(R.id.home_detail_comments_list_report_textview)
            TextView homeDetailCommentsListReportTextView;
            @BindView(R.id.home_detail_comments_list_report_icon)
            TextView homeDetailCommentsListReportIcon;
            @BindView(R.id.home_detail_comments_list_agree_num)
            TextView homeDetailCommentsListAgreeNum;
            @BindView(R.id.home_detail_comments_list_agree)
            LinearLayout homeDetailCommentsListAgree;
            @BindView(R.id.home_detail_comments_list_reply_icon)
            TextView homeDetailCommentsListReplyIcon;
            @BindView(R.id.home_detail_comments_list_reply_button)
            LinearLayout homeDetailCommentsListReplyButton;
            @BindView(R.id.home_detail_comments_list_icons)
            LinearLayout homeDetailCommentsListIcons;
            @BindView(R.id.agree_button)
            TextView agreeButton;
            @BindView(R.id.reply_button)
            TextView replyButton;
            @BindView(R.id.home_detail_comments_count)
            TextView commentCount;

            /**
             * ButterKnife.bind with this holder uses the matching binding class, which fills every
             * field above from the given view.
             */
            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * The order matters: ordinals 0, 1 and 2 are the view-type numbers that onCreateViewHolder
     * switches on.
     */
    enum ViewType {
        CommentCountView, CommentView, ReplyView
    }

    private List<BaseComments> initListItems() {
        // Each call fetches the comments from the facade again.
        return updateListItems(contentsFacade.getCommentList(contentsSummaryId));
    }

    /**
     * Flattens one level of nesting. For example, top-level A with replies a1 and a2, followed by
     * B with no replies, gives A, a1, a2, B. Replies of replies are not added.
     */
    private List<BaseComments> updateListItems(List<BaseComments> comments) {
        List<BaseComments> replies = new ArrayList<>();

        for (BaseComments reply : comments) {
            replies.add(reply);

            for (BaseComments childReply: reply.getChildComments()) {
                replies.add(childReply);
            }
        }

        return replies;
    }

    /**
     * Runs after every write: it refetches the list, shows or hides the empty message, pushes the
     * list to the adapter, then clears the box and resets the footer.
     */
    private void updateDisplayedComment() {
        mDatas = initListItems();
        /**
         * 件数が0件なら表示する。
         */
        if (mDatas.isEmpty()) {
            emptyWord.setVisibility(View.VISIBLE);
        } else {
            emptyWord.setVisibility(View.GONE);
        }

        mAdapter.updateView(mDatas);

        // Clearing the box fires the watcher, which subtracts the old length; offFooterEditText
        // then zeroes the counters anyway.
        homeDetailCommentsEditText.setText("");
        offFooterEditText();
    }

    public void startIconAction() {
        // Fades the agree icon in, then fades it out when the first animation ends, and finally
        // hides it.
        Animator fadeInAction = AnimatorInflater.loadAnimator(this, R.animator.fade_in_action);
        final Animator fadeOutAction = AnimatorInflater.loadAnimator(this, R.animator.fade_out_action);

        fadeInAction.setTarget(iconAction);
        fadeOutAction.setTarget(iconAction);
        fadeInAction.start();
        iconAction.setVisibility(View.VISIBLE);
        final View view = iconAction;
        // The listener is attached after start; its end callback still arrives later on the main
        // thread.
        fadeInAction.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAction.start();
                fadeOutAction.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE keeps the icon's layout space after the fade-out.
                        view.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD")
    private void startVideo(final String videoPath) {
        // A null path opens nothing.
        if (null == videoPath) {
            return;
        }

        final VideoDialogFragment videoDialogFragment = new VideoDialogFragment();
        final Bundle args = new Bundle();
        args.putString("path", videoPath);
        videoDialogFragment.setArguments(args);
        videoDialogFragment.show(getFragmentManager(), HomeCommentActivity.LOG_TAG);
    }

    @SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD")
    private void startImage(final String imagePath) {
        // A null image path still opens the image dialog, just without a path argument.
        if (null == imagePath) {
            new ImageDialogFragment().show(getFragmentManager(), HomeCommentActivity.LOG_TAG);
            return;
        }

        final ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
        final Bundle args = new Bundle();
        args.putString("path", imagePath);
        imageDialogFragment.setArguments(args);
        imageDialogFragment.show(getFragmentManager(), HomeCommentActivity.LOG_TAG);
    }

    /**
     * Returns to new-comment mode without clearing the text or counters, unlike offFooterEditText.
     */
    private void onFooterEditText() {
        footerType = 0;
        homeDetailCommentsAddButton.setText(LocalizeUtil.localizable("Cdtl016"));
    }

    /**
     * Full reset: one line, the default label, counter text 200, and all three length counters at
     * zero, so textCount starts again from an empty box.
     */
    private void offFooterEditText() {
        footerType = 0;
        homeDetailCommentsEditText.setLines(1);
        homeDetailCommentsAddButton.setText(LocalizeUtil.localizable("Cdtl016"));
        homeDetailCommentsNum.setText("200");
        textCount = 0;
        beforeCount = 0;
        onCount = 0;
    }

    /**
     * Switches to reply mode for targetItem, focuses the box and relabels the add button; any text
     * already typed is kept.
     */
    private void toggleReplyFooter() {
        footerType = 1;
        homeDetailFooterCommentsLayout.setVisibility(View.VISIBLE);
        homeDetailCommentsEditText.requestFocus();
        homeDetailCommentsAddButton.setText(LocalizeUtil.localizable("Cdtl015"));
    }

    private void toggleEditFooter() {
        footerType = 2;
        homeDetailFooterCommentsLayout.setVisibility(View.VISIBLE);
        homeDetailCommentsAddButton.setText(LocalizeUtil.localizable("Cdtl018"));
        homeDetailCommentsEditText.requestFocus();
        // setText fires the watcher, which adds the length difference to textCount; the assignment
        // two lines below overwrites it with the message length. For example, a 30-character
        // message leaves textCount at 30 and the counter at 170.
        homeDetailCommentsEditText.setText(mAdapter.targetItem.getMessage());
        homeDetailCommentsNum.setText(String.valueOf(200 - mAdapter.targetItem.getMessage().length()));
        textCount = mAdapter.targetItem.getMessage().length();
    }

    /**
     * Shows an OK/Cancel dialog with a fixed message through the platform fragment manager.
     */
    @SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD")
    private void displayReportConfirm() {
        final OkCancelDialogFragment okCancelDialogFragment = new OkCancelDialogFragment();
        final Bundle args = new Bundle();
        args.putString("message", "通報しますか？");
        okCancelDialogFragment.setArguments(args);
        okCancelDialogFragment.show(getFragmentManager(), LOG_TAG);
    }
}
