/*
 * Shows the terms agreement screen and reports the user's decision to the caller through the
 * activity result. onCreate localizes the texts, loads the background asynchronously, broadcasts
 * that creation finished and sets up the Wi-Fi bar. onClick handles three buttons behind a
 * single-tap guard: back returns RESULT_CANCELED with isSetItLater, the terms button opens a
 * WebView, and agree either sends guests to profile registration or updates Wi-Fi authentication
 * and finishes with RESULT_OK. onActivityResult completes the guest path by repeating the Wi-Fi
 * steps on success and passing the registration result through.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.HttpUrlConnectUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.WifiAuthLogicImpl;
import jp.ne.wi2.tjwifi.presentation.activity.common.WebViewActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.RegisterMailAddressProfileActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * 規約への同意画面
 */
public class UpdateSsidAgreementActivity extends HomeBaseActivity {

    /**
     * LOG_TAG
     */
    private static final String LOG_TAG = UpdateSsidAgreementActivity.class.getSimpleName();

    /**
     * Request code for profile registration; onActivityResult matches on it to finish the guest
     * agreement path.
     */
    private static final int PROFILE_REGISTER = 1;

    @BindView(R.id.update_ssid_agreement_agree_button)
    Button agreementAgreeButton;

    @BindView(R.id.update_ssid_agreement_layout)
    LinearLayout agreementLayout;

    @BindView(R.id.agreement_top_title)
    TextView agreementTopTitle;

    @BindView(R.id.agreement_top_message)
    TextView agreementTopMessage;

    @BindView(R.id.agreement_webview_button)
    Button agreementWebViewButton;

    @BindView(R.id.update_ssid_agreement_return_text)
    TextView agreementReturnText;

    private PopUpUtil popUpUtil = null;
    private FragmentManager fm = null;
    /**
     * Read once when the activity object is built, not each time the screen resumes.
     */
    private Boolean isConnectSecureWifi = Profile.isConnectSecureWifiFlag();

    /** 連打対応ボタン押下済み Flag */
    private boolean isButtonEnabled = true;

    /**
     * Request code for the terms WebView; onActivityResult has no case for it, so that result
     * falls to default.
     */
    private static final int WEB_VIEW = 0;
    private static final int REQUEST_CODE_FOR_GRANT = 200;
    private static final String DEFAULT_ENCODING = "UTF-8";
    private static final String TERM_OF_USE = "term_of_use_";
    private boolean isRequestPermission = false;

