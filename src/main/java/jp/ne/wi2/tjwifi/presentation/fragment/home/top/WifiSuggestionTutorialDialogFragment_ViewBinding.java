/*
 * Connects WifiSuggestionTutorialDialogFragment to its layout. The constructor finds each view by
 * id, stores it in the fragment's fields and routes both buttons to the fragment's onClick. unbind
 * undoes this, and only once.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.ne.wi2.tjwifi.R;

public class WifiSuggestionTutorialDialogFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which makes a repeated unbind throw.
     */
    private WifiSuggestionTutorialDialogFragment target;

    /**
     * Held so that unbind can detach the click listeners set here.
     */
    private View dismissView;
    private View closeView;

    @UiThread
    public WifiSuggestionTutorialDialogFragment_ViewBinding(WifiSuggestionTutorialDialogFragment target, View source) {
        this.target = target;

        View view;

        // Each lookup fails with its description string if the layout lacks the id or the view has
        // a different type.
        target.llWifiSuggestionTutorial = Utils.findRequiredViewAsType(source, R.id.ll_wifi_suggestion_tutorial, "field 'llWifiSuggestionTutorial'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss' and method 'onClick'");
        target.btnDismiss = Utils.castView(view, R.id.btn_dismiss, "field 'btnDismiss'", Button.class);
        dismissView = view;
        // Debouncing filters out rapid repeat clicks, so a quick double tap does not reach onClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvWifiSuggestionTutorialTitle = Utils.findRequiredViewAsType(source, R.id.tv_wifi_suggestion_tutorial_title, "field 'tvWifiSuggestionTutorialTitle'", TextView.class);
        target.tvWifiSuggestionTutorialSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_wifi_suggestion_tutorial_subtitle, "field 'tvWifiSuggestionTutorialSubtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiSuggestionTutorialDialogFragment target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields, and the listeners below, removes the references between the views
        // and the fragment.
        target.llWifiSuggestionTutorial = null;
        target.btnDismiss = null;
        target.tvWifiSuggestionTutorialTitle = null;
        target.tvWifiSuggestionTutorialSubtitle = null;
        target.btnClose = null;

        dismissView.setOnClickListener(null);
        dismissView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
