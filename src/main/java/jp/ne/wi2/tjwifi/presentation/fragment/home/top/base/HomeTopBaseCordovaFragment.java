/*
 * Declares an abstract base over HomeBaseCordovaFragment whose only added requirement is that each
 * subclass implement displayTitleToolBar.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top.base;

import jp.ne.wi2.tjwifi.presentation.fragment.home.base.HomeBaseCordovaFragment;

/**
 * HomeTopBaseCordovaFragment.
 *
 */
public abstract class HomeTopBaseCordovaFragment extends HomeBaseCordovaFragment {

    /** ログタグ */
    private static final String LOG_TAG = HomeTopBaseFragment.class.getSimpleName();

    public abstract void displayTitleToolBar();
}
