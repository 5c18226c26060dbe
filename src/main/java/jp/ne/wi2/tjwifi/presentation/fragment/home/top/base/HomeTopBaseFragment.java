/*
 * Base for home fragments that keep a typed reference to their hosting HomeMenuActivity and need
 * to tell phones from tablets. onAttach stores the cast activity in parentActivity for subclasses
 * to use. isTablet measures the physical diagonal of the default display. Each subclass must
 * supply displayTitleToolBar.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top.base;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.base.HomeBaseFragment;

public abstract class HomeTopBaseFragment extends HomeBaseFragment {

    /** ログタグ */
    private static final String LOG_TAG = HomeTopBaseFragment.class.getSimpleName();

    /**
     * Null when the host is not a HomeMenuActivity, so subclasses must check it before use.
     */
    protected HomeMenuActivity parentActivity;

    /**
     * 関連された Activityを取得
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            // A failed cast is logged and leaves parentActivity null instead of aborting the
            // attach.
            parentActivity = (HomeMenuActivity) activity;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, e.toString());
            parentActivity = null;
        }
        super.onAttach(activity);
    }

    public abstract void displayTitleToolBar();

    /**
     * スマートフォンか、タブレットかを判断する。
     */
    public boolean isTablet(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Pixels divided by dots per inch give physical inches. For example, 1080x1920 at 420 dpi
        // is about 2.57 by 4.57 inches, a 5.2-inch diagonal, so a phone; 1200x1920 at 213 dpi
        // gives about 10.6 inches, so a tablet.
        double widthInches = metrics.widthPixels / metrics.xdpi;
        double heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);

        // 6.5より大きい場合、タブレットとする
        if (diagonalInches > 6.5) {
            return true;
        } else {
            return false;
        }
    }

}