    /**
     * Only direct startActivity calls get the right-to-left slide. The startActivityForResult
     * calls in onClick do not pass through this override, and the terms page sets its own
     * bottom-up animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reopens the tap guard whenever the screen returns to the foreground, for example after
        // the terms WebView closes; onClick leaves the guard closed after a tap that navigates
        // away.
        isButtonEnabled = true;
        Log.w(LOG_TAG, "call onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivityFinishReceiver();
        setContentView(R.layout.activity_update_ssid_agreement);
        fm = getSupportFragmentManager();
        popUpUtil = new PopUpUtil(this);
        ButterKnife.bind(this);

        // 文言の表示
        agreementTopTitle.setText(LocalizeUtil.localizable("Cstg025"));
        agreementTopMessage.setText(LocalizeUtil.localizable("Itou001"));
        agreementWebViewButton.setText(LocalizeUtil.localizable("Ctou001"));
        agreementAgreeButton.setText(LocalizeUtil.localizable("Ctou002"));
        agreementReturnText.setText(LocalizeUtil.localizable("Ccmn013"));
        // Sets the agree button's background to 178 on Drawable's 0–255 alpha scale, so it is
        // drawn partly transparent.
        agreementAgreeButton.getBackground().setAlpha(178);

        // 背景の設定
        Glide.with(this)
                .load(R.drawable.back_first_fixed)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Runs only after Glide has decoded the image, so the layout has no
                        // background for a moment after onCreate.
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        agreementLayout.setBackground(drawable);
                        Log.d("画像変更", "画像変更");
                    }
                });


        // アプリ起動完了
        Intent intent = new Intent("jp.ne.wi2.tjwifi.ON_CREATE_FINISH");
        // Tells any receiver registered for this action that the screen has been created.
        sendBroadcast(intent);

        // WiFi接続中のバー表示
        LinearLayout wifiConnectDisplayLinearLayout = (LinearLayout) findViewById(R.id.wifi_connect_bar);
        ViewGroup contentViewGroup = (ViewGroup) findViewById(R.id.update_ssid_agreement_layout);
        setWifiConnectNoticeDisplay(wifiConnectDisplayLinearLayout, contentViewGroup, null);
    }

    @OnClick({R.id.update_ssid_agreement_return_text, R.id.update_ssid_agreement_agree_button, R.id.agreement_webview_button})
    public void onClick(View v) {
        // Single-tap guard: the first tap closes it, and only onResume or the offline popup's OK
        // button opens it again. The back branch ends the activity, so the guard stays closed
        // there.
        if (isButtonEnabled) {
            isButtonEnabled = false;

            switch (v.getId()) {
                // 「キャンセル」ボタン押下
                case R.id.update_ssid_agreement_return_text: {
                    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.UPDATE_CONNECTION_WIFI_LIST, AnalyticsLogic.AnalyticsTargetValue.BACK_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller can read isSetItLater=true together with RESULT_CANCELED.
                    bundle.putBoolean("isSetItLater", true);
                    intent.putExtras(bundle);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
                }
                // 「次へ」ボタン押下
                case R.id.agreement_webview_button: {
                    // When offline, a warning popup appears instead of the page; its OK button
                    // closes the popup and reopens the tap guard.
                    if (!BackgroundService.isOnline()) {
                        popUpUtil.showConfirmDialogImmed(fm, "", LocalizeUtil.localizable("Wcmn002"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK：ポップアップを閉じる
                                        popUpUtil.dismissAllImmed(fm);
                                        isButtonEnabled = true;
                                    }
                                });

                    } else {
                        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.UPDATE_CONNECTION_WIFI_LIST, AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                        // 規約のwebviewを開く
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("title", LocalizeUtil.localizable("Cstg025"));
                        intent.putExtra("url", HttpUrlConnectUtil.getWifiServiceTermsOfUseUrl());
                        // The result returns under WEB_VIEW, and the bottom slide replaces the
                        // default transition.
                        startActivityForResult(intent, WEB_VIEW);
                        overridePendingTransition(R.animator.slide_in_bottom, R.animator.fixing);
                    }
                    break;
                }
                // 「同意する」ボタン
                case R.id.update_ssid_agreement_agree_button: {
                    // Same offline handling as the terms button.
                    if (!BackgroundService.isOnline()) {
                        popUpUtil.showConfirmDialogImmed(fm, "", LocalizeUtil.localizable("Wcmn002"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK：ポップアップを閉じる
                                        popUpUtil.dismissAllImmed(fm);
                                        isButtonEnabled = true;
                                    }
                                });

                    } else {
                        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.UPDATE_CONNECTION_WIFI_LIST, AnalyticsLogic.AnalyticsTargetValue.AGREE_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                        // ゲストユーザの場合はプロフィール登録画面に遷移する
                        if (Type.AccountStatus.getType(Profile.getUdefAccountStatus()).isGuest()) {
                            Intent intent = new Intent(this, RegisterMailAddressProfileActivity.class);
                            startActivityForResult(intent, PROFILE_REGISTER);
                        } else {
                            // Wifi認証設定を取得
                            WifiAuthLogicImpl wifiAuthLogic = new WifiAuthLogicImpl();
                            // For other users this updates Wi-Fi authentication, sets RESULT_OK
                            // before finish so the caller receives it, and then sets up the secure
                            // network.
                            wifiAuthLogic.updateWifiAuth();

                            setResult(RESULT_OK);
                            WifiUtil.setupSecurityWifi();

                            finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PROFILE_REGISTER:
                // プロフィール登録終了
                if (resultCode == RESULT_OK) {
                    // Wifi認証設定を取得
                    WifiAuthLogicImpl wifiAuthLogic = new WifiAuthLogicImpl();
                    wifiAuthLogic.updateWifiAuth();
                    WifiUtil.setupSecurityWifi();
                }
                setResult(resultCode, data);
                finish();
                break;
            default:
                break;
        }
    }
}
