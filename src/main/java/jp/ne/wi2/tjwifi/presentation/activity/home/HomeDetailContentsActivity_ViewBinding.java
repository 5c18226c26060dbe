/*
 * Binds the content detail screen's header, footer buttons, counters, bars and pager to fields of
 * HomeDetailContentsActivity by resource id, and hooks eleven of those views to the activity's
 * handlers. Every click listener forwards to the single target.onClick(v), so the activity must
 * tell the buttons apart by the view passed in. The clip layout also forwards long presses to
 * target.onLongClick. The view* fields keep each clickable view so that unbind can detach its
 * listeners after clearing the activity's fields. Construction must precede unbind, and unbind may
 * run only once.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public final class HomeDetailContentsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private HomeDetailContentsActivity target;

  /**
   * The eleven view* fields hold the clickable views so unbind can still reach them after it has
   * nulled the activity's own fields that point at the same views.
   */
  private View viewHeaderBack;

  private View viewHeaderShare;

  private View viewFooterLikeLayout;

  private View viewFooterDislikeLayout;

  private View viewFooterCheckinLayout;

  private View viewFooterFoldersLayout;

  /**
   * This view carries both a click listener and a long-click listener, and unbind clears both.
   */
  private View viewFooterClipLayout;

  private View viewFooterRedLayout;

  private View viewFooterClipBfLayout;

  private View viewFooterBlueLayout;

  private View viewFooterOrangeLayout;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set. Otherwise
   * the first required lookup throws an IllegalStateException.
   */
  @UiThread
  public HomeDetailContentsActivity_ViewBinding(HomeDetailContentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so that each anonymous listener below can capture it. Every listener therefore
   * holds a reference to the activity until unbind detaches it.
   */
  @UiThread
  public HomeDetailContentsActivity_ViewBinding(final HomeDetailContentsActivity target,
      View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first with findRequiredView, so the same reference can
    // be cast into the activity's field and also kept in a view* field for later listener removal.
    // The description names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_header_back, "field 'homeDetailContentsHeaderBack' and method 'onClick'");
    target.homeDetailContentsHeaderBack = Utils.castView(view, R.id.home_detail_contents_header_back, "field 'homeDetailContentsHeaderBack'", TextView.class);
    viewHeaderBack = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread has processed
    // the first, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without handlers are found and cast in one step. A wrong type or missing id still
    // throws and stops the remaining bindings.
    target.homeDetailContentsHeaderTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_header_title, "field 'homeDetailContentsHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_detail_contents_header_share, "field 'homeDetailContentsHeaderShare' and method 'onClick'");
    target.homeDetailContentsHeaderShare = Utils.castView(view, R.id.home_detail_contents_header_share, "field 'homeDetailContentsHeaderShare'", TextView.class);
    viewHeaderShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeDetailContentsHeader = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_header, "field 'homeDetailContentsHeader'", LinearLayout.class);
    target.homeDetailContentsFooterLikeCount = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_like_count, "field 'homeDetailContentsFooterLikeCount'", TextView.class);
    target.homeDetailContentsFooterLikeIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_like_icon, "field 'homeDetailContentsFooterLikeIcon'", TextView.class);
    target.homeDetailContentsFooterLikeMessage = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_like_message, "field 'homeDetailContentsFooterLikeMessage'", TextView.class);
    // The like, dislike and checkin groups each bind their count, icon and message text views
    // first, then make the surrounding layout the click target.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_like_layout, "field 'homeDetailContentsFooterLikeLayout' and method 'onClick'");
    target.homeDetailContentsFooterLikeLayout = Utils.castView(view, R.id.home_detail_contents_footer_like_layout, "field 'homeDetailContentsFooterLikeLayout'", LinearLayout.class);
    viewFooterLikeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeDetailContentsFooterDislikeCount = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_dislike_count, "field 'homeDetailContentsFooterDislikeCount'", TextView.class);
    target.homeDetailContentsFooterDislikeIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_dislike_icon, "field 'homeDetailContentsFooterDislikeIcon'", TextView.class);
    target.homeDetailContentsFooterDislikeMessage = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_dislike_message, "field 'homeDetailContentsFooterDislikeMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_dislike_layout, "field 'homeDetailContentsFooterDislikeLayout' and method 'onClick'");
    target.homeDetailContentsFooterDislikeLayout = Utils.castView(view, R.id.home_detail_contents_footer_dislike_layout, "field 'homeDetailContentsFooterDislikeLayout'", LinearLayout.class);
    viewFooterDislikeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeDetailContentsFooterCheckinCount = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_checkin_count, "field 'homeDetailContentsFooterCheckinCount'", TextView.class);
    target.homeDetailContentsFooterCheckinIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_checkin_icon, "field 'homeDetailContentsFooterCheckinIcon'", TextView.class);
    target.homeDetailContentsFooterCheckinMessage = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_checkin_message, "field 'homeDetailContentsFooterCheckinMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_checkin_layout, "field 'homeDetailContentsFooterCheckinLayout' and method 'onClick'");
    target.homeDetailContentsFooterCheckinLayout = Utils.castView(view, R.id.home_detail_contents_footer_checkin_layout, "field 'homeDetailContentsFooterCheckinLayout'", LinearLayout.class);
    viewFooterCheckinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three colored icons are bound here, while their clickable layouts are bound further
    // down. Each lookup is independent, so this order does not matter, except that any failing
    // lookup prevents every binding after it.
    target.homeDetailContentsFooterRedIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_red_icon, "field 'homeDetailContentsFooterRedIcon'", TextView.class);
    target.homeDetailContentsFooterBlueIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_blue_icon, "field 'homeDetailContentsFooterBlueIcon'", TextView.class);
    target.homeDetailContentsFooterOrangeIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_orange_icon, "field 'homeDetailContentsFooterOrangeIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_folders_layout, "field 'homeDetailContentsFooterFoldersLayout' and method 'onClick'");
    target.homeDetailContentsFooterFoldersLayout = Utils.castView(view, R.id.home_detail_contents_footer_folders_layout, "field 'homeDetailContentsFooterFoldersLayout'", LinearLayout.class);
    viewFooterFoldersLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeDetailContentsFooterClipIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_clip_icon, "field 'homeDetailContentsFooterClipIcon'", TextView.class);
    // Both handlers are named in the description, so a missing id reports the field and both
    // methods together.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_clip_layout, "field 'homeDetailContentsFooterClipLayout', method 'onClick', and method 'onLongClick'");
    target.homeDetailContentsFooterClipLayout = Utils.castView(view, R.id.home_detail_contents_footer_clip_layout, "field 'homeDetailContentsFooterClipLayout'", LinearLayout.class);
    viewFooterClipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This listener is not debounced, unlike the click listener. Returning true from onLongClick
    // tells Android the press was consumed, which keeps the click listener from also firing when
    // the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    target.homeDetailContentsFooter = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer, "field 'homeDetailContentsFooter'", LinearLayout.class);
    target.fragmentHomeDetailContents = Utils.findRequiredViewAsType(source, R.id.fragment_home_detail_contents, "field 'fragmentHomeDetailContents'", RelativeLayout.class);
    target.iconAction = Utils.findRequiredViewAsType(source, R.id.icon_action, "field 'iconAction'", TextView.class);
    target.homeDetailContentsFooterClipBfIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_clip_bf_icon, "field 'homeDetailContentsFooterClipBfIcon'", TextView.class);
    // This view is cast to RelativeLayout, unlike the LinearLayout clip layout above, so the
    // layout must declare this type here or the cast check throws.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_clip_bf_layout, "field 'homeDetailContentsFooterClipBfLayout' and method 'onClick'");
    target.homeDetailContentsFooterClipBfLayout = Utils.castView(view, R.id.home_detail_contents_footer_clip_bf_layout, "field 'homeDetailContentsFooterClipBfLayout'", RelativeLayout.class);
    viewFooterClipBfLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The red, blue and orange layouts all route to the same onClick, which must dispatch on the
    // view's id.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_red_layout, "field 'homeDetailContentsFooterRedLayout' and method 'onClick'");
    target.homeDetailContentsFooterRedLayout = Utils.castView(view, R.id.home_detail_contents_footer_red_layout, "field 'homeDetailContentsFooterRedLayout'", RelativeLayout.class);
    viewFooterRedLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_blue_layout, "field 'homeDetailContentsFooterBlueLayout' and method 'onClick'");
    target.homeDetailContentsFooterBlueLayout = Utils.castView(view, R.id.home_detail_contents_footer_blue_layout, "field 'homeDetailContentsFooterBlueLayout'", RelativeLayout.class);
    viewFooterBlueLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_detail_contents_footer_orange_layout, "field 'homeDetailContentsFooterOrangeLayout' and method 'onClick'");
    target.homeDetailContentsFooterOrangeLayout = Utils.castView(view, R.id.home_detail_contents_footer_orange_layout, "field 'homeDetailContentsFooterOrangeLayout'", RelativeLayout.class);
    viewFooterOrangeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager and the three bar views are bound last and get no listeners. The pager's resource
    // id does not follow its field name, so renaming either one means updating this line.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_pager, "field 'viewPager'", ViewPager.class);
    target.homeDetailContentsFooterLikeBar = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_like_bar, "field 'homeDetailContentsFooterLikeBar'", TextView.class);
    target.homeDetailContentsFooterDislikeBar = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_dislike_bar, "field 'homeDetailContentsFooterDislikeBar'", TextView.class);
    target.homeDetailContentsFooterCheckinBar = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_footer_checkin_bar, "field 'homeDetailContentsFooterCheckinBar'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeDetailContentsActivity target = this.target;
    // A second call throws rather than acting as a no-op. Calling it on an already-unbound
    // instance is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled, including those without listeners, so the activity
    // can no longer reach detached views.
    target.homeDetailContentsHeaderBack = null;
    target.homeDetailContentsHeaderTitle = null;
    target.homeDetailContentsHeaderShare = null;
    target.homeDetailContentsHeader = null;
    target.homeDetailContentsFooterLikeCount = null;
    target.homeDetailContentsFooterLikeIcon = null;
    target.homeDetailContentsFooterLikeMessage = null;
    target.homeDetailContentsFooterLikeLayout = null;
    target.homeDetailContentsFooterDislikeCount = null;
    target.homeDetailContentsFooterDislikeIcon = null;
    target.homeDetailContentsFooterDislikeMessage = null;
    target.homeDetailContentsFooterDislikeLayout = null;
    target.homeDetailContentsFooterCheckinCount = null;
    target.homeDetailContentsFooterCheckinIcon = null;
    target.homeDetailContentsFooterCheckinMessage = null;
    target.homeDetailContentsFooterCheckinLayout = null;
    target.homeDetailContentsFooterRedIcon = null;
    target.homeDetailContentsFooterBlueIcon = null;
    target.homeDetailContentsFooterOrangeIcon = null;
    target.homeDetailContentsFooterFoldersLayout = null;
    target.homeDetailContentsFooterClipIcon = null;
    target.homeDetailContentsFooterClipLayout = null;
    target.homeDetailContentsFooter = null;
    target.fragmentHomeDetailContents = null;
    target.iconAction = null;
    target.homeDetailContentsFooterClipBfIcon = null;
    target.homeDetailContentsFooterClipBfLayout = null;
    target.homeDetailContentsFooterRedLayout = null;
    target.homeDetailContentsFooterBlueLayout = null;
    target.homeDetailContentsFooterOrangeLayout = null;
    target.viewPager = null;
    target.homeDetailContentsFooterLikeBar = null;
    target.homeDetailContentsFooterDislikeBar = null;
    target.homeDetailContentsFooterCheckinBar = null;

    // Listeners are removed through the saved references because the activity fields were just
    // nulled. Removing them drops each listener's captured reference to the activity and stops a
    // late click from calling onClick on an unbound activity.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewHeaderShare.setOnClickListener(null);
    viewHeaderShare = null;
    viewFooterLikeLayout.setOnClickListener(null);
    viewFooterLikeLayout = null;
    viewFooterDislikeLayout.setOnClickListener(null);
    viewFooterDislikeLayout = null;
    viewFooterCheckinLayout.setOnClickListener(null);
    viewFooterCheckinLayout = null;
    viewFooterFoldersLayout.setOnClickListener(null);
    viewFooterFoldersLayout = null;
    viewFooterClipLayout.setOnClickListener(null);
    // The clip layout is the only view with a long-click listener, so it is the only one that
    // needs both clear calls.
    viewFooterClipLayout.setOnLongClickListener(null);
    viewFooterClipLayout = null;
    viewFooterClipBfLayout.setOnClickListener(null);
    viewFooterClipBfLayout = null;
    viewFooterRedLayout.setOnClickListener(null);
    viewFooterRedLayout = null;
    viewFooterBlueLayout.setOnClickListener(null);
    viewFooterBlueLayout = null;
    viewFooterOrangeLayout.setOnClickListener(null);
    viewFooterOrangeLayout = null;
  }
}
