/*
 * Builds and posts notifications under one app-wide channel whose ID is the package name plus a
 * fixed suffix. On Android 8.0 and later, the constructor registers that channel with low
 * importance so that builders can attach to it; older versions use the channel-less builder.
 * Callers take the preset builder from getNotification, adjust it, then pass it with an ID to
 * notify. The NotificationManager is fetched on first use and cached for the instance.
 */
package jp.ne.wi2.tjwifi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;

/**
 * NotificationHelper
 */
public class NotificationHelper extends ContextWrapper {

    /** 通知チャンネルID */
    private static final String CHANNEL_GENERAL_ID = TjwifiApp.getInstance().getPackageName()
            + ".Notification.Channel";

    /** Notificationマネージャー */
    private NotificationManager manager;

    /**
     * コンストラクタ
     *
     * @param context {@link Context}
     */
    public NotificationHelper(final Context context) {
        // The wrapped context must be set first, because getManager relies on getSystemService
        // from it.
        super(context);

        if (isOreoOrLater()) {
            final NotificationChannel channel = new NotificationChannel(// @formatter:off
                    CHANNEL_GENERAL_ID, "General Notifications", NotificationManager.IMPORTANCE_LOW
            );// @formatter:on
            // The channel is registered here, before any builder uses its ID; the platform accepts
            // registering the same ID again on each construction.
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * 通知作成
     *
     * @return {@link Notification.Builder}
     */
    @SuppressWarnings("deprecation")
    public Notification.Builder getNotification() {
        final Notification.Builder builder;

        if (isOreoOrLater()) {
            // The channel ID must be the one registered in the constructor.
            builder = new Notification.Builder(this, CHANNEL_GENERAL_ID);
        } else {
            builder = new Notification.Builder(this);
        }

        // The title is always the app name; callers can override the text or other fields on the
        // returned builder before notify.
        return builder.setContentTitle(getString(R.string.app_name)).setContentText("")//
                .setSmallIcon(R.drawable.ic_notification);
    }

    /**
     * 通知実行
     *
     * @param id ID
     * @param builder {@link Notification.Builder}
     */
    @SuppressWarnings("deprecation")
    public void notify(final int id, final Notification.Builder builder) {
        // Posting again with the same id replaces the earlier notification with that id.
        getManager().notify(id, builder.build());
    }

    /**
     * Notificationマネージャー
     *
     * @return {@link NotificationManager}
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Android 8.0以降判定
     *
     * @return True:Android 8.0以降
     */
    private boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
