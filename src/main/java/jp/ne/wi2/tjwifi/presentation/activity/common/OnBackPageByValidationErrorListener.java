/*
 * Callback reporting which page position holds a validation error.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

/**
 * 入力チェックエラーを返す場合に利用する
 *
 */
public interface OnBackPageByValidationErrorListener {
    public void onBackPageByValidationError(int position);
}
