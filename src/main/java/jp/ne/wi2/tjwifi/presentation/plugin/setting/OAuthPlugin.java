/*
 * Opens OAuthActivity at the request of the web layer and reports back how that screen ended.
 * execute saves the caller's CallbackContext in a field. It then queues an AsyncTask that
 * registers this plugin for activity results and starts the screen. Cordova later calls
 * onActivityResult, which turns the result code into a DTO and sends it through the saved context.
 * The saved context is the only state the two calls share, so a second execute before the screen
 * returns replaces the context that receives the result.
 */
package jp.ne.wi2.tjwifi.presentation.plugin.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.presentation.activity.OAuthActivity;
import jp.ne.wi2.tjwifi.presentation.plugin.base.BasePlugin;
import jp.ne.wi2.tjwifi.service.facade.account.AccountFacade;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.PluginErrorDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.OAuthCertificationDto;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * OAuth連携からのcordovaプラグイン
 *
 */
public class OAuthPlugin extends BasePlugin {

    /** LOG_TAG */
    private static final String LOG_TAG = OAuthPlugin.class.getSimpleName();

    /** callbackContext */
    private CallbackContext oAuthCallbackContext;

    /**
     * Passed to startActivityForResult but never compared in onActivityResult, so only the result
     * code decides the reply.
     */
    private static final int REQUEST_CODE = 0;

    @Override
    public boolean execute(final String action, final JSONArray args,
            final CallbackContext callbackContext) throws JSONException {

        boolean status = false;
        // The context is saved below before the action is checked, so any call, an unknown action
        // included, replaces the context that onActivityResult will answer.
        Log.d(LOG_TAG, "Execute action: " + action);
        // callBackContextを保持
        oAuthCallbackContext = callbackContext;

        // Returns true only for displayOAuth, after its task is queued. Starting the screen
        // happens later, so a failure inside the task is only logged and the caller hears nothing
        // until a result arrives.
        try {
            // OAuth画面表示
            if ("displayOAuth".equals(action)) {

                // Errors thrown while starting the screen are caught inside doInBackground and
                // never reach the outer catch, so they cannot produce an error reply.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Context applicationContext = cordova.getActivity().getApplicationContext();
                            Intent oAuthActivityIntent = new Intent(applicationContext,
                                    OAuthActivity.class);
                            // ActivityResultを受け取るためにコールバック設定
                            cordova.setActivityResultCallback(OAuthPlugin.this);
                            // Must run after setActivityResultCallback, so that Cordova delivers
                            // the matching result to this plugin rather than to the callback it
                            // held before.
                            cordova.getActivity().startActivityForResult(oAuthActivityIntent, REQUEST_CODE);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "非同期処理エラー", e);
                        }
                        return null;
                    }
                };

                task.execute();

                status = true;

            } else {
                // Unknown actions are answered through the error channel, e.g. action "foo" gives
                // the message "foo is not implemented.".
                final PluginErrorDto pluginErrorDto = new PluginErrorDto(action + " is not implemented.");
                final String json = MappingUtil.transformBeanToJson(pluginErrorDto);
                callbackContext.error(json);
            }

        } catch (Exception e) {
            Log.w(LOG_TAG, e);
            // Sends the exception message to the web side in the same JSON error shape used for
            // unknown actions, and status stays false.
            final PluginErrorDto pluginErrorDto = new PluginErrorDto(e.getMessage());
            final String json = MappingUtil.transformBeanToJson(pluginErrorDto);
            callbackContext.error(json);
        }

        return status;
    }

    /**
     * Maps the result code to a reply: 1 is success, 2 failure, 3 error, and any other code gives
     * PluginErrorDto "Unknown resultCode!". For example, resultCode 2 sends
     * OAuthCertificationDto("failure"). The returned intent's data is not read.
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
                // The account update started just above runs on its own task and is not awaited,
                // so success is reported without waiting for it to finish.
                retDto = new OAuthCertificationDto("success");
                break;
            case 2:
                retDto = new OAuthCertificationDto("failure");
                break;
            case 3:
                retDto = new OAuthCertificationDto("error");
                break;
            default:
                retDto = new PluginErrorDto("Unknown resultCode!");
        }
        // Every branch, default included, sets retDto, so a reply is always sent to the context
        // saved by the latest execute.
        execCallback(oAuthCallbackContext, retDto);

    }

    /**
     * アカウント状態再取得API呼出
     */
    private void getAccountStatus() {
        // Builds a new AccountFacadeImpl on the background thread and asks it to update the
        // account status. The returned value stays inside the task and exceptions are only logged,
        // so nothing reaches the web side from here.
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
