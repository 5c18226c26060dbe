/*
 * Stand-in for the old Android support library's FragmentActivity, which no registry here serves. Glide 3 (a real
 * dependency of the app) names this type in its with(...) overloads and checks "instanceof" against it at run time;
 * the app's activities are androidx ones, so Glide takes its plain-Activity path.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
