package jp.ne.wi2.tjwifi.service.facade.base;

import android.content.Context;

/**
 * 抽象Facadeクラス
 */
public abstract class BaseFacade {

    /**
     * Context given by the caller; the facades read files, preferences and Wi-Fi state through it.
     */
    private final Context context;

    /**
     * コンストラクタ.
     *
     * @param context Context
     */
    public BaseFacade(Context context) {
        this.context = context;
    }

    /**
     * Contextの取得
     *
     * @return Context
     */
    protected Context getContext() {
        return context;
    }
}
