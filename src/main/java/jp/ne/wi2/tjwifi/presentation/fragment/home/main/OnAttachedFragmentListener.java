package jp.ne.wi2.tjwifi.presentation.fragment.home.main;

import androidx.fragment.app.Fragment;

/**
 * コンテンツ詳細画面に表示するViewPagerでフラグメントが登録された時に発生するイベント処理用のインターフェース
 */
public interface OnAttachedFragmentListener {
    /**
     * フラグメントが登録された時
     * @param attachedFragment 登録された時のフラグメント
     */
    void onAttachedFragment(final Fragment attachedFragment);
}
