/*
 * Binds splashImage of a SplashScreenFragment to the splash_image view under a given root, failing
 * if that view is missing or is not an ImageView, and clears the field again on unbind. A second
 * unbind throws IllegalStateException.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class SplashScreenFragment_ViewBinding implements Unbinder {
  private SplashScreenFragment target;

  @UiThread
  public SplashScreenFragment_ViewBinding(SplashScreenFragment target, View source) {
    this.target = target;

    target.splashImage = Utils.findRequiredViewAsType(source, R.id.splash_image, "field 'splashImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashImage = null;
  }
}
