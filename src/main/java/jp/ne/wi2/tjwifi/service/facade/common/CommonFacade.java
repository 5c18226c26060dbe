package jp.ne.wi2.tjwifi.service.facade.common;

import java.util.Date;

import jp.ne.wi2.tjwifi.service.facade.dto.common.SendLogResultDto;

/**
 * Commonファサード
 */
public interface CommonFacade {

    /**
     * アプリケーションの稼働期間の履歴ログの登録
     *
     * @param activeTime アクティビティ期間
     */
    void registerApplicationRunningPeriodLog(Date activeTime);

    /**
     * 位置情報の履歴ログの登録
     *
     * @param latitude  緯度
     * @param longitude 経度
     */
    void registerLocationLog(Double latitude, Double longitude);

    /**
     * 履歴ログの送信.
     *
     * @return 送信結果
     */
    SendLogResultDto sendLog();

    /**
     * 履歴ログ送信チェックサイクル.
     *
     * @return チェックサイクル(分)
     */
    long getCheckCycleMinutes();

}
