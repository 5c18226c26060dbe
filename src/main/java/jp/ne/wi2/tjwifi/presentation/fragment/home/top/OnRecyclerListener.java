/*
 * Callback reporting a click on a recycler view item and its position.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;

/**
 * リサイクルビューおよびアイテムクリックの抽象メソッド
 */
interface OnRecyclerListener {
    void onRecyclerClicked(View view, int position);
}
