/*
 * Looks up sixteen views in the comment screen's layout by resource id, stores each one in the
 * matching field of HomeCommentActivity, and clears those fields again when unbind is called.
 * Binding happens once, in a constructor, against either the activity's window decor view or a
 * root view the caller supplies. unbind must come after construction and may run only once. No
 * listeners are attached here, so the activity wires its own input handling onto the views it
 * receives.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.ne.wi2.tjwifi.R;

public class HomeCommentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private HomeCommentActivity target;

  /**
   * Searches the whole window from its decor view, so the activity's content view must already be
   * inflated (for example by setContentView). Otherwise the first required lookup throws.
   */
  @UiThread
  public HomeCommentActivity_ViewBinding(HomeCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view by id under source and casts it to the field's type. A missing id
   * or a wrong view type throws an IllegalStateException whose message quotes the field
   * description string, so the first failing lookup aborts every lookup after it.
   */
  @UiThread
  public HomeCommentActivity_ViewBinding(HomeCommentActivity target, View source) {
    this.target = target;

    target.homeDetailCommentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_recycler_view, "field 'homeDetailCommentsRecyclerView'", RecyclerView.class);
    target.homeTopToolbar2 = Utils.findRequiredViewAsType(source, R.id.home_top_toolbar2, "field 'homeTopToolbar2'", CollapsingToolbarLayout.class);
    target.appBar2 = Utils.findRequiredViewAsType(source, R.id.app_bar2, "field 'appBar2'", AppBarLayout.class);
    target.homeDetailCommentsSwipeLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_swipe_layout, "field 'homeDetailCommentsSwipeLayout'", SwipeRefreshLayout.class);
    target.homeDetailCommentsIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_icon, "field 'homeDetailCommentsIcon'", CircleImageView.class);
    target.homeDetailCommentsEditText = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_editText, "field 'homeDetailCommentsEditText'", EditText.class);
    target.homeDetailCommentsNum = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_num, "field 'homeDetailCommentsNum'", TextView.class);
    target.homeDetailCommentsAppendArea = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_append_area, "field 'homeDetailCommentsAppendArea'", LinearLayout.class);
    target.homeDetailCommentsAddButton = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_add_botton, "field 'homeDetailCommentsAddButton'", TextView.class);
    target.homeDetailFooterCommentsLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_footer_comments_layout, "field 'homeDetailFooterCommentsLayout'", RelativeLayout.class);
    target.homeDetailCommentsLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_layout, "field 'homeDetailCommentsLayout'", CoordinatorLayout.class);
    target.iconAction = Utils.findRequiredViewAsType(source, R.id.icon_action, "field 'iconAction'", TextView.class);
    target.emptyWord = Utils.findRequiredViewAsType(source, R.id.empty_word, "field 'emptyWord'", TextView.class);
    target.homeDetailCommentsHeaderBack = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_header_back, "field 'homeDetailCommentsHeaderBack'", TextView.class);
    target.homeDetailCommentsHeaderTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_header_title, "field 'homeDetailCommentsHeaderTitle'", TextView.class);
    target.homeDetailCommentsHeader = Utils.findRequiredViewAsType(source, R.id.home_detail_comments_header, "field 'homeDetailCommentsHeader'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCommentActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the instance field first marks this binding as spent, while the local copy is still
    // used to null the activity's fields below.
    this.target = null;

    // Dropping the view references lets the view tree be collected once the activity is finished
    // with it. Any later use of these fields in the activity will see null.
    target.homeDetailCommentsRecyclerView = null;
    target.homeTopToolbar2 = null;
    target.appBar2 = null;
    target.homeDetailCommentsSwipeLayout = null;
    target.homeDetailCommentsIcon = null;
    target.homeDetailCommentsEditText = null;
    target.homeDetailCommentsNum = null;
    target.homeDetailCommentsAppendArea = null;
    target.homeDetailCommentsAddButton = null;
    target.homeDetailFooterCommentsLayout = null;
    target.homeDetailCommentsLayout = null;
    target.iconAction = null;
    target.emptyWord = null;
    target.homeDetailCommentsHeaderBack = null;
    target.homeDetailCommentsHeaderTitle = null;
    target.homeDetailCommentsHeader = null;
  }
}
