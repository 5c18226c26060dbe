/*
 * Loads the bundled asset font once and keeps it in a static field for the rest of the process,
 * falling back to the system default typeface when loading fails. The method is synchronized so
 * simultaneous first calls do not load it twice.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.Context;
import android.graphics.Typeface;

import jp.ne.wi2.tjwifi.common.log.Log;

/**
 * フォントユーティリティ<br>
 * 画面の文字とフォントアイコン（文字列リソース font_icon_*）は assets/fonts のフォントで表示する。
 */
public final class FontUtil {

    private static final String LOG_TAG = FontUtil.class.getSimpleName();

    /** assets内のフォントファイル */
    public static final String FONT_FILE = "fonts/DejaVuSans.ttf";

    /** 読み込んだフォント（一度だけ読み込む） */
    private static Typeface typeface;

    /**
     * プライベートコンストラクタ
     */
    private FontUtil() {
        // インスタンス生成させない
    }

    /**
     * assetsのフォントを取得します。読み込めない場合は標準フォントを返す。
     *
     * @param context コンテキスト
     * @return フォント
     */
    public static synchronized Typeface getTypefaceFromAssets(Context context) {
        if (typeface == null) {
            try {
                // A failed load is not cached, so each later call tries again.
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_FILE);
            } catch (RuntimeException e) {
                Log.w(LOG_TAG, "フォントを読み込めません。 " + FONT_FILE, e);
                return Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
