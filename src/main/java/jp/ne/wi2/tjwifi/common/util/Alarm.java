/*
 * Plain mutable holder for one scheduled local notification: the receiver class, the action name
 * and the fire time. It is read and written through getters and setters.
 */
package jp.ne.wi2.tjwifi.common.util;

/**
 * 登録したアラーム（ローカル通知）の情報<br>
 * JSON（Profile.getUdefLocalPushRegisterAlarms）との相互変換に使う。
 */
public class Alarm {

    /** 受信するレシーバのクラス */
    private Class<?> receiverClass;

    /** アクション名 */
    private String actionName;

    /** 通知時刻（エポックミリ秒） */
    private long pushTime;

    /**
     * コンストラクタ（JSON変換用）
     */
    public Alarm() {
    }

    /**
     * コンストラクタ
     */
    public Alarm(Class<?> receiverClass, String actionName, long pushTime) {
        // The empty constructor with the setters lets a JSON converter fill fields one by one,
        // while this constructor sets all three at once.
        this.receiverClass = receiverClass;
        this.actionName = actionName;
        this.pushTime = pushTime;
    }

    public Class<?> getReceiverClass() {
        return receiverClass;
    }

    public void setReceiverClass(Class<?> receiverClass) {
        this.receiverClass = receiverClass;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public long getPushTime() {
        return pushTime;
    }

    /**
     * pushTime is in epoch milliseconds, the same unit as System.currentTimeMillis.
     */
    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }
}
