/*
 * Hosts the Cordova web app, loading the launch URL on create. When the activity resumes, it tells
 * the running background service. Every started activity slides in from the right.
 */
package jp.ne.wi2.tjwifi;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.log.Log;

import org.apache.cordova.CordovaActivity;

public class CordovaApp extends CordovaActivity {

    private static final String LOG_TAG = "CordovaApp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before loadUrl so the web view exists.
        super.init();
        
        Log.i(LOG_TAG, "onCreate");
        loadUrl(launchUrl);
    }

	@Override
	public void onResume() {
		super.onResume();
		
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

		// 起動しているサービスの一覧を取得し、自アプリで起動しているものがあるかチェック
		for(ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)){

			if (info.service.getClassName().equals(BackgroundService.class.getName())) {
				BackgroundService service = BackgroundService.getInstance();
				// The service can be listed as running while its static instance is still null, so
				// this is checked.
				if ( service != null ) {
					service.onActivityResumed();
				}
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		
		// Applied after each startActivity call to replace the default transition.
		overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
	}

}
