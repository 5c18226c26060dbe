/*
 * Base for home main Cordova fragments that caches its host as a HomeMenuActivity in onAttach,
 * before the superclass attach runs.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.main.base;

import android.app.Activity;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.home.base.HomeBaseCordovaFragment;

public abstract class HomeMainBaseCordovaFragment extends HomeBaseCordovaFragment {

    private static final String LOG_TAG = "HomeMainBaseCordovaFragment";
    /** 親Activity */
    protected HomeMenuActivity parentActivity;

    @Override
    public void onAttach(final Activity activity) {

        try {
            parentActivity = (HomeMenuActivity) activity;
        } catch (ClassCastException e) {
            Log.e(LOG_TAG, e.toString());
            // A host of another type leaves parentActivity null, so subclasses must null-check it.
            parentActivity = null;
        }

        super.onAttach(activity);
    }
}
