/*
 * Cancels scheduled alarm broadcasts, posts the app's single status-bar notification, and loads
 * notification thumbnails through Glide. clearAlarm rebuilds each PendingIntent from the alarm's
 * receiver class, its action and a request ID derived from its push time, so it can cancel only an
 * alarm registered with those same values. notify picks the builder by SDK level and, from Android
 * 8.0, hands the posting to BackgroundService. getBitmapFromPath scales only the small thumbnail
 * by the density that getImageFactor returns.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.log.Log;

/**
 * 通知ユーティリティ
 */
public final class NotificationUtil {

    private static final String LOG_TAG = NotificationUtil.class.getName();

    /**
     * アラームの削除を行います。<br>
     * AlarmManagerに登録されたスケジュールをキャンセルします。
     * @param alermList 削除するアラームの一覧
     */
    public static void clearAlarm(List<Alarm> alermList) {

        Context context = TjwifiApp.getContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for (Alarm alerm : alermList) {
            Intent intent = new Intent(context, alerm.getReceiverClass());
            intent.setAction(alerm.getActionName());

            // 通知時刻からリクエストIDを作成
            int requestId = AlarmRequestCalculator.createAlarmRequestId(alerm.getPushTime());

            // getBroadcast matches an existing PendingIntent by request code and by the intent's
            // component and action, not its extras. Without FLAG_NO_CREATE it creates one when
            // none exists, and the two cancels below then discard it.
            int flag = (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent, flag);

            // am.cancel removes the schedule from AlarmManager, and pendingIntent.cancel also
            // invalidates the token itself, so nothing holding it can fire it later.
            am.cancel(pendingIntent);
            pendingIntent.cancel();

            // 時刻のログ出力用フォーマット
            String message = "yyyy/MM/dd HH:mm:ss";
            String strDate = DateUtil.format(new Date(alerm.getPushTime()), message);

            // キャンセル時のログ
            Log.w(LOG_TAG, "アラームを削除しました。 time=" + strDate + ", requestId=" + requestId);
        }
    }

    /**
     *
     * 通知を行います。
     * @param message : テキストでプッシュに表示する内容
     */
    public static void notify(String message) {

        Context context = BackgroundService.getInstance().getApplicationContext();
        // The value 99 travels only as the tap intent's "id" extra; the notification itself is
        // posted under ID 1 below.
        int id = 99;

        Intent intent = new Intent(context, BackgroundService.NotificationReceiver.class);
        intent.setAction("jp.ne.wi2.tjwifi.OPEN_NOTIFY");
        intent.putExtra("id", id);
        // With the fixed request code 0 and FLAG_UPDATE_CURRENT, every call shares one
        // PendingIntent whose extras are replaced by the latest ones.
        PendingIntent pendingIntent =
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 以上の場合は BackgroundService から Builder を取得します。
            builder = BackgroundService.getNotificationManager();
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setSmallIcon(R.drawable.ic_notification)
                .setWhen(System.currentTimeMillis())
                .setTicker(context.getString(R.string.android_push_notify_message))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setPriority(Notification.PRIORITY_DEFAULT);

        //Android 5.0以上の場合はセット
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ロック画面の設定
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is built on every SDK level, but only the pre-8.0 branch posts it; on
        // 8.0 and later the builder is passed on instead.
        @SuppressWarnings("deprecation")
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Posting always uses ID 1, so a new message replaces the one already shown rather
            // than adding a second.
            BackgroundService.notify(1, builder);
        } else {
            notificationManager.notify(1, notification);
        }

    }

    /**
     * 通知コンテンツ用のサムネイル画像を取得します。
     * @param strPath : サムネイルURL
     * @param isLargeSize : 大きいサイズの場合はtrue、小さいサイズの場合はfalse
     * @return 通知コンテンツ用サムネイル画像
     */
    public static Bitmap getBitmapFromPath(String strPath, boolean isLargeSize) {

        Context context = TjwifiApp.getContext();
        Resources res = context.getResources();
        // Density is applied only to the small size; at density 2.0 the small request becomes 240
        // x 180 pixels, while the large one stays 1024 x 512.
        float imageFactor = getImageFactor(res);

        Bitmap bitmap = null;

        // 画像サイズ
        int imgWidth = isLargeSize ? 1024 : 120;
        int imgHeight = isLargeSize ? 512 : 90;

        try {
            // The large image is center-cropped to fill the box, and the small one is fit inside
            // it. get() blocks the calling thread until Glide finishes.
            if (isLargeSize) {
                bitmap = (Bitmap) Glide.with(context)
                        .load(strPath)
                        .asBitmap()
                        .centerCrop()
                        .into(imgWidth, imgHeight).get();
            } else {
                bitmap = (Bitmap) Glide.with(context)
                        .load(strPath)
                        .asBitmap()
                        .fitCenter()
                        .into((int) (imgWidth * imageFactor), (int) (imgHeight * imageFactor)).get();
            }

        } catch (ExecutionException | InterruptedException exception) {
            // On a failed or interrupted load bitmap stays null, so callers must handle a null
            // result.
            Log.w(LOG_TAG, "通知コンテンツの画像の取得が失敗でした。 strPath=" + strPath);
        }

        return bitmap;
    }

    /**
     * 画像倍率（画面密度）を取得します。
     * @param resource : リソース
     * @return 画像倍率
     */
    public static float getImageFactor(Resources resource) {
        DisplayMetrics metrics = resource.getDisplayMetrics();
        return metrics.density;
    }

}
