package jp.ne.wi2.tjwifi.presentation.plugin.base;

import android.os.AsyncTask;
import android.os.Bundle;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseStruct;
import jp.ne.wi2.tjwifi.service.facade.dto.common.PluginErrorDto;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * cordovaプラグインの基底クラス
 *
 * Results go to JavaScript as JSON strings (MappingUtil), so the page parses them with JSON.parse.
 * A PluginErrorDto is sent through the error callback, anything else through the success callback.
 */
public abstract class BasePlugin extends CordovaPlugin {

    /** LOG_TAG */
    private static final String LOG_TAG = BasePlugin.class.getSimpleName();

    /**
     * 引数の取得
     *
     * @param args  引数
     * @param index インデックス
     * @return 引数の値（存在しない場合はnull）
     */
    protected String acquireArgValue(JSONArray args, int index) {
        if (args == null || index < 0 || index >= args.length() || args.isNull(index)) {
            return null;
        }
        return args.optString(index);
    }

    /**
     * Notifyからのパラメータ取得
     *
     * @param bundle Notifyからのbundle
     * @param key    取得したいKey
     * @param type   キャストするクラスの種別
     * @param <T>    キャストするクラスの種別
     * @return キャストされたパラメータ（存在しない、または型が違う場合はnull）
     */
    @SuppressWarnings("unchecked")
    protected <T> T acquireNotify(Bundle bundle, String key, Class<T> type) {
        if (bundle == null) {
            return null;
        }
        if (!bundle.containsKey(key)) {
            return null;
        }
        Object obj = bundle.get(key);
        if (obj == null) {
            return null;
        }
        if (obj.getClass() != type) {
            return null;
        }
        return (T) obj;
    }

    /**
     * リスナー用のPluginResult生成（コールバックを保持する）
     *
     * @param dto 通知内容
     * @return PluginResult
     */
    protected PluginResult createListenerPluginResult(Object dto) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, toJson(dto));
        pluginResult.setKeepCallback(true);
        return pluginResult;
    }

    /**
     * コールバック実行
     *
     * @param callbackContext コールバック
     * @param dto             結果
     */
    protected void execCallback(CallbackContext callbackContext, Object dto) {
        if (callbackContext == null) {
            return;
        }
        if (dto instanceof PluginErrorDto) {
            callbackContext.error(toJson(dto));
        } else if (dto == null) {
            callbackContext.success();
        } else {
            callbackContext.success(toJson(dto));
        }
    }

    /**
     * 結果のJSON文字列変換
     *
     * @param dto 結果
     * @return JSON文字列
     */
    private static String toJson(Object dto) {
        if (dto instanceof BaseStruct) {
            return ((BaseStruct) dto).toJsonString();
        }
        return MappingUtil.transformBeanToJson(dto);
    }

    /**
     * プラグイン処理を非同期で実行し、結果をコールバックへ返すタスク
     */
    public abstract static class BaseAsyncTask extends AsyncTask<Void, Void, Object> {

        private final CallbackContext callbackContext;

        public BaseAsyncTask(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        /**
         * バックグラウンドで実行するプラグイン処理
         *
         * @return 結果（DTO、文字列、Map、またはnull）
         */
        protected abstract Object execPluginInBackground();

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return execPluginInBackground();
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
                return new PluginErrorDto(e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result instanceof PluginErrorDto) {
                callbackContext.error(toJson(result));
            } else if (result == null) {
                callbackContext.success();
            } else {
                callbackContext.success(toJson(result));
            }
        }
    }
}
