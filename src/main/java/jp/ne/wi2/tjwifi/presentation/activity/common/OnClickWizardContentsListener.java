/*
 * Callback asking the wizard to move to its next page after a delay.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

/**
 * クリックイベント
 *
 */

public interface OnClickWizardContentsListener {
    public void onDelaySwipeNextPage();
}
