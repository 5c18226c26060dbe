/*
 * Binds the views of a draft detail layout to fields of HomeDetailContentsDraftFragment, and later
 * releases them. The constructor looks up each view by id under source, checks its type and stores
 * it in the matching fragment field. Three of those views (the body text area, the more-info
 * layout and the map) also get a click listener that forwards to the fragment's onClick. unbind
 * undoes both steps: it clears every field it set and detaches the three listeners. The
 * constructor must run first, and unbind may succeed only once, because a second call throws.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.detail;

import android.view.View;
import android.widget.FrameLayout;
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

public class HomeDetailContentsDraftFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this object fills; it stays set until unbind, and null afterwards marks
   * the bindings as already cleared.
   */
  private HomeDetailContentsDraftFragment target;

  /**
   * The three raw clickable views are kept here only so that unbind can remove their listeners
   * after the fragment fields have been nulled.
   */
  private View bodyTextAreaView;

  private View moreInfoLayoutView;

  private View mapView;

  /**
   * Runs on the UI thread because it touches views. Each quoted description string is the text
   * ButterKnife puts in its error when an id is missing from source or the view has the wrong
   * type, so a layout change that drops or retypes a view fails here and not later with a null.
   */
  @UiThread
  public HomeDetailContentsDraftFragment_ViewBinding(HomeDetailContentsDraftFragment target,
      View source) {
    this.target = target;

    // Holds each clickable view between lookup, cast, storage and listener setup, and is reused
    // for all three.
    View view;
    target.homeDetailContentsDraft = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft, "field 'homeDetailContentsDraft'", LinearLayout.class);
    target.homeDetailContentsDraftMainImageLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_mainimage_layout, "field 'homeDetailContentsDraftMainImageLayout'", LinearLayout.class);
    target.homeDetailContentsDraftMainImage = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_mainimage, "field 'homeDetailContentsDraftMainImage'", ImageView.class);
    target.homeDetailContentsDraftBodyTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_body_title, "field 'homeDetailContentsDraftBodyTitle'", TextView.class);
    target.homeDetailContentsDraftTime = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_time, "field 'homeDetailContentsDraftTime'", TextView.class);
    // The lookup is split from the cast so the untyped View can be both stored for unbind and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_draft_body_text_area, "field 'homeDetailContentsDraftBodyTextArea' and method 'onClick'");
    target.homeDetailContentsDraftBodyTextArea = Utils.castView(view, R.id.home_detail_contents_draft_body_text_area, "field 'homeDetailContentsDraftBodyTextArea'", FrameLayout.class);
    bodyTextAreaView = view;
    // The debouncing listener ignores taps that arrive before the previous one has settled, so a
    // fast double tap reaches onClick once. The anonymous listener keeps a reference to target,
    // which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, which has to tell the source apart by the id
        // of the view it receives.
        target.onClick(p0);
      }
    });
    target.homeDetailContentsDraftBodyText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_body_text, "field 'homeDetailContentsDraftBodyText'", TextView.class);
    // The gradation overlay is bound as a plain View with no cast, so any view type with this id
    // is accepted.
    target.homeDetailContentsDraftBodyTextGradation = Utils.findRequiredView(source, R.id.home_detail_contents_draft_body_text_gradation, "field 'homeDetailContentsDraftBodyTextGradation'");
    target.homeDetailContentsDraftAddressAddress = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_adress_adress, "field 'homeDetailContentsDraftAddressAddress'", TextView.class);
    target.homeDetailContentsDraftBodyTimeTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_body_time_title, "field 'homeDetailContentsDraftBodyTimeTitle'", TextView.class);
    target.homeDetailContentsDraftTimeText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_time_text, "field 'homeDetailContentsDraftTimeText'", TextView.class);
    target.homeDetailContentsDraftBodyCallTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_body_call_title, "field 'homeDetailContentsDraftBodyCallTitle'", TextView.class);
    target.homeDetailContentsDraftCallText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_call_text, "field 'homeDetailContentsDraftCallText'", TextView.class);
    target.homeDetailContentsDraftBodyMoreInfoTitle = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_body_moreinfo_title, "field 'homeDetailContentsDraftBodyMoreInfoTitle'", TextView.class);
    target.homeDetailContentsDraftMoreInfoText = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_moreinfo_text, "field 'homeDetailContentsDraftMoreInfoText'", TextView.class);
    target.fragmentHomeDetailContentsDraft = Utils.findRequiredViewAsType(source, R.id.fragment_home_detail_contents_draft, "field 'fragmentHomeDetailContentsDraft'", LinearLayout.class);
    target.homeDetailContentsAddressLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_adress_layout, "field 'homeDetailContentsAddressLayout'", LinearLayout.class);
    target.homeDetailContentsDraftTimeLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_time_layout, "field 'homeDetailContentsDraftTimeLayout'", LinearLayout.class);
    target.homeDetailContentsDraftCallLayout = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_call_layout, "field 'homeDetailContentsDraftCallLayout'", LinearLayout.class);
    // The same lookup, cast, store and listen steps as the body text area, here for the more-info
    // row.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_draft_moreinfo_layout, "field 'homeDetailContentsDraftMoreInfoLayout' and method 'onClick'");
    target.homeDetailContentsDraftMoreInfoLayout = Utils.castView(view, R.id.home_detail_contents_draft_moreinfo_layout, "field 'homeDetailContentsDraftMoreInfoLayout'", LinearLayout.class);
    moreInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.homeDetailContentsDraftTimeLine = Utils.findRequiredView(source, R.id.home_detail_contents_draft_time_line, "field 'homeDetailContentsDraftTimeLine'");
    target.homeDetailContentsDraftCallLine = Utils.findRequiredView(source, R.id.home_detail_contents_draft_call_line, "field 'homeDetailContentsDraftCallLine'");
    target.homeDetailContentsDraftMoreInfoLine = Utils.findRequiredView(source, R.id.home_detail_contents_draft_moreinfo_line, "field 'homeDetailContentsDraftMoreInfoLine'");
    // The scroll container must be an ObservableScrollView, so the fragment can attach a scroll
    // listener to it.
    target.homeDetailContentsScroll = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_scroll, "field 'homeDetailContentsScroll'", ObservableScrollView.class);
    target.homeDetailContentsDraftWiFiIcon = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_wifi_icon, "field 'homeDetailContentsDraftWiFiIcon'", TextView.class);
    target.homeDetailContentsDraftUser = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_user, "field 'homeDetailContentsDraftUser'", TextView.class);
    target.homeDetailContentsDraftAp = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_ap, "field 'homeDetailContentsDraftAp'", LinearLayout.class);
    // The same pattern is used for the map image, the third and last clickable view.
    view = Utils.findRequiredView(source, R.id.home_detail_contents_draft_map, "field 'homeDetailContentsDraftMap' and method 'onClick'");
    target.homeDetailContentsDraftMap = Utils.castView(view, R.id.home_detail_contents_draft_map, "field 'homeDetailContentsDraftMap'", ImageView.class);
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.homeDetailContentsDraftMapFilter = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_map_filter, "field 'homeDetailContentsDraftMapFilter'", LinearLayout.class);
    target.homeDetailContentsDraftMapFilterMessage = Utils.findRequiredViewAsType(source, R.id.home_detail_contents_draft_map_filter_message, "field 'homeDetailContentsDraftMapFilterMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDetailContentsDraftFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a later call hits the guard above.
    this.target = null;

    // Nulling each field drops the fragment's hold on views of a hierarchy that is being torn
    // down. Reading any of these fields after unbind gives null.
    target.homeDetailContentsDraft = null;
    target.homeDetailContentsDraftMainImageLayout = null;
    target.homeDetailContentsDraftMainImage = null;
    target.homeDetailContentsDraftBodyTitle = null;
    target.homeDetailContentsDraftTime = null;
    target.homeDetailContentsDraftBodyTextArea = null;
    target.homeDetailContentsDraftBodyText = null;
    target.homeDetailContentsDraftBodyTextGradation = null;
    target.homeDetailContentsDraftAddressAddress = null;
    target.homeDetailContentsDraftBodyTimeTitle = null;
    target.homeDetailContentsDraftTimeText = null;
    target.homeDetailContentsDraftBodyCallTitle = null;
    target.homeDetailContentsDraftCallText = null;
    target.homeDetailContentsDraftBodyMoreInfoTitle = null;
    target.homeDetailContentsDraftMoreInfoText = null;
    target.fragmentHomeDetailContentsDraft = null;
    target.homeDetailContentsAddressLayout = null;
    target.homeDetailContentsDraftTimeLayout = null;
    target.homeDetailContentsDraftCallLayout = null;
    target.homeDetailContentsDraftMoreInfoLayout = null;
    target.homeDetailContentsDraftTimeLine = null;
    target.homeDetailContentsDraftCallLine = null;
    target.homeDetailContentsDraftMoreInfoLine = null;
    target.homeDetailContentsScroll = null;
    target.homeDetailContentsDraftWiFiIcon = null;
    target.homeDetailContentsDraftUser = null;
    target.homeDetailContentsDraftAp = null;
    target.homeDetailContentsDraftMap = null;
    target.homeDetailContentsDraftMapFilter = null;
    target.homeDetailContentsDraftMapFilterMessage = null;

    // Removing the listeners breaks the path from each view back to the fragment. The local fields
    // are then cleared so this object no longer references the views either.
    bodyTextAreaView.setOnClickListener(null);
    bodyTextAreaView = null;
    moreInfoLayoutView.setOnClickListener(null);
    moreInfoLayoutView = null;
    mapView.setOnClickListener(null);
    mapView = null;
  }
}
