/*
 * Base for home-screen fragments that show content images and a Wi-Fi connecting notice. The
 * displayImage overloads route content either to a sponsor path, which sizes the image explicitly,
 * or to a regular path. Each path loads a value containing "/" (or a blank value) as a file
 * through Glide, and any other value as a drawable resource of that name. When a file load fails,
 * handleGlideOnException runs on a background executor to rebuild the file path, look up the image
 * URL, download the image and then post a Glide reload to the UI thread through handler. Two
 * broadcast receivers that show and hide the notice are registered at most once per instance and
 * are unregistered in onDestroy.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FileUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseDetailContents;
import jp.ne.wi2.tjwifi.kotlin.BaseListContents;
import jp.ne.wi2.tjwifi.kotlin.ContentFacade;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SystemUtil;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.WifiConnectDisplayBroadcastReceiver;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.WifiConnectHiddenBroadcastReceiver;
import jp.ne.wi2.tjwifi.presentation.fragment.base.EntryBaseFragment;

/**
 * ホーム画面のFragment用の基底クラス。
 */
public abstract class HomeBaseFragment extends EntryBaseFragment {

    /**
     * ロガー.
     */
    private static final String LOG_TAG = "HomeBaseFragment";

    /** コンテントサービスのインスタンス */
    protected final ContentFacade contentsFacade = new ContentFacadeDefaultImpl();

    /** タイムラインディレクトリ */
    private static final String TIMELINE_DIR = "timeline/";

    /** 広告コンテンツ */
    private static final String SPONSOR_CONTENTS_KBN = "1";

    /** URL区切り文字 */
    private static final String URL_SEPARATOR = ",";

    /** Broadcast受信用キー：Wifi接続中通知の表示 */
    public static final String WIFI_CONNECT_NOTICE_DISPLAY = "wifiConnectNoticeDisplay";

    /** Broadcast受信用キー：Wifi接続中通知の非表示 */
    public static final String WIFI_CONNECT_NOTICE_HIDDEN = "wifiConnectNoticeHidden";

    /**
     * ハンドラ。
     *
     * 内部に記述したrunnableをUIスレッドとしてキューに投げる。
     * これにより、非同期処理内でも画像の設定など、一部のメソッドが使用できるようになる。
     */
    private final Handler handler = new Handler();

    /** Wifi接続中通知表示用のBroadCastReceiver */
    private BroadcastReceiver wifiConnectNoticeDisplayReceiver = null;

    /** Wifi接続中通知非表示用のBroadCastReceiver */
    private BroadcastReceiver wifiConnectNoticeHiddenReceiver = null;

    /**
     * The receivers were registered on the application context, so they must be unregistered from
     * it too; otherwise they would keep receiving broadcasts and keep holding this fragment's
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // BroadCastReceiverの登録解除
        if (wifiConnectNoticeDisplayReceiver != null) {
            // Each receiver is released in its own try, so a failure on the first still lets the
            // second be unregistered.
            try {
                getActivity().getApplicationContext().unregisterReceiver(wifiConnectNoticeDisplayReceiver);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering broadcast receiver: " + e.getMessage(), e);
            } finally {
                // Clearing the field in finally means that a later setWifiConnectNoticeDisplay
                // call registers a fresh receiver even if unregistering failed.
                wifiConnectNoticeDisplayReceiver = null;
            }
        }
        if (wifiConnectNoticeHiddenReceiver != null) {
            try {
                getActivity().getApplicationContext().unregisterReceiver(wifiConnectNoticeHiddenReceiver);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering broadcast receiver: " + e.getMessage(), e);
            } finally {
                wifiConnectNoticeHiddenReceiver = null;
            }
        }
    }

    /**
     * 画像設定。
     *
     * @param contents 画像表示情報
     * @param layoutImage 画像表示領域
     * @param viewImage 画像配置
     * @param filePath ファイルパス
     * @param isToThumbnail サムネイル表示の場合、true
     * @param viewFoursquareLogo Foursquareロゴ配置
     */
    protected void displayImage(final BaseListContents contents, final LinearLayout layoutImage, final ImageView viewImage, final String filePath, final boolean isToThumbnail, final ImageView viewFoursquareLogo) {
        // Contents whose kind equals SPONSOR_CONTENTS_KBN take the sponsor path, which sizes the
        // image from the layout. Other contents load as a single image at position 0. The logo
        // flag is true only when the content type maps to VENUE.
        if (SPONSOR_CONTENTS_KBN.equals(contents.getContentsKbn())) {
            // 広告コンテンツ
            displayImageForSponsor(contents.getContentsSummaryId(), contents.getContentTitle(),
                    contents.getSponsorId(), layoutImage, viewImage, filePath, isToThumbnail, viewFoursquareLogo,
                    Type.ContentsType.VENUE == Type.ContentsType.getType(contents.getContentsType()));
        } else {
            // 一般コンテンツ
            displayImage(contents.getContentsSummaryId(), contents.getContentTitle(), contents.getSponsorId(),
                    viewImage, filePath, isToThumbnail, viewFoursquareLogo,
                    Type.ContentsType.VENUE == Type.ContentsType.getType(contents.getContentsType()), 1, 0);
        }
    }

