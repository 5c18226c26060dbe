/*
 * Shared base for recommendation tasks: it keeps the last Wi-Fi status and shows a recommendation
 * either as a system notification or as an in-app broadcast. onAccountStatusChecked stores the
 * status from SettingFacade and replaces it only when the connected SSID changes; losing reachable
 * internet clears it. notifyRecommendation posts a notification when TjwifiApp is not in the
 * foreground, and otherwise broadcasts a request to show the recommendation detail. On Android 7
 * and later it picks a text-only, thumbnail or big-image layout from the content's image paths,
 * and the createRemoteView overloads build the layout for each OS level.
 */
package jp.ne.wi2.tjwifi.background.task.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.NotificationUtil;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.RecommendationDto;
import jp.ne.wi2.tjwifi.kotlin.SettingFacade;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * レコメンデーション通知クラス.
 */
public abstract class BaseNotifyTask extends BaseTask implements AccountStatusChecked, InternetConnectionChanged {

    /**
     * 前回のWi-Fi状態.
     */
    private WifiStatusDto previousWifiStatusDto = null;

    /**
     * The tag is the fully qualified class name, unlike the simple name used by the location base
     * class.
     */
    private final String LOG_TAG = BaseNotifyTask.class.getName();

    private final SettingFacade settingFacade = new SettingFacadeDefaultImpl();

    /**
     * コンストラクタ.
     *
     * @param context アプリケーションコンテキスト.
     */
    public BaseNotifyTask(Context context) {
        super(context);
    }

    @Override
    public void onAccountStatusChecked() {
        // The stored status changes only for accounts that AccountStatusUtil treats as active,
        // expired or initialized; for any other account it stays as it is.
        if (AccountStatusUtil.isActiveOrExpiredOrInitializedAccount(Profile.getI2Account())) {
            WifiStatusDto wifiStatusDto = settingFacade.getWifiStatus();
            // The first check stores the status outright. Later checks replace it only when the
            // connected SSID differs, so reconnecting to the same SSID keeps the older object.
            if (previousWifiStatusDto != null) {
                if (!previousWifiStatusDto.getConnectedSsid().equals(wifiStatusDto.getConnectedSsid())) {
                    previousWifiStatusDto = wifiStatusDto;
                }
            } else {
                previousWifiStatusDto = wifiStatusDto;
            }
        }
    }

    /**
     * Regaining internet does nothing here; the status is stored again by the next account status
     * check.
     */
    @Override
    public void onUpdateReachableInternetConnected() {
    }

    @Override
    public void onUpdateReachableInternetDisconnected() {
        // Clearing the status means the next account status check stores the current Wi-Fi status
        // unconditionally.
        previousWifiStatusDto = null;
    }

