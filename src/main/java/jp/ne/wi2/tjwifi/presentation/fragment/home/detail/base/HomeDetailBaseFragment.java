/*
 * Abstract base fragment for content detail screens: it holds the BaseDetailContents being shown,
 * writes it into the saved-state Bundle and rebuilds it from there, shows a static map thumbnail
 * for the content's coordinates, and builds a chooser for opening those coordinates in a map app.
 * onAttach sets parentActivity, which onActivityResult and createMapsChooserIntent later use.
 * contents must be set through setContents or restoreSavedInstanceState before
 * onSaveInstanceState, displayGoogleMapImage or createMapsChooserIntent run, because each of them
 * reads its getters directly. For the map, displayGoogleMapImage decides between a cached file, a
 * deferred network fetch through setGoogleMapThumbnail, and an offline placeholder.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.detail.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.AsyncTaskMapImageRequest;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseDetailContents;
import jp.ne.wi2.tjwifi.kotlin.FileUtil;
import jp.ne.wi2.tjwifi.kotlin.UIColor;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeDetailContentsActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.base.HomeBaseCordovaFragment;

/**
 * Subclasses supply the concrete detail layouts and call the protected helpers below once contents
 * is available.
 */
public abstract class HomeDetailBaseFragment extends HomeBaseCordovaFragment {
    private static final String LOG_TAG = HomeDetailBaseFragment.class.getSimpleName();
    protected static final String CONTENTS_KBN_SPONSOR = "1";
    //ボタン制御用リクエストコード
    protected static final int ENABLE_TOUCH_EVENT_CODE = 0;
    //Googleマップ描画サイズ
    protected static final int GOOGLE_MAP_IMAGE_WIDTH = 600;
    /**
     * Together with the width, this becomes the size=600x200 query parameter of the map request.
     */
    protected static final int GOOGLE_MAP_IMAGE_HEIGHT = 200;
    //Googleマップ画像取得用URL
    private static final String GOOGLE_MAPS_API_ENDPOINT = Consts.SERVER_URL + "/maps/api/staticmap";
    //マップ選択ダイアログタイトル
    private static final String CHOOSER_TITLE = "Using maps...";
    /**
     * 詳細コンテンツ画面のアクティビティ
     */
    protected HomeDetailContentsActivity parentActivity;
    /**
     * 詳細コンテンツ画面に展開する情報
     */
    protected BaseDetailContents contents;
    /**
     * Google Mapの描画完了フラグ
     * global layout callbacksが複数回呼び出される為
     * 画像取得は１度のみ実行して処理負荷を抑える
     */
    private boolean isGlobalLayoutCompleted = false;

