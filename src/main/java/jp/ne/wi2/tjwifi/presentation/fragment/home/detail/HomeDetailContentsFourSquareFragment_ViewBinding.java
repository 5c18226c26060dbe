/*
 * Connects a four-square detail fragment to its inflated layout and later disconnects it. The
 * constructor looks up each required view by id, stores it in the matching fragment field, and
 * attaches a debouncing click listener to two of them. Both listeners forward to the fragment's
 * single onClick(View). The binding keeps the fragment and those two clickable views so that
 * unbind() can null every field and detach both listeners. unbind() works once only, and it must
 * come after the constructor has run.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.presentation.activity.common.ObservableScrollView;

public class HomeDetailContentsFourSquareFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, or null once unbind() has run; unbind uses null to tell that the bindings
   * are already cleared.
   */
  private HomeDetailContentsFourSquareFragment target;

  /**
   * Holds the more-info layout view after its listener is attached, so unbind() can remove that
   * listener.
   */
  private View view2131230987;

  /**
   * Holds the map image view for the same reason, so its listener can be removed in unbind().
   */
  private View view2131230986;

  /**
   * Each findRequiredView call throws with its description string if the id is missing from
   * source, and findRequiredViewAsType also throws if the view has the wrong type. So a layout
   * without any one of these sixteen ids fails here, not later in the fragment.
   */
  @UiThread
  public HomeDetailContentsFourSquareFragment_ViewBinding(
      final HomeDetailContentsFourSquareFragment target, View source) {
    this.target = target;

    View view;
    target.homeDetailContentsFourSquareBodyTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_body_title, "field 'homeDetailContentsFourSquareBodyTitle'", TextView.class);
    target.homeDetailContentsFourSquareTime = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_time, "field 'homeDetailContentsFourSquareTime'", TextView.class);
    target.homeDetailContentsFourSquareAddressAddress = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_adress_adress, "field 'homeDetailContentsFourSquareAddressAddress'", TextView.class);
    target.homeDetailContentsFourSquareAddressLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_adress_layout, "field 'homeDetailContentsFourSquareAddressLayout'", LinearLayout.class);
    target.homeDetailContentsFourSquareBodyMoreInfoTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_body_moreinfo_title, "field 'homeDetailContentsFourSquareBodyMoreInfoTitle'", TextView.class);
    target.homeDetailContentsFourSquareMoreInfoText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_moreinfo_text, "field 'homeDetailContentsFourSquareMoreInfoText'", TextView.class);
    // Looked up untyped first, because the one view both fills a typed field through castView and
    // receives a click listener; the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_four_square_moreinfo_layout, "field 'homeDetailContentsFourSquareMoreInfoLayout' and method 'onClick'");
    target.homeDetailContentsFourSquareMoreInfoLayout = Utils.castView(view, R.id.home_detail_contents_four_square_moreinfo_layout, "field 'homeDetailContentsFourSquareMoreInfoLayout'", LinearLayout.class);
    view2131230987 = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both clickable views call the same onClick(View), so the fragment has to tell the
        // more-info layout and the map apart by the clickedView it receives.
        target.onClick(clickedView);
      }
    });
    target.fragmentHomeDetailContentsFourSquare = Utils.findRequiredViewAsType(source, R.id.fragment_home_detail_contents_four_square, "field 'fragmentHomeDetailContentsFourSquare'", LinearLayout.class);
    // These two divider lines are bound as plain View, so no type check is made on them.
    target.homeDetailContentsFourSquareAddressLine = Utils.findRequiredView(source, R.id.home_detail_contents_four_square_address_line, "field 'homeDetailContentsFourSquareAddressLine'");
    target.homeDetailContentsFourSquareMoreInfoLine = Utils.findRequiredView(source, R.id.home_detail_contents_four_square_moreinfo_line, "field 'homeDetailContentsFourSquareMoreInfoLine'");
    target.homeDetailContentsFourSquare = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square, "field 'homeDetailContentsFourSquare'", LinearLayout.class);
    target.homeDetailContentsCarouselImage = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_caroucel_image, "field 'homeDetailContentsCarouselImage'", LinearLayout.class);
    target.homeDetailContentsScroll = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_scroll, "field 'homeDetailContentsScroll'", ObservableScrollView.class);
    // Reusing the local view variable here is harmless, because the first listener captured only
    // target and not view.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_four_square_map, "field 'homeDetailContentsFourSquareMap' and method 'onClick'");
    target.homeDetailContentsFourSquareMap = Utils.castView(view, R.id.home_detail_contents_four_square_map, "field 'homeDetailContentsFourSquareMap'", ImageView.class);
    view2131230986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.homeDetailContentsFourSquareMapFilter = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_map_filter, "field 'homeDetailContentsFourSquareMapFilter'", LinearLayout.class);
    target.homeDetailContentsFourSquareMapFilterMessage = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_four_square_map_filter_message, "field 'homeDetailContentsFourSquareMapFilterMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDetailContentsFourSquareFragment target = this.target;
    // A second unbind() throws rather than doing nothing, so callers have to make sure they call
    // it at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind() fails the null check above before it touches
    // any fields.
    this.target = null;

    target.homeDetailContentsFourSquareBodyTitle = null;
    target.homeDetailContentsFourSquareTime = null;
    target.homeDetailContentsFourSquareAddressAddress = null;
    target.homeDetailContentsFourSquareAddressLayout = null;
    target.homeDetailContentsFourSquareBodyMoreInfoTitle = null;
    target.homeDetailContentsFourSquareMoreInfoText = null;
    target.homeDetailContentsFourSquareMoreInfoLayout = null;
    target.fragmentHomeDetailContentsFourSquare = null;
    target.homeDetailContentsFourSquareAddressLine = null;
    target.homeDetailContentsFourSquareMoreInfoLine = null;
    target.homeDetailContentsFourSquare = null;
    target.homeDetailContentsCarouselImage = null;
    target.homeDetailContentsScroll = null;
    target.homeDetailContentsFourSquareMap = null;
    target.homeDetailContentsFourSquareMapFilter = null;
    target.homeDetailContentsFourSquareMapFilterMessage = null;

    // Removing the listeners stops both views from holding the fragment through the anonymous
    // listeners once the fragment's view has been destroyed.
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
    view2131230986.setOnClickListener(null);
    view2131230986 = null;
  }
}
