/*
 * Groups Wi-Fi connection configurations into named providers. Each constant carries a flag for
 * SSID-only automatic login and an immutable list of configurations, plus the SSIDs taken from
 * that list in the same order. The first constant has nine configurations, the second has one, and
 * the last has none.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConfigurationState;

/**
 * パブリックWi-Fi接続情報(Android 9以下のWi-Fi設定用)。
 */
public enum PublicWifi implements IPublicWifi {

    /** Wi2 */
    Wi2(true,
            CONFIG_WI2,
            CONFIG_00000JAPAN,
            CONFIG_WI2PREMIUM,
            CONFIG_WI2_CLUB,
            CONFIG_0000WI2,
            CONFIG_WI2PREMIUM_CLUB,
            CONFIG_WI2_FREE,
            CONFIG_WIFI_SQUARE,
            CONFIG_WI2_EAP),
    /** 非常時Wi-Fi */
    DISASTER(false,
            CONFIG_00000JAPAN),
    /** UQ(アプリに登録するSSIDなし) */
    UQ(false);

    /** Ssid単体での自動ログインをサポートしているか */
    private final boolean supportedLogin;

    /** 接続設定 */
    private final List<WifiConfigurationState> configs;

    /** SSID */
    private final List<String> ssids;

    /**
     * The parameter is varargs, so a constant that lists no configurations gets empty lists rather
     * than null.
     */
    PublicWifi(boolean supportedLogin, WifiConfigurationState... configs) {
        this.supportedLogin = supportedLogin;
        // The list is a read-only view over the varargs array, which only this constructor can
        // see.
        this.configs = Collections.unmodifiableList(Arrays.asList(configs));
        List<String> list = new ArrayList<>();
        // SSIDs are copied in order and duplicates are kept, so index i of ssids always matches
        // index i of configs.
        for (WifiConfigurationState config : configs) {
            list.add(config.ssid);
        }
        this.ssids = Collections.unmodifiableList(list);
    }

    @Override
    public List<WifiConfigurationState> getConfigs() {
        return configs;
    }

    @Override
    public List<String> getSsids() {
        return ssids;
    }

    @Override
    public boolean isSupportedLogin() {
        return supportedLogin;
    }
}