    /**
     * レコメンド通知処理.
     *
     * @param recomend 表示するレコメンドデータ.
     * @param notificationId 表示するNotification ID.
     * @param deliveryContentsId 表示するコンテンツID.
     */
    protected void notifyRecommendation(RecommendationDto recomend, int notificationId, String deliveryContentsId) {
        // In the background the user is told through the status bar. In the foreground the app
        // shows the detail itself through a broadcast, and no notification is posted.
        if (!TjwifiApp.isForeground()) {
            // フォアグランドではない場合
            // Notification を発行
            NotificationManager notifyManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Log.d(LOG_TAG, String.format("recomendId = %s, recomendationContentsId = %s, notificationId = %d, deliveryContentsId = %s",recomend.getRecommendId(), recomend.getContentsId(), notificationId, deliveryContentsId));

            // The parsed contents id serves as both the PendingIntent request code and the
            // notification id. An unparsable value such as "abc" leaves it at 0, so all such
            // notifications share id 0 and replace one another.
            int id = 0;
            try{
                id = Integer.parseInt(deliveryContentsId);
            }catch (Exception e){
                Log.d(LOG_TAG, String.format("parse error -> %s", deliveryContentsId));
            }

            // 通知をトラッキングするためにレシーバを用意する
            Intent notifyIntent = new Intent(getContext(), BackgroundService.NotificationReceiver.class);
            // NotificationReceiver gets this action and these extras when the notification is
            // tapped; the id extra carries the raw string, not the parsed int.
            notifyIntent.setAction("jp.ne.wi2.tjwifi.OPEN_NOTIFY");
            notifyIntent.putExtra("id", deliveryContentsId);
            notifyIntent.putExtra("recomendId", recomend.getRecommendId());
            notifyIntent.putExtra("contents_id", recomend.getContentsId());
            notifyIntent.putExtra("sponsor_id", recomend.getSponsorId());

            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
            // request code, and FLAG_IMMUTABLE is required when targeting Android 12 or later.
            PendingIntent viewIntent = PendingIntent.getBroadcast(getContext(), id, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder builder;
            // On Android 8 and later the builder comes from BackgroundService instead of being
            // created here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = BackgroundService.getNotificationManager();
            } else {
                builder = new Notification.Builder(getContext());
            }

            // These settings apply to every layout: the notification cancels itself on tap, uses
            // maximum priority and has vibration as its only default.
            builder.setSmallIcon(R.drawable.ic_notification)
                    .setTicker(getContext().getString(R.string.android_push_notify_message))
                    .setContentText(recomend.getMessage())
                    .setAutoCancel(true)
                    .setContentIntent(viewIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_VIBRATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 通知バージョンが7以上の場合
                ContentFacadeDefaultImpl contentFacade = new ContentFacadeDefaultImpl();
                Map<String, String> mapData = contentFacade.getImagePaths(deliveryContentsId);
                if (mapData.isEmpty()) {
                    // 通常表示
                    builder.setCustomContentView(createRemoteView(recomend));
                } else {
                    String thumbnail = mapData.get("thumbnail");
                    String bigImage = mapData.get("image");
                    // サムネが存在する場合はそれを
                    if (!thumbnail.isEmpty()) {
                        builder.setCustomContentView(createRemoteView(recomend, thumbnail, false));
                    } else if (!bigImage.isEmpty()) {
                        // ビッグが存在する場合、足りない情報はロングバージョンからセット
                        RemoteViews remoteViewsBig = createRemoteView(recomend, bigImage, true);
                        RemoteViews remoteViewsLong = createRemoteView(recomend);
                        builder.setCustomBigContentView(remoteViewsBig).setCustomContentView(remoteViewsLong).setPriority(Notification.PRIORITY_MAX);
                    } else {
                        builder.setCustomContentView(createRemoteView(recomend));
                    }
                    builder.setPriority(Notification.PRIORITY_MAX);
                }
            } else {
                // バージョンが下の場合はデフォルトの値のみ提供
                builder.setContent(createRemoteView(recomend));
            }

            // On Android 5 and later the full content shows on the lock screen and the
            // notification is filed as a recommendation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
            }

            // The built Notification is posted only on the branch for versions before Android 8;
            // on Android 8 and later BackgroundService gets the builder and the id instead.
            Notification notify = builder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BackgroundService.notify(id, builder);
            } else {
                notifyManager.notify(id, notify);
            }
        } else {
            // フォアグランドの場合

            // レコメンド詳細レイヤー表示
            Intent intent = new Intent("jp.ne.wi2.tjwifi.RECOMMEND_DETAIL_DISPLAY");
            // Receivers of this action get the raw contents id and use it to show the
            // recommendation detail.
            intent.putExtra("recommendDeliveryContentsId", deliveryContentsId);
            getContext().sendBroadcast(intent);
        }
    }

    private RemoteViews createRemoteView(RecommendationDto recomend) {
        return this.createRemoteView(recomend, "", false);
    }

    /**
     * Android 7 and later use the os7 layout. With a path, the frame not in use is hidden, and the
     * chosen frame shows the decoded bitmap or is hidden as well when decoding returns null. With
     * an empty path both frames are hidden. Older versions use the legacy layout with a timestamp
     * and ignore the image arguments, and the message text is set in every case.
     */
    private RemoteViews createRemoteView(RecommendationDto recomend, String imagePath, Boolean isBigImage) {
        RemoteViews remoteViews;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // OSバージョンが７以降の場合
            remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.layout_custom_notification_os7);
            if (!imagePath.isEmpty()) {
                // 画像パスが存在するはず
                if (isBigImage) {
                    // 画像がビッグの場合
                    // 標準枠を消す
                    remoteViews.setViewVisibility(R.id.thumbnail_contain, View.GONE);
                    Bitmap updateImageBitmap = NotificationUtil.getBitmapFromPath(imagePath, true);
                    if (updateImageBitmap != null) {
                        remoteViews.setImageViewBitmap(R.id.big_image, updateImageBitmap);
                    } else {
                        remoteViews.setViewVisibility(R.id.big_image_contain, View.GONE);
                    }
                } else {
                    // 画像がサムネの場合
                    remoteViews.setViewVisibility(R.id.big_image_contain, View.GONE);
                    Bitmap updateImageBitmap = NotificationUtil.getBitmapFromPath(imagePath, false);
                    if (updateImageBitmap != null) {
                        remoteViews.setImageViewBitmap(R.id.thumbnail, updateImageBitmap);
                    } else {
                        remoteViews.setViewVisibility(R.id.thumbnail_contain, View.GONE);
                    }
                }
            } else {
                // 画像枠は消す
                remoteViews.setViewVisibility(R.id.big_image_contain, View.GONE);
                remoteViews.setViewVisibility(R.id.thumbnail_contain, View.GONE);
            }
        } else {
            // OSバージョンが７未満の場合
            remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.layout_custom_notification);
            // Locale.ENGLISH keeps the formatted time independent of the device locale.
            remoteViews.setTextViewText(R.id.time, new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(System.currentTimeMillis()));
        }

        // 本文は必須
        remoteViews.setTextViewText(R.id.content, recomend.getMessage());
        return remoteViews;
    }

    /**
     * In this variant the title goes in the app_name view with both image frames hidden on Android
     * 7 and later; older versions show it in the title view next to a timestamp.
     */
    private RemoteViews createRemoteView(String title, String message) {
        RemoteViews remoteViews;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // OSバージョンが７以降の場合
            remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.layout_custom_notification_os7);
            remoteViews.setViewVisibility(R.id.big_image_contain, View.GONE);
            remoteViews.setViewVisibility(R.id.thumbnail_contain, View.GONE);
            remoteViews.setTextViewText(R.id.app_name, title);
        } else {
            // OSバージョンが７未満の場合
            remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.layout_custom_notification);

            // 時刻とタイトル
            remoteViews.setTextViewText(R.id.time, new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(System.currentTimeMillis()));
            remoteViews.setTextViewText(R.id.title, title);
        }
        remoteViews.setTextViewText(R.id.content, message);

        return remoteViews;
    }
}
