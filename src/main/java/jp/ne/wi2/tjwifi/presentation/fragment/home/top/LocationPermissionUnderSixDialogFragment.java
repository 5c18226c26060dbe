/*
 * Shows a full-screen dialog with a transparent window that asks the user for location permission,
 * with close, next and no-permission buttons. The host registers up to three click listeners
 * through setListener before showing it. onCreateView binds the views, fills them with localized
 * texts and draws the close button as an icon-font glyph. A button tap calls its listener if one
 * is set, records the tap in the analytics log and then dismisses. Every dismissal is passed on to
 * the hosting activity when it implements DialogInterface.OnDismissListener.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

public class LocationPermissionUnderSixDialogFragment extends DialogFragment {
    /**
     * Hosting activity, captured in onAttach. onCreateView uses it to load the icon font, so
     * onAttach must have run first.
     */
    private Context mContext;

    /**
     * Each listener slot stays null until setListener fills it. onClick checks for null, so a
     * missing listener only skips that callback.
     */
    private onClickLocationPermissionDialogButtonInterface.onClickNextListener mNextListener;
    private onClickLocationPermissionDialogButtonInterface.onClickNoPermissionListener mNoPermissionListener;
    private onClickLocationPermissionDialogButtonInterface.onClickDismissListener mDismissListener;

    /**
     * Callbacks grouped by button. A host implements whichever ones it needs and passes itself to
     * setListener.
     */
    public interface onClickLocationPermissionDialogButtonInterface {
        interface onClickNextListener {
            void pushNextButton();
        }

        interface onClickNoPermissionListener {
            void noPermissionButton();
        }

        interface onClickDismissListener {
            void dismissButton();
        }
    }

    /**
     * ButterKnife.bind in onCreateView fills these fields, so they are null before then and must
     * not be touched earlier.
     */
    @BindView(R.id.btn_dismiss_under_six)
    Button btnDismiss;
    @BindView(R.id.tv_location_permission_under_six_title)
    TextView tvLocationPermissionTitle;
    @BindView(R.id.tv_location_permission_under_six_description)
    TextView tvLocationPermissionDescription;
    @BindView(R.id.btn_next_under_six)
    Button btnNext;
    @BindView(R.id.btn_no_permission_under_six)
    Button btnNoPermission;
    @BindView(R.id.ll_location_permission_under_six)
    LinearLayout llLocationPermission;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The transparent window background lets the layout's own background show, and
        // FLAG_FULLSCREEN hides the status bar while the dialog is up.
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A back press cancels the dialog without going through onClick, so no button listener or
        // analytics call runs. onDismiss still fires.
        setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_permission_under_six, null);
        // Binding must come before the setup below, which dereferences the bound fields.
        ButterKnife.bind(this, view);

        btnDismiss.setTypeface(FontUtil.getTypefaceFromAssets(mContext));
        // The close button shows a glyph from the icon font set just above, not plain text.
        btnDismiss.setText(getResources().getString(R.string.font_icon_close));
        tvLocationPermissionTitle.setText(LocalizeUtil.localizable("Ihom009"));
        tvLocationPermissionDescription.setText(LocalizeUtil.localizable("Ihom014"));

        btnNext.setText(LocalizeUtil.localizable("Ccmn008"));
        btnNoPermission.setText(LocalizeUtil.localizable("Chom013"));

        // Alpha 255 makes the panel background fully opaque. The layout must give this view a
        // background, or getBackground returns null.
        llLocationPermission.getBackground().setAlpha(255);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets the activity react to every way the dialog closes, including cancellation.
        Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @OnClick({R.id.btn_dismiss_under_six, R.id.btn_next_under_six, R.id.btn_no_permission_under_six})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dismiss_under_six:
                // The listener runs before the analytics log and before dismiss, so it runs while
                // the dialog is still showing.
                if (mDismissListener != null) {
                    mDismissListener.dismissButton();
                }
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.LOCATION_PERMIT_PROMOTE,
                        AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);

                dismiss();
                break;
            case R.id.btn_next_under_six:
                // Here the tap is logged only when a next listener is set. The other two buttons
                // log it regardless.
                if (mNextListener != null) {
                    AnalyticsLogicImpl.getInstance().setOperationLog(
                            AnalyticsLogic.AnalyticsDisplayValue.LOCATION_PERMIT_PROMOTE,
                            AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON,
                            AnalyticsLogic.AnalyticsOperation.TAP);

                    mNextListener.pushNextButton();
                }
                // Every branch ends in dismiss(), which in turn triggers onDismiss and the
                // activity callback.
                dismiss();
                break;
            case R.id.btn_no_permission_under_six:
                if (mNoPermissionListener != null) {
                    mNoPermissionListener.noPermissionButton();
                }
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.LOCATION_PERMIT_PROMOTE,
                        AnalyticsLogic.AnalyticsTargetValue.LATER_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);

                dismiss();
                break;
        }
    }

    public void setListener(Object object) {
        // Only the first matching interface is stored. An object implementing both the next and
        // dismiss listeners lands in mNextListener alone, and calling again hits the same branch,
        // so one object fills at most one slot. Objects matching none of the three are ignored,
        // and null never matches.
        if (object instanceof onClickLocationPermissionDialogButtonInterface.onClickNextListener) {
            mNextListener = (onClickLocationPermissionDialogButtonInterface.onClickNextListener) object;
        } else if (object instanceof onClickLocationPermissionDialogButtonInterface.onClickNoPermissionListener) {
            mNoPermissionListener = (onClickLocationPermissionDialogButtonInterface.onClickNoPermissionListener) object;
        } else if (object instanceof onClickLocationPermissionDialogButtonInterface.onClickDismissListener) {
            mDismissListener = (onClickLocationPermissionDialogButtonInterface.onClickDismissListener) object;
        }
    }

}
