/*
 * Shows a tutorial dialog about Wi-Fi suggestions, with a transparent window stretched to its
 * parent's size. It has a close-icon button and a close button. The host registers listeners
 * through setListener. onCreateView binds the views and fills them with localized texts and the
 * icon-font glyph. A tap calls the matching listener if one is set, logs the tap to analytics and
 * dismisses. Every dismissal is passed on to the activity when it implements
 * DialogInterface.OnDismissListener.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

public class WifiSuggestionTutorialDialogFragment extends DialogFragment {
    /**
     * Captured in onAttach and used to load the icon font in onCreateView.
     */
    private Context mContext;

    /**
     * These stay null until setListener fills them. onClick skips a null listener but still
     * dismisses.
     */
    private onClickWifiSuggestionTutorialDialogButtonInterface.onClickCloseListener mCloseListener;
    private onClickWifiSuggestionTutorialDialogButtonInterface.onClickDismissListener mDismissListener;

    public interface onClickWifiSuggestionTutorialDialogButtonInterface {
        interface onClickCloseListener {
            void pushCloseButton();
        }

        interface onClickDismissListener {
            void dismissButton();
        }
    }

    /**
     * ButterKnife.bind fills these in onCreateView, and they are null before that.
     */
    @BindView(R.id.ll_wifi_suggestion_tutorial)
    LinearLayout llWifiSuggestionTutorial;
    @BindView(R.id.btn_dismiss)
    Button btnDismiss;
    @BindView(R.id.tv_wifi_suggestion_tutorial_title)
    TextView tvWifiSuggestionTutorialTitle;
    @BindView(R.id.tv_wifi_suggestion_tutorial_subtitle)
    TextView tvWifiSuggestionTutorialSubtitle;
    @BindView(R.id.btn_close)
    Button btnClose;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stretching the window to match its parent lets the transparent layout cover that whole
        // area instead of wrapping its content.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // A back press cancels without calling any button listener or analytics, though onDismiss
        // still runs.
        setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_wifi_suggestion, null);
        ButterKnife.bind(this, view);

        btnDismiss.setTypeface(FontUtil.getTypefaceFromAssets(mContext));
        btnDismiss.setText(getResources().getString(R.string.font_icon_close));

        tvWifiSuggestionTutorialTitle.setText(LocalizeUtil.localizable("Ihom016"));
        tvWifiSuggestionTutorialSubtitle.setText(LocalizeUtil.localizable("Ihom017"));
        btnClose.setText(LocalizeUtil.localizable("Chom017"));

        // Alpha 255 makes the panel background opaque. The layout must supply a background, or
        // this call throws.
        llWifiSuggestionTutorial.getBackground().setAlpha(255);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @OnClick({R.id.btn_dismiss, R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            // The dismiss listener runs first, then the tap is logged, then the dialog closes.
            case R.id.btn_dismiss:
                if (mDismissListener != null) {
                    mDismissListener.dismissButton();
                }
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.LOCATION_PERMIT_PROMOTE,
                        AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);

                dismiss();
                break;
            case R.id.btn_close:
                // The close tap is logged only when a close listener is set, unlike the dismiss
                // button, which logs regardless.
                if (mCloseListener != null) {
                    AnalyticsLogicImpl.getInstance().setOperationLog(
                            AnalyticsLogic.AnalyticsDisplayValue.LOCATION_PERMIT_PROMOTE,
                            AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON,
                            AnalyticsLogic.AnalyticsOperation.TAP);

                    mCloseListener.pushCloseButton();
                }
                dismiss();

                break;
        }
    }

    public void setListener(Object object) {
        // An object implementing both interfaces is stored only as the close listener, so it never
        // receives dismissButton. Anything that matches neither interface is ignored.
        if (object instanceof onClickWifiSuggestionTutorialDialogButtonInterface.onClickCloseListener) {
            mCloseListener = (onClickWifiSuggestionTutorialDialogButtonInterface.onClickCloseListener) object;
        } else if (object instanceof onClickWifiSuggestionTutorialDialogButtonInterface.onClickDismissListener) {
            mDismissListener = (onClickWifiSuggestionTutorialDialogButtonInterface.onClickDismissListener) object;
        }
    }
}
