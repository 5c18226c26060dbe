/*
 * Base for plain home main fragments that caches its host as a HomeMenuActivity in onAttach,
 * before the superclass attach runs.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.main.base;

import android.app.Activity;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.base.HomeBaseFragment;

public abstract class HomeMainBaseFragment extends HomeBaseFragment {

    private static final String LOG_TAG = "HomeMainBaseFragment";
    /** 親Activity */
    protected HomeMenuActivity parentActivity;

    @Override
    public void onAttach(final Activity activity) {

        try {
            parentActivity = (HomeMenuActivity) activity;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, e.toString());
            // Any other host type leaves parentActivity null, so subclasses must check it before
            // using it.
            parentActivity = null;
        }

        super.onAttach(activity);
    }
}
