/*
 * Opens WebViewActivity in one of two modes, chosen by the action name, and reports back how the
 * screen ended. displayWebView forwards the first argument as extra "type". displaySnsView first
 * checks BackgroundService for an internet connection. If there is none it replies "offline"
 * through error; otherwise it forwards four arguments as extras. Both modes queue an AsyncTask
 * that registers this plugin for activity results and starts the activity. onActivityResult then
 * turns the result code into a reply on the CallbackContext saved by the latest execute call, and
 * code 1 also starts an account-status update.
 */
package jp.ne.wi2.tjwifi.presentation.plugin.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.presentation.activity.WebViewActivity;
import jp.ne.wi2.tjwifi.presentation.plugin.base.BasePlugin;
import jp.ne.wi2.tjwifi.service.facade.account.AccountFacade;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.PluginErrorDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.OAuthCertificationDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.SnsErrorResultDto;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * WebViewからのcordovaプラグイン
 *
 */
public class WebViewPlugin extends BasePlugin {

    /** LOG_TAG */
    private static final String LOG_TAG = WebViewPlugin.class.getSimpleName();

    /** callbackContext */
    private CallbackContext webViewCallbackContext;

    /**
     * Given to startActivityForResult but not checked when the result returns; only the result
     * code shapes the reply.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * Returns true for displayWebView, and for displaySnsView when online, once their task is
     * queued. The offline case, unknown actions and exceptions while queuing each send a JSON
     * error and return false.
     */
    @Override
    public boolean execute(final String action, final JSONArray args,
            final CallbackContext callbackContext) throws JSONException {

        boolean status = false;
        // The context is saved below before the action is examined, so even a rejected or offline
        // call replaces the context a pending screen result would be sent to.
        Log.d(LOG_TAG, "Execute action: " + action);
        // callBackContextを保持
        webViewCallbackContext = callbackContext;

        try {
            // WebView画面表示
            if ("displayWebView".equals(action)) {

                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Context applicationContext = cordova.getActivity().getApplicationContext();
                            // Only the first argument is forwarded in this mode; any further
                            // entries in args are ignored.
                            Intent oAuthActivityIntent = new Intent(applicationContext,
                                    WebViewActivity.class);
                            // intentにパラメータ(表示区分)をセット
                            oAuthActivityIntent.putExtra("type", acquireArgValue(args, 0));
                            // ActivityResultを受け取るためにコールバック設定
                            cordova.setActivityResultCallback(WebViewPlugin.this);
                            // Comes after setActivityResultCallback so that Cordova routes this
                            // activity's result to this plugin.
                            cordova.getActivity().startActivityForResult(oAuthActivityIntent, REQUEST_CODE);
                        } catch (Exception e) {
                            // Failures here are only logged; the caller's context gets no error
                            // reply for them.
                            Log.e(LOG_TAG, "非同期処理エラー", e);
                        }
                        return null;
                    }
                };

                task.execute();

                status = true;

            } else if (("displaySnsView").equals(action)) {
            	
            	// ネット接続チェック
            	if(!BackgroundService.isInternetConnected()){
            		// The connection check runs synchronously before any task is queued. It
            		// replies with SnsErrorResultDto "offline" rather than PluginErrorDto, and
            		// returns the still-false status.
            		final SnsErrorResultDto snsErrorDto = new SnsErrorResultDto("offline");
            		final String json = MappingUtil.transformBeanToJson(snsErrorDto);
            		callbackContext.error(json);
            		return status;
            	}

                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Context applicationContext = cordova.getActivity().getApplicationContext();
                            Intent oAuthActivityIntent = new Intent(applicationContext,
                                    WebViewActivity.class);
                            // intentにパラメータ(表示区分,他)をセット
                            oAuthActivityIntent.putExtra("type", acquireArgValue(args, 0));
                            // Arguments map by position: index 0 goes to "type", 1 to
                            // "sponsor_id", 2 to "contents_id" and 3 to "contents_title", so
                            // callers must send them in that order.
                            oAuthActivityIntent.putExtra("sponsor_id", acquireArgValue(args, 1));
                            oAuthActivityIntent.putExtra("contents_id", acquireArgValue(args, 2));
                            oAuthActivityIntent.putExtra("contents_title", acquireArgValue(args, 3));
                            // ActivityResultを受け取るためにコールバック設定
                            cordova.setActivityResultCallback(WebViewPlugin.this);
                            cordova.getActivity().startActivityForResult(oAuthActivityIntent, REQUEST_CODE);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "非同期処理エラー", e);
                        }
                        return null;
                    }
                };

                task.execute();

                status = true;

            }else {
                // Any other action name gets an error such as "foo is not implemented." and leaves
                // status false.
                final PluginErrorDto pluginErrorDto = new PluginErrorDto(action + " is not implemented.");
                final String json = MappingUtil.transformBeanToJson(pluginErrorDto);
                callbackContext.error(json);
            }

        } catch (Exception e) {
            Log.w(LOG_TAG, e);
            // An exception while queuing is reported with its message in the same JSON error
            // shape.
            final PluginErrorDto pluginErrorDto = new PluginErrorDto(e.getMessage());
            final String json = MappingUtil.transformBeanToJson(pluginErrorDto);
            callbackContext.error(json);
        }

        return status;
    }

    /**
     * Maps the result code to a reply: 1 is success, 2 failure, 3 error, 4 back, 5 error_after,
     * and any other code gives PluginErrorDto "Unknown resultCode!". For example, resultCode 4
     * sends OAuthCertificationDto("back").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(LOG_TAG, String.format(
                "onActivityResult: requestCode=[%s], resultCode=[%s]", requestCode,
                resultCode));

        // 結果を返却

        BaseResultDto retDto = null;
        switch (resultCode) {
            case 1:
                // アカウント状態再取得APIを呼び出し
                getAccountStatus();
                // The account update queued just above is not awaited, so this success reply can
                // arrive before the update completes.
                retDto = new OAuthCertificationDto("success");
                break;
            case 2:
                retDto = new OAuthCertificationDto("failure");
                break;
            case 3:
                retDto = new OAuthCertificationDto("error");
                break;
            case 4:
            	retDto = new OAuthCertificationDto("back");
            	break;
            case 5:
                retDto = new OAuthCertificationDto("error_after");
                break;
            default:
                retDto = new PluginErrorDto("Unknown resultCode!");
        }
        // Each case assigns retDto, so exactly one reply goes to the context saved by the latest
        // execute call.
        execCallback(webViewCallbackContext, retDto);

    }

    /**
     * アカウント状態再取得API呼出
     */
    private void getAccountStatus() {
        // Creates an AccountFacadeImpl on the background thread and calls updateAccountStatus. The
        // result is kept only inside the task and exceptions are logged, so this update never
        // changes the reply sent to the web side.
        AsyncTask<String, Integer, AccountStatusVo> task = new AsyncTask<String, Integer, AccountStatusVo>() {

            @Override
            protected AccountStatusVo doInBackground(String... args) {
                AccountStatusVo retDto = null;
                try {
                    Context applicationContext = cordova.getActivity().getApplicationContext();
                    AccountFacade accountFacade = new AccountFacadeImpl(applicationContext);

                    retDto = accountFacade.updateAccountStatus();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "アカウント再発行APIの呼出に失敗", e);
                }

                return retDto;
            }

        };

        task.execute();
    }

}
