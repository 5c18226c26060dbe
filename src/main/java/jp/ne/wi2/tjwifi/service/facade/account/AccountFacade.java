package jp.ne.wi2.tjwifi.service.facade.account;

import jp.ne.wi2.tjwifi.kotlin.AccountUnregistrationDto;
import jp.ne.wi2.tjwifi.kotlin.AgreeResultDto;
import jp.ne.wi2.tjwifi.kotlin.UpgradeResultDto;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountMappingVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUpgradeVo;

/**
 * 認証Facadeクラス
 */
public interface AccountFacade {

    /**
     * アカウント状態確認
     *
     * @return アカウント状態
     */
    AccountStatusVo getStatus();

    /**
     * アカウント状態を更新する
     *
     * @return アカウント状態
     */
    AccountStatusVo updateAccountStatus();

    /**
     * アカウント登録/号数変更
     *
     * @return アカウント登録された場合はtrue
     */
    boolean register();

    /**
     * アカウントマッピング
     *
     * @return マッピング結果
     */
    AccountMappingVo mapping();

    /**
     * アカウント再作成
     *
     * @return アカウント再作成結果
     */
    AccountReacquireVo reacquire();

    /**
     * アカウントアップグレード
     *
     * @param mcc MCC
     * @param imsi IMSI
     * @return AccountUpgradeVo
     */
    AccountUpgradeVo upgrade(String mcc, String imsi);

    /**
     * アカウント登録
     *
     * @return AgreeResultDto
     */
    AgreeResultDto agree();

    /**
     * アカウント アップグレード関連処理
     *
     * @param mcc mcc
     * @param imsi imsi
     * @return upgradeResultDto
     */
    UpgradeResultDto upgradeAccount(String mcc, String imsi);

    /**
     * アカウント削除
     *
     * @return AccountUnregistrationDto
     */
    AccountUnregistrationDto unregistrationAccount();

    /**
     * アカウント情報 同期
     */
    void syncAccount();

    /**
     * アカウント情報 再同期通知
     *
     * @return Boolean
     */
    Boolean notifyInfoSync();
}
