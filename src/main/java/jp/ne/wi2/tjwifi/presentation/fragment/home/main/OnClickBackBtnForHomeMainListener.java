/*
 * Single callback for a back-button press; it carries no arguments.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.main;

public interface OnClickBackBtnForHomeMainListener {
    void onClickBackBtn();
}
