/*
 * Callback through which a fragment reports its ScrollView and scroll x, y.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import android.widget.ScrollView;

/**
 * フラグメントがスクロールした場合に自身の状態を通知する
 *
 */

public interface OnFragmentScrollListener {
    void onScrollChange(ScrollView scrollView, int x, int y);
}
