package jp.ne.wi2.tjwifi.background.task.base;

import android.content.Context;
import android.content.Intent;

/**
 * ネットワークのスキャン結果を処理する.
 */
public interface ScanResultsAvailable {

    /**
     * コールバック
     * ネットワークスキャン結果取得.
     *
     * @param context コンテキスト
     * @param intent インテント
     */
    void onScanResultsAvailable(Context context, Intent intent);
}
