package jp.ne.wi2.tjwifi.common.util;

/**
 * アラームのリクエストID計算
 */
public final class AlarmRequestCalculator {

    /**
     * プライベートコンストラクタ
     */
    private AlarmRequestCalculator() {
        // インスタンス生成させない
    }

    /**
     * 通知時刻からリクエストIDを作成する。<br>
     * 通知時刻（秒単位）をintの範囲に収めた値。同じ通知時刻からは同じIDになる。
     *
     * @param pushTime 通知時刻（エポックミリ秒）
     * @return リクエストID
     */
    public static int createAlarmRequestId(long pushTime) {
        return (int) ((pushTime / 1000L) % Integer.MAX_VALUE);
    }
}
