/*
 * Shows the list of Wi-Fi connection records loaded from WifiConnectionHistoryFacadeImpl in a
 * RecyclerView, with one row per record showing its SSID and connection time. A row tap reaches
 * onRecyclerListItemClicked through the adapter's listener. That method picks a landing-page URL
 * for the device language, falling back to the "en" entry, and opens it in WebViewActivity. The
 * activity and the adapter share one historyList, so a row position is also an index into that
 * list. isButtonEnabled blocks further taps once a page is opening, and onResume clears the block
 * again.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.DateUtil;
import jp.ne.wi2.tjwifi.presentation.activity.common.WebViewActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;
import jp.ne.wi2.tjwifi.service.facade.struct.WifiConnectionDataStruct;
import jp.ne.wi2.tjwifi.service.facade.wifi.WifiConnectionHistoryFacade;
import jp.ne.wi2.tjwifi.service.facade.wifi.impl.WifiConnectionHistoryFacadeImpl;

/**
 * SettingsのWi-Fi接続履歴画面.<br>
 * <br>
 * アプリが接続したパブリックWi-Fiの SSID と接続日時を一覧表示する。<br>
 * 行をタップすると、そのWi-Fiのランディングページ（端末の言語、無ければ英語）を表示する。
 */
public class SettingConnectWifiHistoryActivity extends HomeBaseActivity
        implements OnRecycleViewForConnectWifiHistoryListener {

    /** ログ用 */
    private static final String LOG_TAG = SettingConnectWifiHistoryActivity.class.getSimpleName();

    /** 英語の言語コード */
    private static final String LANG_EN = "en";

    /** 接続日時の表示形式 */
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm";

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.home_setting_back_btn)
    TextView homeSettingBackButton;

    @BindView(R.id.home_setting_connect_wifi_history_title)
    TextView homeSettingConnectWifiHistoryTitle;

    @BindView(R.id.home_setting_infomation)
    TextView homeSettingInfomation;

    /** 接続履歴一覧 */
    private RecyclerView historyRecyclerView;

    /** 表示中の接続履歴 */
    private List<WifiConnectionDataStruct> historyList = new ArrayList<>();

    /**
     * ボタンの連続クリック制御
     */
    private boolean isButtonEnabled = true;

    @Override
    protected void onResume() {
        super.onResume();
        // ランディングページから戻った時にボタンを有効にする
        isButtonEnabled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面を画面遷移からの FINISH 受信を有効にする
        registerActivityFinishReceiver();

        // 表示するコンテンツ設定
        setContentView(R.layout.activity_home_settings_connect_wifi_history);
        // bind must come after setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);

        homeSettingBackButton.setTypeface(FontUtil.getTypefaceFromAssets(this));
        homeSettingConnectWifiHistoryTitle.setText(LocalizeUtil.localizable("Cstg042"));
        homeSettingInfomation.setText(LocalizeUtil.localizable("Istg054"));

        // 接続履歴を取得する
        WifiConnectionHistoryFacade wifiConnectionHistoryFacade = new WifiConnectionHistoryFacadeImpl();
        // Replaces the initial empty list, and the adapter is then built from this list object.
        historyList = wifiConnectionHistoryFacade.getAllWifiConnectionHistory();
        Log.d(LOG_TAG, "接続履歴件数 = " + historyList.size());

        historyRecyclerView = (RecyclerView) findViewById(R.id.home_setting_connect_wifi_history_recycler_view);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same list reference and this activity as its listener, so a
        // reported position indexes historyList directly.
        historyRecyclerView.setAdapter(new RecyclerAdapter(this, historyList, this));

        // 広域WiFiの接続状態の表示Viewを構成
        setWifiConnectNoticeDisplay(
                (LinearLayout) findViewById(R.id.wifi_connect_bar),
                (ViewGroup) findViewById(R.id.activity_setting_connect_wifi_history),
                null
        );
    }

    /**
     * Only the back button is bound to this handler, so the default branch ignores other ids.
     */
    @OnClick(R.id.home_setting_back_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_setting_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 行のタップ時にランディングページを表示する.
     *
     * @param position タップされた行の位置
     */
    @Override
    public void onRecyclerListItemClicked(int position) {
        // getAdapterPosition returns -1 when a row is no longer bound, and this bounds check drops
        // that value and any other stale position, along with taps made while a page is already
        // opening.
        if (!isButtonEnabled || position < 0 || position >= historyList.size()) {
            return;
        }

        WifiConnectionDataStruct history = historyList.get(position);
        String url = getLpUrl(history.getLpUrl());
        // For example, a map with neither the device-language key nor "en" yields null here, and
        // the method returns with taps still enabled.
        if (StringUtil.isBlank(url)) {
            // ランディングページの無いWi-Fiは何もしない
            return;
        }
        // Taps are disabled only after a URL is found, so tapping a row with no landing page
        // leaves the list usable.
        isButtonEnabled = false;

        Intent intent = new Intent(this, WebViewActivity.class);
        // The row's SSID is passed as the page title and the chosen URL as the page to load.
        intent.putExtra("title", history.getSsidName());
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.animator.slide_in_bottom, R.animator.fixing);
    }

    /**
     * 端末の言語に対応するランディングページのURLを取得する.
     *
     * @param lpUrl 言語コードとランディングページURLの対応
     * @return ランディングページのURL。無い場合はnull
     */
    private String getLpUrl(HashMap<String, String> lpUrl) {
        if (lpUrl == null || lpUrl.isEmpty()) {
            return null;
        }
        // The locale is first normalised, with an invalid one treated as en-US, and then mapped to
        // a language key for this map.
        String lang = jp.ne.wi2.tjwifi.kotlin.LocaleUtil.getLanguageSsid(LocaleUtil.getLangWithInvalidLocaleToEnUs());
        // A blank value counts as missing. For example, with lang "ja" mapped to a blank string
        // and "en" mapped to a URL, this returns the "en" URL.
        if (lang != null && StringUtil.isNotBlank(lpUrl.get(lang))) {
            return lpUrl.get(lang);
        }
        // The result can still be null or blank when "en" is absent, and the caller checks for
        // that.
        return lpUrl.get(LANG_EN);
    }

    /**
     * 接続日時（エポックミリ秒の文字列）を表示用の文字列にする.
     *
     * @param connectionDate 接続日時
     * @return 表示用の接続日時
     */
    private static String toDisplayDate(String connectionDate) {
        // Only all-digit strings are converted, so blank text or text such as "12ab" is shown
        // unchanged.
        if (StringUtil.isBlank(connectionDate) || !connectionDate.matches("[0-9]+")) {
            return connectionDate;
        }
        // The epoch-millisecond string is formatted with the pattern DATE_FORMAT.
        return DateUtil.timeStringToDateString(connectionDate, DATE_FORMAT);
    }

    /**
     * 接続履歴一覧の表示用アダプタ.
     */
    static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        private final LayoutInflater inflater;
        private final List<WifiConnectionDataStruct> itemList;
        private final OnRecycleViewForConnectWifiHistoryListener listener;

        /**
         * 接続履歴1行分
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView ssidName;
            final TextView connectionDate;

            ViewHolder(View view) {
                super(view);
                ssidName = (TextView) view.findViewById(R.id.connect_wifi_history_ssid_name);
                connectionDate = (TextView) view.findViewById(R.id.connect_wifi_history_connection_date);
            }
        }

        /**
         * The list is stored by reference rather than copied, so changes to the activity's list
         * show up here.
         */
        RecyclerAdapter(Context context, List<WifiConnectionDataStruct> itemList,
                        OnRecycleViewForConnectWifiHistoryListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.itemList = itemList;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_connect_wifi_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // position indexes itemList, and the item count comes from the same list.
            WifiConnectionDataStruct history = itemList.get(position);
            holder.ssidName.setText(history.getSsidName());
            holder.connectionDate.setText(toDisplayDate(history.getConnectionDate()));
            // A new listener is set on each bind, because the row view may have been recycled from
            // another position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than taken from bind time, so a
                    // row that has moved or been removed reports its current position or -1.
                    listener.onRecyclerListItemClicked(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty history gives zero rows, and no click can then reach the activity.
            return itemList.size();
        }
    }
}