    /**
     * 画像設定。
     *
     * 単一画像の時のみに使用すること。
     *
     * @param contents 画像表示情報
     * @param layoutImage 画像表示領域
     * @param viewImage 画像配置
     * @param filePath ファイルパス
     * @param isToThumbnail サムネイル表示の場合、true
     */
    protected void displayImage(final BaseDetailContents contents, final LinearLayout layoutImage,
            final ImageView viewImage, final String filePath, final boolean isToThumbnail) {
        // This detail-screen variant passes no logo view and a false logo flag, so logo visibility
        // is never changed here.
        if (SPONSOR_CONTENTS_KBN.equals(contents.getContentsKbn())) {
            // 広告コンテンツ
            displayImageForSponsor(contents.getContentsSummaryId(), contents.getContentsTitle(),
                    contents.getSponsorId(), layoutImage, viewImage, filePath, isToThumbnail, null, false);
        } else {
            // 一般コンテンツ
            displayImage(contents.getContentsSummaryId(), contents.getContentsTitle(), contents.getSponsorId(),
                    viewImage, filePath, isToThumbnail, null, false, 1, 0);
        }
    }

    /**
     * 画像設定。
     *
     * 複数画像の時のみに使用すること。
     *
     * @param contents 画像表示情報
     * @param viewImage 画像配置
     * @param filePath ファイルパス
     * @param imageNumber 表示画像のポジション番号
     */
    protected void displayImage(final BaseDetailContents contents,
            final ImageView viewImage, final String filePath, final int imageNumber) {

        // The image count is the size of the content's image path list, and imageNumber selects
        // which image the retry rebuilds. It must be below that count and below the number of
        // comma-separated image URLs.
        displayImage(contents.getContentsSummaryId(), contents.getContentsTitle(),
                contents.getSponsorId(), viewImage, filePath,
                false, null, false,
                contents.getImageFilePath().size(), imageNumber);
    }

    /**
     * リフレッシュ処理。
     */
    protected void refresh() {
        // The pull-to-refresh work runs on a new thread so the UI thread is not blocked, and this
        // call returns at once.
        new Thread(BackgroundService::onPullToRefreshCalled).start();
    }

    /**
     * 位置情報の有効性確認。
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @return 位置情報有効性結果
     */
    protected Boolean checkLatLng(final Double latitude, final Double longitude) {
        // The result is false if either coordinate fails NumberUtil.isNotEmpty.
        if (NumberUtil.isNotEmpty(latitude) && NumberUtil.isNotEmpty(longitude)) {
            return true;
        }
        return false;
    }

