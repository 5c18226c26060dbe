package jp.ne.wi2.tjwifi.service.facade.setting;

import java.util.List;
import java.util.Set;

import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountReacquireDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountStatusDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountUnregistrationDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AccountUpgradeDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.AgreeResultDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.ConfiguredSsidsDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.FoundWi2SsidInfoDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.LocalAccountStatusDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.RecommendRegisterDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.RecommendSyncTokenDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.WifiStatusDto;

/**
 * このインターフェースは各種設定関連機能のファサードクラスです。
 */
public interface SettingFacade {

    /**
     * WiFiステータスを取得します。
     * 
     * @return WiFiの状態を格納したDTO
     */
    WifiStatusDto getWifiStatus();

    /**
     * ユーザ固有のアカウント状態を取得します。
     * 
     * @return アカウント状態を格納したDTO
     */
    LocalAccountStatusDto getLocalAccountStatus();

    /**
     * ユーザ固有のアカウント状態を保存します。
     * 
     * @param accountStatusDto アカウント状態を格納したDTO
     */
    void saveLocalAccountStatus(LocalAccountStatusDto accountStatusDto);

    /**
     * アカウント状態を取得します。
     * 
     * @return アカウント状態情報を格納したDTO
     */
    AccountStatusDto getAccountStatus();

    /**
     * WiFiを使用可能な状態にします。
     */
    void turnOnWifi();

    /**
     * セキュアでないWiFiとの接続を切断します。
     */
    void disconnectNonSecureWifi();

    /**
     * Wi2 WiFiの接続情報を設定します。
     * 
     * @return 設定結果
     */
    boolean setupWi2WifiConfig();

    /**
     * 端末に設定済みのSSIDのリストを取得します。
     * 
     * @return 設定済みSSIDのリスト
     */
    List<ConfiguredSsidsDto> getConfiguredSsids();

    /**
     * 指定したSSIDのWIFI接続をします。
     *
     * @param ssid SSID
     */
    void connectWifi(String ssid);

    /**
     * アカウント退会をします。
     * 
     * @return 退会処理結果を格納したDTO
     */
    AccountUnregistrationDto unregistrationAccount();

    /**
     * 特定おすすめ登録を行います。
     * 
     * @return 特定おすすめ登録結果を格納したDTO
     */
    RecommendRegisterDto recommendRegister();

    /**
     * 特定おすすめのシンクロトークンを更新します。
     * 
     * @return シンクロトークン更新結果を格納したDTO
     */
    RecommendSyncTokenDto recommendSynctoken();

    /**
     * バックグラウンド停止設定を登録します。
     */
    void registerBackgroundSuspending(boolean debug);

    /**
     * 自宅と思われるネットワークを登録します。
     * 
     * @param networkClasses 自宅と思われる無線LANアクセスポイントのネットワーククラス
     */
    void registerHomeNetworks(Set<String> networkClasses);

    /**
     * 利用者規約同意を行います。
     * 
     * @return 利用者規約同意処理結果を格納したDTO
     */
    AgreeResultDto agree();

    /**
     * アカウント再取得処理を行います。
     * 
     * @return アカウント再取得処理結果を格納したDTO
     */
    AccountReacquireDto reacquireAccount();

    /**
     * WiFi圏内で見つかったWi2のSSID情報を取得します。
     * 
     * @return 見つかったSSID情報を格納したDTO
     */
    FoundWi2SsidInfoDto getFoundWi2SsidInfo();

    /**
     * アカウント階級更新処理を行います。
     *
     * @param planId プランID
     * @return アカウント階級更新処理結果を格納したDTO
     */
    AccountUpgradeDto upgradeAccount(String planId);
}
