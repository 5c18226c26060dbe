/*
 * Copies views looked up by id in a source view into the activity's fields, and attaches a
 * debounced click listener that forwards to the activity's onClick. Each lookup fails at
 * construction if its id is missing or the view has the wrong type. The one-argument constructor
 * uses the window's decor view as the source. unbind may run at most once: it nulls the same
 * fields and then detaches the listener.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

/**
 * Binds the views of WizardMigrationActivity's layout into its fields and wires the skip text
 * click. unbind() undoes every step taken here.
 */
public class WizardMigrationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private WizardMigrationActivity target;

  /**
   * Keeps the view that received the click listener, so unbind can still remove the listener after
   * the target's fields have been nulled.
   */
  private View migrationTabView;

  @UiThread
  public WizardMigrationActivity_ViewBinding(WizardMigrationActivity target) {
    // Searches the whole window hierarchy, so the activity's content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WizardMigrationActivity_ViewBinding(final WizardMigrationActivity target, View source) {
    this.target = target;

    // Each call throws if the id is not found or the view is not of the given class. The quoted
    // text names the field in that error.
    target.migrationText = Utils.findRequiredViewAsType(source, R.id.migration_text, "field 'migrationText'", TextView.class);
    target.migrationProgressBar = Utils.findRequiredViewAsType(source, R.id.migration_progress_bar, "field 'migrationProgressBar'", ProgressBar.class);
    target.migrationPercentText = Utils.findRequiredViewAsType(source, R.id.migration_percent_text, "field 'migrationPercentText'", TextView.class);
    target.migrationTransBackLayout = Utils.findRequiredViewAsType(source, R.id.migration_trans_back_layout, "field 'migrationTransBackLayout'", FrameLayout.class);
    target.activityMigration = Utils.findRequiredViewAsType(source, R.id.activity_migration, "field 'activityMigration'", LinearLayout.class);
    target.migrationBackgroundRecyclerView = Utils.findRequiredViewAsType(source, R.id.migration_background_recycler_view, "field 'migrationBackgroundRecyclerView'", RecyclerView.class);
    target.iconHome = Utils.findRequiredViewAsType(source, R.id.icon_home, "field 'iconHome'", TextView.class);
    target.textHome = Utils.findRequiredViewAsType(source, R.id.text_home, "field 'textHome'", TextView.class);
    target.iconMap = Utils.findRequiredViewAsType(source, R.id.icon_map, "field 'iconMap'", TextView.class);
    target.textMap = Utils.findRequiredViewAsType(source, R.id.text_map, "field 'textMap'", TextView.class);
    target.iconFavorites = Utils.findRequiredViewAsType(source, R.id.icon_favorites, "field 'iconFavorites'", TextView.class);
    target.textFavorites = Utils.findRequiredViewAsType(source, R.id.text_favorites, "field 'textFavorites'", TextView.class);
    target.iconTips = Utils.findRequiredViewAsType(source, R.id.icon_tips, "field 'iconTips'", TextView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
    target.iconSettings = Utils.findRequiredViewAsType(source, R.id.icon_settings, "field 'iconSettings'", TextView.class);
    target.textSettings = Utils.findRequiredViewAsType(source, R.id.text_settings, "field 'textSettings'", TextView.class);
    View view;
    // This is the same id as migrationText above, looked up again as a plain View so the click
    // binding can use it.
    view = Utils.findRequiredView(source, R.id.migration_text, "method 'onClick'");
    migrationTabView = view;
    // Butter Knife's debouncing listener drops clicks that arrive before the previous one has been
    // released, so a burst of rapid taps reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WizardMigrationActivity target = this.target;
    // A second call finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call hits the check above.
    this.target = null;

    target.migrationText = null;
    target.migrationProgressBar = null;
    target.migrationPercentText = null;
    target.migrationTransBackLayout = null;
    target.activityMigration = null;
    target.migrationBackgroundRecyclerView = null;
    target.iconHome = null;
    target.textHome = null;
    target.iconMap = null;
    target.textMap = null;
    target.iconFavorites = null;
    target.textFavorites = null;
    target.iconTips = null;
    target.textTips = null;
    target.iconSettings = null;
    target.textSettings = null;

    // The anonymous listener captured target, so removing it drops the view's reference to the
    // activity.
    migrationTabView.setOnClickListener(null);
    migrationTabView = null;
  }
}