    /**
     * Wifi接続中通知の表示・非表示用BroadCastReceiverを登録する。
     * @param layoutImage 画像表示領域
     * @param layoutWifiConnectNotice Wifi接続中通知のレイアウト
     * @param viewWifiConnectNotice Wifi接続中通知のビュー
     */
    protected void setWifiConnectNoticeDisplay(final LinearLayout layoutImage, final ViewGroup layoutWifiConnectNotice, final View viewWifiConnectNotice) {

        // Wifi接続中通知表示用のBroadCastReceiver生成
        if (wifiConnectNoticeDisplayReceiver == null) {
            // Each receiver is created and registered only while its field is null, so repeated
            // calls keep the first receiver and the views it was given. RECEIVER_NOT_EXPORTED
            // limits delivery to broadcasts sent by this app.
            wifiConnectNoticeDisplayReceiver = new WifiConnectDisplayBroadcastReceiver(layoutImage, layoutWifiConnectNotice, viewWifiConnectNotice);
            final IntentFilter displayFilter = new IntentFilter();
            displayFilter.addAction(WIFI_CONNECT_NOTICE_DISPLAY);
            ContextCompat.registerReceiver(getActivity().getApplicationContext(), wifiConnectNoticeDisplayReceiver, displayFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Wifi接続中通知非表示用のBroadCastReceiver生成
        if (wifiConnectNoticeHiddenReceiver == null) {
            wifiConnectNoticeHiddenReceiver = new WifiConnectHiddenBroadcastReceiver(layoutImage, layoutWifiConnectNotice, viewWifiConnectNotice);
            final IntentFilter hiddenFilter = new IntentFilter();
            hiddenFilter.addAction(WIFI_CONNECT_NOTICE_HIDDEN);
            ContextCompat.registerReceiver(getActivity().getApplicationContext(), wifiConnectNoticeHiddenReceiver, hiddenFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * 画像表示処理
     * @param contentsSummaryId コンテンツサマリID
     * @param contentsTitle タイトル
     * @param sponsorId スポンサーID
     * @param viewImage 画像表示領域
     * @param filePath ファイルパス
     * @param isToThumbnail サムネイル表示のばあい、true
     * @param viewFoursquareLogo フォースクエアロゴ
     * @param isFoursquare Foursquareか
     * @param fileSize 画像数
     * @param imagePosition 表示画像のポジション番号
     */
    private void displayImage(final String contentsSummaryId, final String contentsTitle,
                                final String sponsorId,  final ImageView viewImage, final String filePath,
                                final boolean isToThumbnail, final ImageView viewFoursquareLogo,
                                final boolean isFoursquare, final int fileSize, final int imagePosition) {
        // A value containing "/", or a blank value, is resolved by FileUtil.getContentsFullPath
        // and loaded as a file; any other value is taken as a drawable name.
        String ls = filePath;
        if (ls.contains("/") || StringUtil.isBlank(ls)) {
            // ファイルパス指定の画像表示
            viewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide
                    .with(getContext())
                    .load(FileUtil.getContentsFullPath(ls))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(final Exception e, final String model,
                                                   final Target<GlideDrawable> target, final boolean isFirstResource) {
                            Log.d(LOG_TAG, "[onException]"+ contentsTitle+ ":"+filePath);
                            // コンテンツのファイルが存在しない場合リトライ
                            handleGlideOnException(filePath, sponsorId, contentsTitle, contentsSummaryId,
                                    null, model, target, isToThumbnail, false, isFoursquare,
                                    viewFoursquareLogo, fileSize, imagePosition);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GlideDrawable resource, final String model,
                                                       final Target<GlideDrawable> target,
                                                       final boolean isFromMemoryCache, final boolean isFirstResource) {
                            Log.d(LOG_TAG, "[onResourceReady]"+ contentsTitle+ ":"+filePath);
                            // The logo is shown or hidden only once the image has loaded, so it
                            // never appears over an empty view.
                            if (viewFoursquareLogo != null) {
                                if (isFoursquare) {
                                    viewFoursquareLogo.setVisibility(View.VISIBLE);
                                } else {
                                    viewFoursquareLogo.setVisibility(View.GONE);
                                }
                            }
                            return false;
                        }
                    })
                    .into(viewImage);

        } else {
            // ファイル名のみの場合はdrawableリソースから表示
            String ls2 = ls.replace(".jpg", "");
            Log.d(LOG_TAG, "[displayHokenImage]"+ contentsTitle+ ":"+filePath);
            int resId = TjwifiApp.getContext().getResources().getIdentifier(ls2, "drawable", TjwifiApp.getContext().getPackageName());
            // getIdentifier returns 0 when no drawable has that name; then nothing is loaded and
            // the view keeps what it already showed.
            if (resId != 0) {
                Glide
                        .with(getContext())
                        .load(resId)
                        .fitCenter()
                        .into(viewImage);
            }
        }
    }

    /**
     * 広告用画像表示処理
     * @param contentsSummaryId コンテンツサマリID
     * @param contentsTitle タイトル
     * @param sponsorId スポンサーID
     * @param layoutImage 画像表示領域
     * @param viewImage 画像表示領域
     * @param filePath ファイルパス
     * @param isToThumbnail サムネイル表示のばあい、true
     * @param viewFoursquareLogo フォースクエアロゴ
     * @param isFoursquare Foursquareか
     */
    private void displayImageForSponsor(final String contentsSummaryId, final String contentsTitle,
                                    final String sponsorId, final LinearLayout layoutImage,
                                    final ImageView viewImage, final String filePath,
                                    final boolean isToThumbnail, final ImageView viewFoursquareLogo, final boolean isFoursquare) {
        // 元画像サイズ取得
        final int originalWidth = layoutImage.getLayoutParams().width;
        // The layout's requested width and height serve as the fallback size whenever the image's
        // own size cannot be read.
        final int originalHeight = layoutImage.getLayoutParams().height;
        String ls = filePath;
        if (ls.contains("/") || StringUtil.isBlank(ls)) {
            // ファイルパス指定の画像表示
            final String imagePath = FileUtil.getContentsFullPath(ls);

            // The request is sized to the file's own pixel dimensions when they can be read. The
            // same array goes to the retry path, so a reload keeps that size.
            final int[] imageLayout = getImageSize(imagePath, originalWidth, originalHeight);
            Glide
                    .with(getContext())
                    .load(imagePath)
                    .override(imageLayout[0], imageLayout[1])
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(final Exception e, final String model,
                                                   final Target<GlideDrawable> target, final boolean isFirstResource) {
                            Log.d(LOG_TAG, "[onException]"+ contentsTitle+ ":"+filePath);
                            // コンテンツのファイルが存在しない場合リトライ
                            handleGlideOnException(filePath, sponsorId, contentsTitle, contentsSummaryId,
                                    imageLayout, model, target, isToThumbnail, true, isFoursquare,
                                    viewFoursquareLogo, 1, 0);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GlideDrawable resource, final String model,
                                                       final Target<GlideDrawable> target,
                                                       final boolean isFromMemoryCache, final boolean isFirstResource) {
                            Log.d(LOG_TAG, "[sponsor_onResourceReady]"+ contentsTitle+ ":"+filePath);
                            if (viewFoursquareLogo != null) {
                                if (isFoursquare) {
                                    viewFoursquareLogo.setVisibility(View.VISIBLE);
                                } else {
                                    viewFoursquareLogo.setVisibility(View.GONE);
                                }
                            }
                            return false;
                        }
                    })
                    .into(viewImage);

        } else {
            // ファイル名のみの場合はdrawableリソースから表示
            String ls2 = ls.replace(".jpg", "");
            Log.d(LOG_TAG, "[sponsor_displayHokenImage]"+ contentsTitle+ ":"+filePath);
            int resId = TjwifiApp.getContext().getResources().getIdentifier(ls2, "drawable", TjwifiApp.getContext().getPackageName());
            if (resId != 0) {
                // Unlike files, drawables are scaled to the layout's size by the resource overload
                // of getImageSize.
                int[] imageLayout = getImageSize(resId, originalWidth, originalHeight);
                Glide
                        .with(getContext())
                        .load(resId)
                        .override(imageLayout[0], imageLayout[1])
                        .dontAnimate()
                        .into(viewImage);
            }
        }
    }

    /**
     * Glide画像表示失敗時の例外処理
     * @param filePath ファイルパス
     * @param sponsorId スポンサーID
     * @param contentsTitle タイトル
     * @param contentsSummaryId コンテンツサマリID
     * @param imageLayout 画像サイズ
     * @param model モデル
     * @param target ターゲット
     * @param isToThumbnail サムネイル表示の場合、true
     * @param isSponsor 広告の場合、true
     * @param isFoursquare フォースクエアの場合、true
     * @param viewFoursquareLogo フォースクエアロゴ
     * @param fileSize 画像数
     * @param imagePosition 表示画像のポジション番号
     */
    private void handleGlideOnException(final String filePath, final String sponsorId,
                                        final String contentsTitle,
                                        final String contentsSummaryId,
                                        final int[] imageLayout,
                                        final String model, final Target<GlideDrawable> target,
                                        final boolean isToThumbnail,
                                        final boolean isSponsor, final boolean isFoursquare,
                                        final ImageView viewFoursquareLogo,
                                        final int fileSize,
                                        final int imagePosition) {
        // Glide処理のコールバック機能で、画像が取得できなかった場合画像のダウンロード処理を行う
        // コンテンツのファイルが存在しない場合リトライ
        ImmediateRestApiExecutorService.asyncRunTask(new Runnable() {
            @Override
            public void run() {

                // This runs off the UI thread because the URL lookup and the download do I/O. Any
                // throwable, for example an empty info list or an out-of-range index, is logged
                // and swallowed, so a failed retry leaves the view as Glide left it.
                try {
                    String madeFilePath = filePath;

                    // Only a blank path is rebuilt, using the sponsor id in place of the timeline
                    // id. Thumbnails get a relative path under TIMELINE_DIR, and detail images get
                    // a path under the cache directory.
                    if (StringUtil.isBlank(filePath)) {
                        // 再取得のファイルパスを生成
                        if (isToThumbnail) {
                            madeFilePath = createThumbnailFilePath(sponsorId, contentsTitle);
                        } else {
                            // The list holds one path per image. For example, with fileSize 3 and
                            // imagePosition 1 the chosen path ends in "/1"; with fileSize 1 the
                            // list has a single path with no index, so only position 0 is valid.
                            madeFilePath = createDetailImageFilePath(sponsorId, contentsTitle, fileSize).get(imagePosition);
                        }
                        Log.d("displayImage", " madeFilePath for inputFile is " + madeFilePath);
                    }

                    // サムネイル表示の時
                    String fileUrl;
                    // The first info entry is used. For detail images its URL field holds
                    // comma-separated URLs and imagePosition picks one; the -1 limit keeps
                    // trailing empty entries so positions stay aligned. For example, "a,b," splits
                    // into "a", "b" and "", so position 2 gives an empty URL.
                    if (isToThumbnail) {
                        // コンテンツから画像のULRを取得する
                        fileUrl = contentsFacade.getThumbnailInfo(contentsSummaryId,
                                LocaleUtil.getLangWithInvalidLocaleToEnUs()).get(0).getThumbnailFileUrl();
                    } else {
                        // コンテンツから画像のULRを取得する
                        fileUrl = contentsFacade.getImageInfo(contentsSummaryId,
                                LocaleUtil.getLangWithInvalidLocaleToEnUs()).get(0).getImageFileUrl().split(URL_SEPARATOR, -1)[imagePosition];

                    }

                    // コンテンツの画像データをダウウンロードする
                    boolean downloaded = contentsFacade.downloadImage(contentsSummaryId, fileUrl, madeFilePath, isToThumbnail);

                    if (downloaded) {
                        Log.d(LOG_TAG, "[sponsor_DOWNLOAD_SUCCESS]"+ contentsTitle+":"+madeFilePath);
                    } else {
                        Log.d(LOG_TAG, "[sponsor_DOWNLOAD_FAILED]"+ contentsTitle+":"+madeFilePath);
                    }
                    // 画像の再表示を行う。画像のダウンロードが成功しても失敗しても行う
                    redisplayImage(imageLayout, model, target, isSponsor,
                            isFoursquare, viewFoursquareLogo);

                } catch (Throwable t) {
                    Log.d(LOG_TAG, "[handleGlideOnException]で画像再描画処理で例外が発生しました。contentsSummaryId = "+contentsSummaryId);
                }
            }
        });
    }

    /**
     * 画像の再描画処理。
     *
     * @param imageLayout 画像サイズ
     * @param model モデル
     * @param target ターゲット
     * @param isSponsor 広告の場合、true
     * @param isFoursquare フォースクエアの場合、true
     * @param viewFoursquareLogo フォースクエアロゴ
     */
    private void redisplayImage(final int[] imageLayout, final String model, final Target<GlideDrawable> target, final boolean isSponsor,
            final boolean isFoursquare, final ImageView viewFoursquareLogo) {
        // The reload uses the original model and target so it fills the same view. Sponsor reloads
        // reuse the imageLayout array as their override size.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // If the fragment has detached by the time this runs, getContext() can be null and
                // Glide.with throws; the catch logs the error and drops the reload.
                try {
                    // 再度Glideで画像を表示する
                    if (isSponsor) {
                        // 広告用画像表示
                        Glide
                                .with(getContext())
                                .load(model)
                                .override(imageLayout[0], imageLayout[1])
                                .dontAnimate()
                                .into(target);

                    } else {
                        // 通常の画像表示
                        Glide
                                .with(getContext())
                                .load(model)
                                .dontAnimate()
                                .into(target);
                    }

                    if (viewFoursquareLogo != null) {
                        if (isFoursquare) {
                            viewFoursquareLogo.setVisibility(View.VISIBLE);
                        } else {
                            viewFoursquareLogo.setVisibility(View.GONE);
                        }
                    }
                } catch (Throwable t) {
                    Log.d(LOG_TAG, "[redisplayImage]で画像再描画処理で例外が発生しました。model = "+model);
                }

            }
        });
    }

    /**
     * タイムラインディレクトリ下にサムネイルファイルパスを作成する。
     * @param timelineId タイムラインID
     * @param contentsTitle contents title
     * @return サムネイルファイルパス
     */
    private String createThumbnailFilePath(final String timelineId, final String contentsTitle) {
        // An empty string is returned when neither branch applies. For example, id "A" with title
        // "T" gives "timeline/A/T", and a blank id with title "T" gives "timeline/T".
        String destination = "";
        if (StringUtil.isNotBlanks(timelineId, contentsTitle)) {
            destination = TIMELINE_DIR+timelineId+"/"+contentsTitle;
        } else if (StringUtil.isNotBlank(contentsTitle)) {
            destination = TIMELINE_DIR + contentsTitle;
        }
        return destination;
    }

    /**
     * コンテンツディレクトリ下に画像ファイルパスを作成する。
     * @param timelineId タイムラインID
     * @param contentsTitle noContent title
     * @param fileNumber 画像数
     * @return 画像ファイルパスList
     */
    private List<String> createDetailImageFilePath(final String timelineId, final String contentsTitle,
                                                   final int fileNumber) {
        final List<String> madeFilePaths = new ArrayList<>();

        // For more than one image, each index from 0 to fileNumber-1 gets its own path, with the
        // index as the last segment. For example, cache "/c", id "A", title "T" and 2 images give
        // "/c/content/A/T/0" and "/c/content/A/T/1". A blank title leaves the list empty.
        if (fileNumber > 1) {
            Formatter sf;
            for (int i = 0; i < fileNumber; i++) {
                if (StringUtil.isNotBlank(timelineId) && StringUtil.isNotBlank(contentsTitle)) {
                    sf = new Formatter().format("%s/content/%s/%s/%d",
                            SystemUtil.getCacheDir(), timelineId, contentsTitle, i);
                    madeFilePaths.add(sf.toString());
                } else if (StringUtil.isNotBlank(contentsTitle)) {
                    sf = new Formatter().format("%s/content/%s/%d",
                            SystemUtil.getCacheDir(), contentsTitle, i);
                    madeFilePaths.add(sf.toString());
                }
            }
        } else {
            // A count of 0 or 1 yields at most one path with no index segment, for example
            // "/c/content/A/T".
            if (StringUtil.isNotBlank(timelineId) && StringUtil.isNotBlank(contentsTitle)) {
                madeFilePaths.add(
                        String.format("%s/content/%s/%s", SystemUtil.getCacheDir(), timelineId, contentsTitle));
            } else if (StringUtil.isNotBlank(contentsTitle)) {
                madeFilePaths.add(
                        String.format("%s/content/%s", SystemUtil.getCacheDir(), contentsTitle));
            }
        }
        return madeFilePaths;
    }

    /**
     * 画像サイズを取得する
     * @param filepath ファイルパス
     * @param originalWidth 画像サイズ横幅
     * @param originalHeight 画像サイズ縦幅
     * @return imageLayout 画像サイズ
     */
    private int[] getImageSize(final String filepath, final int originalWidth, final int originalHeight) {

        int[] imageLayout = new int[2];

        // inJustDecodeBounds reads only the image header, filling outWidth and outHeight without
        // allocating pixels. If decoding fails these stay non-positive, and the layout size is
        // used instead.
        if (FileUtil.isExisting(filepath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);

            imageLayout[0] = options.outWidth > 0 ? options.outWidth : originalWidth;
            imageLayout[1] = options.outHeight > 0 ? options.outHeight : originalHeight;

        } else {
            imageLayout[0] = originalWidth;
            imageLayout[1] = originalHeight;
        }
        return imageLayout;
    }

    /**
     * 画像サイズを取得する
     * @param resId 画像ID
     * @param originalWidth 画像サイズ横幅
     * @param originalHeight 画像サイズ縦幅
     * @return imageLayout 画像サイズ
     */
    private int[] getImageSize(final int resId, final int originalWidth, final int originalHeight) {
        // 取得する画像サイズ
        int height = originalHeight;
        // The layout size is the result when no drawable is available.
        int width = originalWidth;
        int[] imageLayout = new int[]{width, height};

        // 画像取得
        Drawable image = getResources().getDrawable(resId);
        int imgWidth = image == null ? width : image.getIntrinsicWidth();
        int imgHeight = image == null ? height : image.getIntrinsicHeight();

        if (image != null) {
            // 比率計算
            if (imgHeight > imgWidth) {
                imgHeight = imgHeight * width / imgWidth;
                imgWidth = width;
            } else if (imgHeight < imgWidth) {
                imgWidth = imgWidth * height / imgHeight;
                imgHeight = height;
            } else if (imgHeight == imgWidth) {
                // A square drawable takes the smaller layout side for both dimensions. For
                // example, a 300x200 layout gives 200x200.
                if (height > width) {
                    imgWidth = width;
                    imgHeight = imgWidth;
                } else {
                    imgHeight = height;
                    imgWidth = imgHeight;
                }
            } else {
                imgWidth = 0;
                imgHeight = 0;
            }
            imageLayout[0] = imgWidth;
            imageLayout[1] = imgHeight;
        }
        return imageLayout;
    }
    
    @Override
    public boolean validate() {
        return true;
    }
}
