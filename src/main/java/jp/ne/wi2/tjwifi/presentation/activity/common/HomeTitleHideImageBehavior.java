/*
 * Fades a CollapsingToolbarLayout out and slides it along with the AppBarLayout as the app bar
 * collapses. Because layoutDependsOn accepts the app bar, CoordinatorLayout calls
 * onDependentViewChanged whenever the bar moves. The child is then shifted by the bar's top, and
 * its alpha is set from how far that top has moved through the total scroll range.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 「HOME」などの英字タイトルを隠す場合に利用する
 *
 */
public class HomeTitleHideImageBehavior extends CoordinatorLayout.Behavior<CollapsingToolbarLayout> {
    // 依存Viewの初期top位置
    private int defaultDependencyTop = -1;

    public HomeTitleHideImageBehavior() {
        super();
    }

    public HomeTitleHideImageBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // 依存関係にあるViewを設定
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CollapsingToolbarLayout child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    // 依存Viewの位置が変化した時に呼ばれる
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CollapsingToolbarLayout child, View dependency) {

        if (dependency instanceof AppBarLayout) {

            if (defaultDependencyTop == -1) {
                if (dependency.getTop() != 0) {
                    defaultDependencyTop = dependency.getTop();
                }
            }

            int translation = dependency.getTop();
            ViewCompat.setTranslationY(child, translation);

            int availableScroll = ((AppBarLayout) dependency).getTotalScrollRange();
            // The top runs from 0 down to minus the scroll range, so per runs from 0 to -1 and
            // alpha from 1 to 0. With a range of 200 and a top of -50, per is -0.25 and alpha is
            // 0.75.
            float per = (float) translation / availableScroll;
            ViewCompat.setAlpha(child, per + 1);
        } else {
            return false;
        }

        return true;

    }

}
