/*
 * Hosts a HomeTopFragment inside the menu layout's container and relays activity results to it.
 * onCreateView inflates fragment_home_menu, onViewCreated adds the HomeTopFragment under a fixed
 * tag only if none exists yet, and onActivityResult finds that child by the same tag and forwards
 * the request code, result code and intent.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.base.HomeTopBaseFragment;

/**
 * HomeMenuFragment
 */
public class HomeMenuFragment extends HomeTopBaseFragment {
    private static final String LOG_TAG = "HomeMenuFragment";

    /**
     * Shared by the add in onViewCreated and the lookup in onActivityResult, so both must use this
     * same value.
     */
    private static final String HOME_MAIN_FRAGMENT_TAG = "HOME_MAIN";

    @Override
    public void displayTitleToolBar() {
        // ここでは処理なし
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView ENTER");
        View view = inflater.inflate(R.layout.fragment_home_menu, container, false);
        Log.d(LOG_TAG, "onCreateView LEAVE");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds a HomeTopFragment into R.id.container under HOME_MAIN_FRAGMENT_TAG when none is
        // present yet; onActivityResult looks it up by this tag.
        if (getFragmentManager().findFragmentByTag(HOME_MAIN_FRAGMENT_TAG) == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new HomeTopFragment(), HOME_MAIN_FRAGMENT_TAG).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child gets the same request code, result code and intent that this fragment
        // received, after the superclass has handled them.
        getFragmentManager().findFragmentByTag(HOME_MAIN_FRAGMENT_TAG).onActivityResult(requestCode, resultCode, data);
    }
}
