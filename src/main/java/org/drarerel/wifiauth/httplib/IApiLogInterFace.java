package org.drarerel.wifiauth.httplib;

/**
 * 通信ログの出力先
 */
public interface IApiLogInterFace {
    /**
     * ログを保存する
     *
     * @param message ログメッセージ
     * @param level   ログレベル("info", "warn", "error")
     * @param output  true:ログ出力も行う
     */
    void save(String message, String level, boolean output);
}
