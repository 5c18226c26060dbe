/*
 * Base fragment that keeps its instance across configuration changes, requires subclasses to
 * supply a validate check, and offers shared view helpers. animOn and animOff each load three
 * animations from the activity's application context and start them together on an auto-reconnect
 * toggle and its white and green overlay views, so both need the fragment attached to an activity.
 * getStatusBarHeight reads the status bar height from the window's visible display frame.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import jp.ne.wi2.tjwifi.R;

public abstract class EntryBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps this fragment's fields across rotation; the activity is
        // recreated, so anything holding the old activity must be refreshed in subclasses.
        super.onCreate(savedInstanceState);
        // To retain any UI data of this fragment during configuration change.
        setRetainInstance(true);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Subclasses decide whether their screen's input is acceptable; HomeBaseFragment answers true.
     */
    protected abstract boolean validate();
    
    /**
     * Loads the three "on" animations and starts them together so the toggle and both overlay
     * views move in step.
     */
    protected void animOn(boolean initLoading, View whiteView,View greenView, ToggleButton autoReconnect){
            Animation btnTurnOn= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.animator.common_toggle_button_on);
            Animation btnTurnOnColWhite= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.animator.common_toggle_button_white_on);
            Animation btnTurnOnColGreen= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.animator.common_toggle_button_green_on);
            if(initLoading){
                // A zero duration makes each view jump straight to its final on state, with no
                // visible motion on the first display.
                btnTurnOn.setDuration(0);
                btnTurnOnColWhite.setDuration(0);
                btnTurnOnColGreen.setDuration(0);
            }
            /*-------------------------------------
             * 自動接続ボタン
             * ------------------------------------*/
            autoReconnect.startAnimation(btnTurnOn);
            whiteView.startAnimation(btnTurnOnColWhite);
            greenView.startAnimation(btnTurnOnColGreen);
    }
    
    /**
     * Mirror of animOn using the "off" animation resources, with the same zero-duration rule when
     * initLoading is true.
     */
    protected void animOff(boolean initLoading, View whiteView,View greenView, ToggleButton autoReconnect){
            Animation btnTurnOff= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.animator.common_toggle_button_off);
            Animation btnTurnOffColWhite= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.animator.common_toggle_button_white_off);
            Animation btnTurnOffColGreen= AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.animator.common_toggle_button_green_off);
            if(initLoading){
                btnTurnOff.setDuration(0);
                btnTurnOffColWhite.setDuration(0);
                btnTurnOffColGreen.setDuration(0);
            }
            // 自動接続ボタン
            autoReconnect.startAnimation(btnTurnOff);
            whiteView.startAnimation(btnTurnOffColWhite);
            greenView.startAnimation(btnTurnOffColGreen);
    }

    /**
     * ステータスバーの高さを取得。
     * @param activity Activity
     * @return ステータスバーの高さ
     */
    protected static int getStatusBarHeight(Activity activity) {
        // getWindowVisibleDisplayFrame fills the rect with the part of the window not covered by
        // system decorations, so its top edge equals the space taken by the status bar when the
        // window begins at the top of the screen.
        final Rect rectgle= new Rect();
        final Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle.top;
    }
}
