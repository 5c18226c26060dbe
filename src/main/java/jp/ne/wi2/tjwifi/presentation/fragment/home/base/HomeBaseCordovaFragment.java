/*
 * Base for home fragments that host a Cordova web view. createCordovaWebView finds a SystemWebView
 * in the inflated layout, wraps it in a SystemWebViewEngine and a CordovaWebViewImpl, and keeps
 * the view and the engine in fields. onDestroyView releases them before the superclass runs,
 * engine first and then the view, and nulls both fields so that a later createCordovaWebView
 * starts from nothing.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.base;

import android.view.View;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordovaを使用するFragmentの基底クラス。
 */
public abstract class HomeBaseCordovaFragment extends HomeBaseFragment {

    /**
     * Set by createCordovaWebView; null before that call and again after onDestroyView.
     */
    protected SystemWebView swv = null;

    private SystemWebViewEngine swvEngine = null;

    @Override
    public void onDestroyView() {
        // WebView関連のリソースを解放する。
        resetSystemWebViewData();
        super.onDestroyView();
    }

    /**
     * CordovaWebViewを生成します。
     * @param layoutInfalted レイアウトxml.
     * @param webViewId WebViewリソースID.
     * @return CordovaWebViewImplインスタンス
     */
    protected CordovaWebView createCordovaWebView(final View layoutInfalted, final int webViewId) {
        // swvを取得する。
        swv = (SystemWebView) layoutInfalted.findViewById(webViewId);
        // When the layout has no view with this id, no engine is built and null is returned, so
        // callers must check the result.
        if (swv == null) {
            return null;
        }

        swvEngine = new SystemWebViewEngine(swv);
        return new CordovaWebViewImpl(swvEngine);
    }

    /**
     * SystemWebViewを含む、webViewのリソースを解放するための処理。
     * エンジン、SystemWebViewの順に解放する。
     */
    private void resetSystemWebViewData() {
        destroySwvEngine();
        destroySwv();
    }

    /**
     * SswvEngineの解放処理。
     */
    private void destroySwvEngine() {
        if (swvEngine != null) {
            swvEngine.destroy();
            swvEngine = null;
        }
    }

    /**
     * SWVの解放処理。
     */
    private void destroySwv() {
        if (swv != null) {
            // Plugins are told to shut down only when the view is attached to a Cordova web view
            // that has a plugin manager; the child views are removed before that.
            if (swv.getCordovaWebView() != null) {
                if (swv.getCordovaWebView().getPluginManager() != null) {
                    swv.removeAllViews();
                    swv.getCordovaWebView().getPluginManager().onDestroy();
                }
            }
            // The view is destroyed even when no plugin manager exists, so its resources are
            // released either way.
            swv.destroy();
            // SWV破棄。
            swv = null;
        }
    }

}
