/*
 * Lets the user choose which configured SSIDs count as preferred home networks. onCreate loads the
 * SSIDs from SettingFacadeDefaultImpl and wraps each in a HomeSettingsBean, using its list
 * position as id and the preferred flag as check mark. It then hands the list to a
 * HomeSettingsAdapter shown in the ListView. Done reads the beans back from the adapter and
 * collects the checked names; on Android Q and later it gives those networks priority through
 * WifiUtil. It then stores them in Profile, flushes, and closes. Back only finishes, so nothing
 * chosen on the screen is stored.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.SettingFacade;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.Bean.home.HomeSettingsBean;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeSettingsAdapter;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.ConfiguredSsidsDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * Settingsのwifi設定画面.
 */
public class SettingWifiActivity extends HomeBaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.activity_setting_wifi)
    LinearLayout activitySettingWifi;
    @BindView(R.id.home_setting_back_btn)
    TextView homeSettingCancelBtn;
    @BindView(R.id.home_setting_wifi_title)
    TextView homeSettingWifiTitle;
    @BindView(R.id.home_setting_done_btn)
    TextView homeSettingDoneBtn;
    @BindView(R.id.home_setting_wifi_listview)
    ListView homeSettingWifiListView;

    /**
     * Built in onCreate; onClick reads the beans from it on Done, so Done depends on onCreate
     * having run.
     */
    private HomeSettingsAdapter mAdapter;
    private List<HomeSettingsBean> homeSettingsBeanList;
    SettingFacade settingFacade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivityFinishReceiver();
        // Viewを設定
        setContentView(R.layout.activity_home_settings_wifi);
        ButterKnife.bind(this);
        activitySettingWifi.setBackgroundColor(getResources().getColor(R.color.color_base_white));
        // 編集要素
        homeSettingCancelBtn.setText(LocalizeUtil.localizable("Ccmn003"));
        homeSettingWifiTitle.setText(LocalizeUtil.localizable("Cstg031"));
        homeSettingDoneBtn.setText(LocalizeUtil.localizable("Ccmn007"));

        homeSettingCancelBtn.setTypeface(FontUtil.getTypefaceFromAssets(this));

        // 一覧表示データ取得
        SettingFacadeDefaultImpl ksi = new SettingFacadeDefaultImpl();
        this.settingFacade = ksi;
        // The SSID list is fetched on every create and used to build the list.
        List<ConfiguredSsidsDto> list = ksi.getConfiguredSsids();
        // The list and adapter are built on every creation, including a recreation with saved
        // state.
        if (mAdapter == null) {
            homeSettingsBeanList = new ArrayList<>();
            mAdapter = new HomeSettingsAdapter(this);

            // The id is the position in the fetched list, and only the exact string "1" checks a
            // row; for example, flags "1", "0" and null give beans 0, 1 and 2 checked true, false
            // and false, with no NullPointerException for the null.
            for (int i = 0; i < list.size(); i++) {
                homeSettingsBeanList.add(createHomeSettingBean(i, list.get(i).getConfiguredSsid(),
                        "1".equals(list.get(i).getPreferredWifiFlag())));
            }
            // 先頭が表示されるようにする.
            homeSettingWifiListView.setSelection(0);
            // 初期フォーカスを当てない.
            homeSettingWifiListView.clearFocus();

            // 子要素リスト一覧のセット
            setListView(homeSettingWifiListView, mAdapter, homeSettingsBeanList);
        }
        LinearLayout barName = (LinearLayout) findViewById(R.id.wifi_connect_bar);
        ViewGroup  viewGroup = (ViewGroup) findViewById(R.id.activity_setting_wifi);
        setWifiConnectNoticeDisplay(barName, viewGroup, null);

    }

    /**
     * Copies the three values into a new bean; the check mark is the state Done later reads back.
     */
    private HomeSettingsBean createHomeSettingBean(int id, String settingName, boolean checkMark) {
        HomeSettingsBean homeSettingBean = new HomeSettingsBean();
        // HomeSettingsBean生成
        homeSettingBean.setId(id);
        homeSettingBean.setSettingName(settingName);
        homeSettingBean.setCheckMark(checkMark);
        return homeSettingBean;
    }

    /**
     * ListViewの紐づけ.
     * @param mListView   ListView
     * @param mAdapter    CustomAdapter
     * @param settingList リスト
     */
    private void setListView(ListView mListView, HomeSettingsAdapter mAdapter, List<HomeSettingsBean> settingList) {
        // The list is given to the adapter before it is set on the ListView; Done reads it through
        // the adapter's getter, not through homeSettingsBeanList.
        mAdapter.setSettingList(settingList);
        mListView.setAdapter(mAdapter);
    }

    @OnClick({R.id.home_setting_back_btn, R.id.home_setting_done_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_setting_back_btn:
                finish();
                break;
            case R.id.home_setting_done_btn:
                // A HashSet keeps one entry per name, so two checked rows with the same SSID store
                // it once.
                Set<String> ssidSet = new HashSet<>();
                List<HomeSettingsBean> HomeBeans = mAdapter.getHomeSettingsBeanList();
                for(HomeSettingsBean bean: HomeBeans) {
                    if (bean.getCheckMark() == true) {
                        ssidSet.add(bean.getSettingName());
                    }
                }
                // 選択されたssidに優先順位を追加.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Every checked SSID gets the same fixed priority value, 999.
                    WifiUtil.setNetworkPriorities(ssidSet, 999);
                }
                // The set is stored even when empty, so unchecking every row saves an empty set of
                // home networks.
                Profile.setHomeNetworks(ssidSet);
                Profile.flush();
                finish();
                break;
            default:
                break;
        }
    }

}
