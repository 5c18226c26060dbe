/*
 * Serializable callback that shows a short message animation when a favorite is added.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.main;

import java.io.Serializable;

public interface OnClickClipShowShortAnimationListener extends Serializable {
    /**
     * お気に入りに追加した際に表示するアニメーション
     * @param message 表示させたい文字
     */
    void showShortAnimation(String message);
}
