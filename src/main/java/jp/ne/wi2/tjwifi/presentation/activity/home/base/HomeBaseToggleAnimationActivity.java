/*
 * Plays the on and off animations for a toggle switch, moving the toggle button together with a
 * white and a green background view. animOn and animOff each load three animation resources on
 * every call and start all three together. A zero duration makes the end state show at once, with
 * no visible motion.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home.base;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ToggleButton;

import jp.ne.wi2.tjwifi.R;

/**
 * トグルボタンのアニメーションを持つホーム配下の画面の基底クラス。
 */
public abstract class HomeBaseToggleAnimationActivity extends HomeBaseActivity {

    /**
     * トグルボタンをONにするアニメーションを開始する。
     * initLoading が true の場合は、アニメーション時間を0にして即座に終了状態にする。
     *
     * @param initLoading 初期表示の場合、true
     * @param whiteView   白色の背景
     * @param greenView   緑色の背景
     * @param toggle      トグルボタン
     */
    protected void animOn(boolean initLoading, View whiteView, View greenView, ToggleButton toggle) {
        // Loaded on each call rather than cached, so every start gets its own Animation instances.
        Animation btnTurnOn = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.common_toggle_button_on);
        Animation btnTurnOnColWhite = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.common_toggle_button_white_on);
        Animation btnTurnOnColGreen = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.common_toggle_button_green_on);
        if (initLoading) {
            btnTurnOn.setDuration(0);
            btnTurnOnColWhite.setDuration(0);
            btnTurnOnColGreen.setDuration(0);
        }
        // The three animations start one after another in the same call, so they run in step.
        // startAnimation changes only how the views are drawn; it does not change the toggle's
        // checked state.
        toggle.startAnimation(btnTurnOn);
        whiteView.startAnimation(btnTurnOnColWhite);
        greenView.startAnimation(btnTurnOnColGreen);
    }

    /**
     * トグルボタンをOFFにするアニメーションを開始する。
     * initLoading が true の場合は、アニメーション時間を0にして即座に終了状態にする。
     *
     * @param initLoading 初期表示の場合、true
     * @param whiteView   白色の背景
     * @param greenView   緑色の背景
     * @param toggle      トグルボタン
     */
    protected void animOff(boolean initLoading, View whiteView, View greenView, ToggleButton toggle) {
        // Mirrors animOn with the off resources. Pass the same three views so the off animation
        // replaces whatever animation each view is running.
        Animation btnTurnOff = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.common_toggle_button_off);
        Animation btnTurnOffColWhite = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.common_toggle_button_white_off);
        Animation btnTurnOffColGreen = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.common_toggle_button_green_off);
        if (initLoading) {
            btnTurnOff.setDuration(0);
            btnTurnOffColWhite.setDuration(0);
            btnTurnOffColGreen.setDuration(0);
        }
        toggle.startAnimation(btnTurnOff);
        whiteView.startAnimation(btnTurnOffColWhite);
        greenView.startAnimation(btnTurnOffColGreen);
    }
}
