/*
 * Binds BackgroundLocationDialogFragment's views with ButterKnife and wires its next and skip
 * buttons to onClickNext and onClickSkip. The constructor looks up every view in source and stores
 * it on the fragment, failing if a required id is absent; unbind later releases them. The two
 * clickable views are also kept in fields so unbind can detach their listeners, and unbind may run
 * only once.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class BackgroundLocationDialogFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; set to null by unbind, which marks the binding as cleared.
     */
    private BackgroundLocationDialogFragment target;

    /**
     * Kept so unbind can remove the next button's click listener.
     */
    private View view7f080036;

    /**
     * Kept so unbind can remove the skip button's click listener.
     */
    private View view7f080037;

    @UiThread
    public BackgroundLocationDialogFragment_ViewBinding(final BackgroundLocationDialogFragment target, View source) {
        this.target = target;

        // Reused for both buttons, since each needs the raw View both to store it and to attach a
        // listener.
        View view;
        target.bgLocationTitle = Utils.findRequiredViewAsType(source, R.id.bg_location_title, "field 'bgLocationTitle'", TextView.class);
        target.bgLocationDescription = Utils.findRequiredViewAsType(source, R.id.bg_location_description, "field 'bgLocationDescription'", TextView.class);
        target.bgLocationSubtitle = Utils.findRequiredViewAsType(source, R.id.bg_location_sub_title, "field 'bgLocationSubtitle'", TextView.class);
        target.bgLocationSubDescription = Utils.findRequiredViewAsType(source, R.id.bg_location_sub_description, "field 'bgLocationSubDescription'", TextView.class);
        target.bgLocationStep1 = Utils.findRequiredViewAsType(source, R.id.bg_location_step1, "field 'bgLocationStep1'", TextView.class);
        target.bgLocationStep1Title = Utils.findRequiredViewAsType(source, R.id.bg_location_step1_title, "field 'bgLocationStep1Title'", TextView.class);
        target.bgLocationStep1Img = Utils.findRequiredViewAsType(source, R.id.bg_location_step1_img, "field 'bgLocationStep1Img'", ImageView.class);
        target.bgLocationStep1Comment = Utils.findRequiredViewAsType(source, R.id.bg_location_step1_comment, "field 'bgLocationStep1Comment'", TextView.class);
        target.bgLocationStep2 = Utils.findRequiredViewAsType(source, R.id.bg_location_step2, "field 'bgLocationStep2'", TextView.class);
        target.bgLocationStep2Title = Utils.findRequiredViewAsType(source, R.id.bg_location_step2_title, "field 'bgLocationStep2Title'", TextView.class);
        target.bgLocationStep2Img = Utils.findRequiredViewAsType(source, R.id.bg_location_step2_img, "field 'bgLocationStep2Img'", ImageView.class);
        target.bgLocationStep3 = Utils.findRequiredViewAsType(source, R.id.bg_location_step3, "field 'bgLocationStep3'", TextView.class);
        target.bgLocationStep3Title = Utils.findRequiredViewAsType(source, R.id.bg_location_step3_title, "field 'bgLocationStep3Title'", TextView.class);
        target.bgLocationStep3Img = Utils.findRequiredViewAsType(source, R.id.bg_location_step3_img, "field 'bgLocationStep3Img'", ImageView.class);
        // The next button is found as a plain View first, so the same object can be cast onto the
        // fragment field and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.bg_location_next, "field 'bgLocationNext' and method 'onClickNext'");
        target.bgLocationNext = Utils.castView(view, R.id.bg_location_next, "field 'bgLocationNext'", Button.class);
        view7f080036 = view;
        // DebouncingOnClickListener ignores clicks arriving while an earlier one is still being
        // handled, so a double tap does not call onClickNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClickNext(clickedView);
          }
        });
        // The skip button follows the same pattern and is routed to onClickSkip.
        view = Utils.findRequiredView(source, R.id.bg_location_skip, "field 'bgLocationSkip' and method 'onClickSkip'");
        target.bgLocationSkip = Utils.castView(view, R.id.bg_location_skip, "field 'bgLocationSkip'", Button.class);
        view7f080037 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onClickSkip(clickedView);
          }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local first lets the null check detect a repeated unbind before
        // anything is cleared.
        BackgroundLocationDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references keeps the fragment from holding a destroyed view hierarchy.
        target.bgLocationTitle = null;
        target.bgLocationDescription = null;
        target.bgLocationSubtitle = null;
        target.bgLocationSubDescription = null;
        target.bgLocationStep1 = null;
        target.bgLocationStep1Title = null;
        target.bgLocationStep1Img = null;
        target.bgLocationStep1Comment = null;
        target.bgLocationStep2 = null;
        target.bgLocationStep2Title = null;
        target.bgLocationStep2Img = null;
        target.bgLocationStep3 = null;
        target.bgLocationStep3Title = null;
        target.bgLocationStep3Img = null;
        target.bgLocationNext = null;
        target.bgLocationSkip = null;

        // The listeners capture the fragment, so removing them breaks the reference the views hold
        // to it.
        view7f080036.setOnClickListener(null);
        view7f080036 = null;
        view7f080037.setOnClickListener(null);
        view7f080037 = null;
    }
}
