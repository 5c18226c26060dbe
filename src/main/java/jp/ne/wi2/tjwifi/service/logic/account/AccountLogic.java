package jp.ne.wi2.tjwifi.service.logic.account;

import androidx.annotation.Nullable;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountMappingVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountRegisterVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUnSubscribeVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountUpgradeVo;

/**
 * アカウント関連のロジック
 */
public interface AccountLogic {

    //  新規アカウント登録 + プロフィール取得
    AccountSubscribeVo subscribe(String mcc, String imsi, Type.CalledProcess process);
    //  新規アカウント登録 + プロフィール取得（バージョン3互換）
    AccountSubscribeVo subscribe(String mcc, String imsi);
    //  既存契約アカウント登録
    AccountRegisterVo register(String registerCode);
    //  アカウント復旧
    AccountReacquireVo reacquire();
    //  コード連携登録
    AccountUpgradeVo upgrade(String upgradeCode, String upgradeKey);
    //  コード連携登録（プレミアムコードのみ）
    AccountUpgradeVo upgrade(String premiumCode);
    //  アカウント解約
    AccountUnSubscribeVo unsubscribe();
    //  EPIDマッピング
    AccountMappingVo mapping();
    // 通知情報の同期
    Type.ApiResultCode notifyInfoSync();

    /**
     * VISIT JAPAN APIのユーザー登録・最新Traveler ID設定
     * @param accountId
     * @param firstName
     * @param lastName
     * @return
     */
    Type.ApiResultCode checkAndRegisterVisitJapan(String accountId, @Nullable String firstName,  @Nullable String lastName, String birthDate, String countryCode);

    // Status相当API + プロフィール取得
    AccountStatusVo getStatus();

}