    @Override
    public void onAttach(Activity activity) {
        // If the host activity is not a HomeDetailContentsActivity, the cast fails, the error is
        // logged and parentActivity stays null, so later code that reads it depends on a matching
        // host.
        try {
            this.parentActivity = (HomeDetailContentsActivity) activity;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, e.toString());
            this.parentActivity = null;
        }
        // The parent's onAttach runs only after parentActivity is assigned, so it already sees the
        // field set.
        super.onAttach(activity);
    }

    /**
     * コールバック後処理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only ENABLE_TOUCH_EVENT_CODE is handled; any other request code is ignored here.
        // resultCode and data are not examined, so a cancelled result also clears the flag.
        switch (requestCode) {
            case ENABLE_TOUCH_EVENT_CODE:
                // コントロールフラグを解除する
                parentActivity.rollControlFlag = false;
                break;
            default:
                break;
        }
    }

    /**
     * 詳細コンテンツ画面情報の退避
     * @param savedInstanceState 退避用のバンドル
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Each key written here must match the key read in restoreSavedInstanceState, or that
        // field comes back as its default ("" , an empty list, 0.0 or false).
        super.onSaveInstanceState(savedInstanceState);
        // とりあえずBaseDetailContentsに入っている値を退避しておく
        savedInstanceState.putString("contentsTitle", contents.getContentsTitle());
        // putStringArrayList takes an ArrayList, so each list is copied into one whatever list
        // type the getter returns.
        savedInstanceState.putStringArrayList("bigCategoryName", new ArrayList<String>(contents.getBigCategoryName()));
        savedInstanceState.putStringArrayList("smallCategoryName", new ArrayList<String>(contents.getSmallCategoryName()));
        savedInstanceState.putStringArrayList("imageFilePath", new ArrayList<String>(contents.getImageFilePath()));
        savedInstanceState.putString("mapFilePath", contents.getMapFilePath());
        savedInstanceState.putString("address", contents.getAddress());
        savedInstanceState.putString("businessHours", contents.getBusinessHours());
        savedInstanceState.putString("tel", contents.getTel());
        savedInstanceState.putString("moreInfoUrl", contents.getMoreInfoUrl());
        savedInstanceState.putString("deliveryDatetime", contents.getDeliveryDatetime());
        savedInstanceState.putString("elapsedTime", contents.getElapsedTime());
        savedInstanceState.putString("contentsSummaryMessage", contents.getContentsSummaryMessage());
        // Doubles are stored as primitives; a missing key reads back as 0.0, which checkLatLng
        // treats as having no location.
        savedInstanceState.putDouble("lat", contents.getLat());
        savedInstanceState.putDouble("lng", contents.getLng());
        savedInstanceState.putString("likeCount", contents.getLikeCount());
        savedInstanceState.putString("dislikeCount", contents.getDislikeCount());
        savedInstanceState.putString("favoriteIconCode", contents.getFavoriteIconCode());
        savedInstanceState.putString("commentCount", contents.getCommentCount());
        savedInstanceState.putString("checkInCount", contents.getCheckInCount());
        savedInstanceState.putBoolean("checkInAllowedFlag", contents.getCheckInAllowedFlag());
        savedInstanceState.putBoolean("checkInPerformedFlag", contents.getCheckInPerformedFlag());
        savedInstanceState.putString( "contentsSummaryId", contents.getContentsSummaryId() );
        savedInstanceState.putString( "zip", contents.getZip() );
        savedInstanceState.putString( "deliveryOrRankingContentsId", contents.getDeliveryOrRankingContentsId() );
        // Enums are stored as their string values and turned back into enums through the matching
        // Type.*.getType on restore.
        savedInstanceState.putString( "likeDislikePerformedFlag", contents.getLikeDislikePerformedFlag().getValue() );
        savedInstanceState.putString( "contentsType", contents.getContentsType().getValue());
        savedInstanceState.putString( "sponsorId", contents.getSponsorId() );
        savedInstanceState.putString( "orgContentsId", contents.getOrgContentsId() );
        savedInstanceState.putString( "recommendId", contents.getRecommendId() );
        savedInstanceState.putString( "deliveryType", contents.getDeliveryType().getValue() );
        savedInstanceState.putString( "holiday", contents.getHoliday() );
        savedInstanceState.putString( "snsShareFlag", contents.getSnsShareFlag() );
        savedInstanceState.putString( "deliveryPlatform", contents.getDeliveryPlatform() );
        savedInstanceState.putString( "commentAllowFlag", contents.getCommentAllowFlag() );
        savedInstanceState.putString( "contentsKbn", contents.getContentsKbn() );
        savedInstanceState.putString( "deliveryLanguage", contents.getDeliveryLanguage() );
    }

    /**
     * Google Static Map API からマップ画像を取得して設定する
     * @param imageView
     * @param contentsSummaryId
     * @param lat
     * @param lng
     * @param filePath
     */
    protected void setGoogleMapThumbnail(final ImageView imageView, String contentsSummaryId, String lat, String lng, String filePath) {
        // The query string is built by plain concatenation, so lat and lng go in exactly as their
        // String forms, e.g. lat "35.0" and lng "139.0" give center=35.0,139.0 and
        // markers=color:red%7c35.0,139.0, where %7c is the encoded '|' between marker style and
        // position.
        Log.d("", "GoogleMap画像の取得処理" + "contentsSummaryId = " + contentsSummaryId);
        String googleMapImegeUrl = GOOGLE_MAPS_API_ENDPOINT + "?" +
                "center=" + lat + "," + lng +
                "&zoom=15" +
                "&size=" + GOOGLE_MAP_IMAGE_WIDTH + "x" + GOOGLE_MAP_IMAGE_HEIGHT +
                "&sensor=false" +
                "&maptype=roadmap" +
                "&markers=color:red%7c" + lat + "," + lng +
                "&language=" + LocaleUtil.getLogLang() +
                "&key=" + Consts.GOOGLE_MAP_API_KEY;
        // The URL is parsed into a Uri.Builder because that is the type the task's execute
        // receives.
        Uri.Builder uri = Uri.parse(googleMapImegeUrl).buildUpon();

        // The task gets the target view, the summary id and the local file path along with the
        // URL, and runs off the UI thread through execute.
        AsyncTaskMapImageRequest atmir = new AsyncTaskMapImageRequest(imageView, contentsSummaryId, filePath);
        atmir.execute(uri);
    }

    /**
     * Google Mapを描画する
     * viewTreeObserverを追加し画面が描画された際に処理を実行する
     * @param imageView
     */
    protected void displayGoogleMapImage(BaseDetailContents contents,
            final ImageView imageView,
            LinearLayout layout,
            TextView textView,
            int minHeight) {

        // Location, map path and the branch taken all come from the field this.contents, while the
        // layout listener below reads the contents parameter; callers normally pass the same
        // object.
        if (checkLatLng(this.contents.getLat(), this.contents.getLng())) {

            // The map file path is derived from sponsor id and original contents id, so two
            // contents sharing both share one cached map image.
            final String mapPath = FileUtil.createMapFilePath(
                    this.contents.getSponsorId(),
                    this.contents.getOrgContentsId());

            // Online: use the cached file if present, otherwise fetch. Offline: use the cached
            // file if present, otherwise show a localized message in layout instead of the image.
            if (BackgroundService.isInternetConnected()) {
                // 画像ファイルが存在する場合はローカルのものを使う
                if (!(StringUtil.isBlank(mapPath)) &&
                        jp.ne.wi2.tjwifi.common.util.FileUtil.isExisting(mapPath)) {
                    // A local file takes precedence over the network even when connected, so an
                    // already-fetched map is never requested again.
                    imageView.setImageBitmap(BitmapFactory.decodeFile(jp.ne.wi2.tjwifi.common.util.FileUtil.getContentsFullPath(mapPath)));

                } else {
                    // The fetch waits for the first layout pass. The listener removes itself after
                    // its first call, and isGlobalLayoutCompleted limits it to one request for each
                    // fragment instance, even across later calls to this method.
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        // Copies the final local mapPath into the listener so the fetch writes to
                        // the same path that was checked above.
                        private final String path = mapPath;

                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener on the first callback stops later layout
                            // passes from running this code again.
                            imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            //描画完了後に呼出処理
                            if (!isGlobalLayoutCompleted) {
                                setGoogleMapThumbnail(imageView, contents.getContentsSummaryId(), String.valueOf(contents.getLat()), String.valueOf(contents.getLng()), path);
                                isGlobalLayoutCompleted = true;
                            }
                        }
                    });
                }
            } else {
                if (!(StringUtil.isBlank(mapPath)) &&
                        jp.ne.wi2.tjwifi.common.util.FileUtil.isExisting(mapPath)) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(jp.ne.wi2.tjwifi.common.util.FileUtil.getContentsFullPath(mapPath)));

                } else {
                    // Placeholder case: the message layout is given minHeight so it keeps some
                    // height in place of the hidden image.
                    textView.setText(LocalizeUtil.localizable("Icmn030"));
                    layout.setMinimumHeight(minHeight);
                    layout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            // Contents without a usable location (missing, or 0.0,0.0) show no map area at all.
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * google/百度の選択肢を表示するインテントを作成する
     * @return Intent 選択用のインテント
     */
    protected Intent createMapsChooserIntent() {

        // This geo: intent serves only to find installed activities that handle map links, and as
        // the fallback target when no supported map app is found.
        Intent baseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Osaka"));

        final PackageManager packageManager = parentActivity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(baseIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.isEmpty()) {
            // No activity handles geo: links, so the chooser is built around the base intent
            // alone.
            return Intent.createChooser(baseIntent, CHOOSER_TITLE);
        }

        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        // Sorting by display label fixes the order in which the chooser entries are built.
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(packageManager));

        for (ResolveInfo info:list) {
            Intent intent = null;
            String packageName = info.activityInfo.packageName;
            StringBuilder sb = new StringBuilder();
            // Only the two packages named in Type.AppPackageName get an entry; all other map
            // handlers are skipped.
            if (Type.AppPackageName.GOOGLE_MAP.getValue().equals(packageName) ||
                    Type.AppPackageName.BAIDU_MAP.getValue().equals(packageName) ) {
                // インテントの生成は各アプリごとに設定する
                if (Type.AppPackageName.GOOGLE_MAP.getValue().equals(packageName)) {
                    // URI
                    sb.append("google.navigation:q=");
                    sb.append(contents.getLat());
                    sb.append(",");
                    sb.append(contents.getLng());
                    sb.append("&mode=w");
                    Log.w(LOG_TAG, sb.toString());
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
                } else if (Type.AppPackageName.BAIDU_MAP.getValue().equals(packageName)) {
                    // URI
                    sb.append("intent://map/geocoder?location=");
                    sb.append(contents.getLat());
                    sb.append(",");
                    sb.append(contents.getLng());
                    sb.append("&coord_type=gcj02&src=org.example#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    Log.d(LOG_TAG, sb.toString());
                    try {
                        intent = Intent.getIntent(sb.toString());
                    } catch (URISyntaxException e) {
                        // If parsing fails, an empty intent is used; setClassName below still
                        // points it at the resolved activity.
                        intent = new Intent();
                    }
                } else {
                    intent = new Intent();
                }
                // Pinning the exact package and activity makes each entry launch only the app it
                // is labelled with.
                intent.setClassName(packageName, info.activityInfo.name);
                // add to intent list
                intentList.add(new LabeledIntent(intent, packageName, info.loadLabel(packageManager), info.icon));
            }
        }
        // 対象の地図アプリが無い場合は標準の選択ダイアログを表示する
        if (intentList.isEmpty()) {
            return Intent.createChooser(baseIntent, CHOOSER_TITLE);
        }
        // remove last intent from intent list and make as main intent.
        Intent chooser = Intent.createChooser(intentList.remove(intentList.size() - 1), CHOOSER_TITLE);
        // The remaining entries are offered as extra initial choices next to the main target.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) intentList.toArray(new LabeledIntent[intentList.size()]));
        return chooser;
    }

    /**
     * Bundleから詳細画面情報の復旧
     * @param savedInstanceState Bundle
     */
    protected void restoreSavedInstanceState(Bundle savedInstanceState) {
        // Rebuilds contents from the keys written in onSaveInstanceState; every missing String
        // becomes "" and every missing list an empty ArrayList, so the fields are not null after
        // restore.
        contents = new BaseDetailContents(
                (savedInstanceState.getString("contentsTitle") != null) ? savedInstanceState.getString("contentsTitle") : "",
                (savedInstanceState.getStringArrayList("bigCategoryName") != null) ? savedInstanceState.getStringArrayList("bigCategoryName") : new ArrayList<String>(),
                (savedInstanceState.getStringArrayList("smallCategoryName") != null) ? savedInstanceState.getStringArrayList("smallCategoryName") : new ArrayList<String>(),
                (savedInstanceState.getStringArrayList("imageFilePath") != null) ? savedInstanceState.getStringArrayList("imageFilePath") : new ArrayList<String>(),
                (savedInstanceState.getString("mapFilePath") != null) ? savedInstanceState.getString("mapFilePath") : "",
                (savedInstanceState.getString("address")) != null ? savedInstanceState.getString("address") : "",
                (savedInstanceState.getString("businessHours")) != null ? savedInstanceState.getString("businessHours") : "",
                (savedInstanceState.getString("tel")) != null ? savedInstanceState.getString("tel") : "",
                (savedInstanceState.getString("moreInfoUrl")) != null ? savedInstanceState.getString("moreInfoUrl") : "",
                (savedInstanceState.getString("deliveryDatetime")) != null ? savedInstanceState.getString("deliveryDatetime") : "",
                (savedInstanceState.getString("elapsedTime")) != null ? savedInstanceState.getString("elapsedTime") : "",
                (savedInstanceState.getString("contentsSummaryMessage")) != null ? savedInstanceState.getString("contentsSummaryMessage") : "",
                savedInstanceState.getDouble("lat"),
                savedInstanceState.getDouble("lng"),
                (savedInstanceState.getString("likeCount")) != null ? savedInstanceState.getString("likeCount") : "",
                (savedInstanceState.getString("dislikeCount")) != null ? savedInstanceState.getString("dislikeCount") : "",
                (savedInstanceState.getString("favoriteIconCode")) != null ? savedInstanceState.getString("favoriteIconCode") : "",
                UIColor.blackColor(),
                (savedInstanceState.getString("commentCount")) != null ? savedInstanceState.getString("commentCount") : "",
                (savedInstanceState.getString("checkInCount")) != null ? savedInstanceState.getString("checkInCount") : "",
                (savedInstanceState.getBoolean("checkInAllowedFlag")),
                (savedInstanceState.getBoolean("checkInPerformedFlag")),
                (savedInstanceState.getString("contentsSummaryId")) != null ? savedInstanceState.getString("contentsSummaryId") : "",
                (savedInstanceState.getString("zip") != null) ? savedInstanceState.getString("zip") : "",
                (savedInstanceState.getString("deliveryOrRankingContentsId") != null) ? savedInstanceState.getString("deliveryOrRankingContentsId") : "",
                Type.LikeDislikePerformed.getType(savedInstanceState.getString("likeDislikePerformedFlag")),
                Type.ContentsType.getType(savedInstanceState.getString("contentsType")),
                (savedInstanceState.getString("sponsorId")) != null ? savedInstanceState.getString("sponsorId") : "",
                (savedInstanceState.getString("orgContentsId")) != null ? savedInstanceState.getString("orgContentsId") : "",
                (savedInstanceState.getString("recommendId")) != null ? savedInstanceState.getString("recommendId") : "",
                (Type.DeliveryType.getType(savedInstanceState.getString("deliveryType")) != null ? Type.DeliveryType.getType(savedInstanceState.getString("deliveryType")) : Type.DeliveryType.PUSH),
                (savedInstanceState.getString("holiday")) != null ? savedInstanceState.getString("holiday") : "",
                (savedInstanceState.getString("snsShareFlag")) != null ? savedInstanceState.getString("snsShareFlag") : "",
                (savedInstanceState.getString("deliveryPlatform")) != null ? savedInstanceState.getString("deliveryPlatform") : "",
                (savedInstanceState.getString("commentAllowFlag")) != null ? savedInstanceState.getString("commentAllowFlag") : "",
                (savedInstanceState.getString("contentsKbn")) != null ? savedInstanceState.getString("contentsKbn") : "",
                (savedInstanceState.getString("deliveryLanguage")) != null ? savedInstanceState.getString("deliveryLanguage") : ""
        );
    }

    /**
     * Validate to check if this contents has location.
     * @param lat
     * @param lng
     * @return boolean
     */
    @Override
    protected Boolean checkLatLng(Double lat, Double lng) {
        // Both coordinates must pass NumberUtil.isNotEmpty before their values are checked.
        if (NumberUtil.isNotEmpty(lat) && NumberUtil.isNotEmpty(lng)) {
            // 緯度と経度が「0.0」の場合は地図を表示しない
            if (lat != 0.0 || lng != 0.0) {
                return true;
            }
        }
        return false;
    }

    public BaseDetailContents getContents() {
        return contents;
    }

    /**
     * Replaces the shown contents; it does not reset isGlobalLayoutCompleted, so a map already
     * fetched by this instance is not fetched again.
     */
    public void setContents(BaseDetailContents contents) {
        this.contents = contents;
    }
}
