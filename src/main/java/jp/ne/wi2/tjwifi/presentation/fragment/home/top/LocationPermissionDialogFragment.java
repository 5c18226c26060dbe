/*
 * Shows a full-screen dialog with a transparent window background that asks for location
 * permission, with close, next and later buttons whose labels come from LocalizeUtil. The view
 * binding routes all three buttons to onClick, which calls whichever listener setListener stored
 * for that button, logs the tap to analytics and closes the dialog. Every dismissal, by button or
 * by cancel, is also forwarded to the hosting activity when it implements
 * DialogInterface.OnDismissListener. Listeners must be set before the buttons are tapped; a button
 * with no listener still closes the dialog.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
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

public class LocationPermissionDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and used in onCreateView to load the icon font, so it is only valid while
     * the fragment is attached.
     */
    private Context mContext;
    @BindView(R.id.btn_dismiss)
    Button btnDismiss;
    @BindView(R.id.tv_location_permission_title)
    TextView tvLocationPermissionTitle;
    @BindView(R.id.tv_location_permission_description)
    TextView tvLocationPermissionDescription;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_no_permission)
    Button btnNoPermission;
    @BindView(R.id.ll_location_permission)
    LinearLayout llLocationPermission;

    //タップされたボタンを呼び出し元のActivityに知らせるためのリスナー
    private onClickLocationPermissionDialogButtonInterface.onClickNextListener mNextListener;
    private onClickLocationPermissionDialogButtonInterface.onClickNoPermissionListener mNoPermissionListener;
    private onClickLocationPermissionDialogButtonInterface.onClickDismissListener mDismissListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogTheme);

        //背景を透明にする
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_location_permission, null);

        // Fills the @BindView fields; every setter below relies on them, and a missing id throws
        // here.
        ButterKnife.bind(this, v);

        // The close button's label is a character of the asset typeface loaded through mContext.
        btnDismiss.setTypeface(FontUtil.getTypefaceFromAssets(mContext));
        btnDismiss.setText(getResources().getString(R.string.font_icon_close));
        tvLocationPermissionTitle.setText(LocalizeUtil.localizable("Ihom015"));
        tvLocationPermissionDescription.setText(LocalizeUtil.localizable("Ihom014"));
        btnNext.setText(LocalizeUtil.localizable("Ccmn008"));
        btnNoPermission.setText(LocalizeUtil.localizable("Chom013"));

        //背景の透明度をセット
        llLocationPermission.getBackground().setAlpha(255);

        return v;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs for every dismissal, including the dismiss() calls in onClick and a back-key
        // cancel, so the activity hears each close.
        super.onDismiss(dialog);
        final Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @OnClick({R.id.btn_dismiss, R.id.btn_next, R.id.btn_no_permission})
    public void onClick(View v) {
        // Each case first calls its listener if one was set, then logs the tap, then dismisses;
        // the next button logs only when a listener exists.
        switch (v.getId()) {
            case R.id.btn_dismiss:
                if (mDismissListener != null) {
                    mDismissListener.dismissButton();
                }
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.LOCATION_PERMIT_PROMOTE,
                        AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);
                dismiss();
                break;
            case R.id.btn_next:
                if (mNextListener != null) {
                    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.LOCATION_PERMIT_PROMOTE,
                            AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON,
                            AnalyticsLogic.AnalyticsOperation.TAP);
                    mNextListener.pushNextButton();
                }
                dismiss();
                break;
            case R.id.btn_no_permission:
                if (mNoPermissionListener != null) {
                    mNoPermissionListener.noPermissionButton();
                }
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.LOCATION_PERMIT_PROMOTE,
                        AnalyticsLogic.AnalyticsTargetValue.LATER_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Three separate one-method listeners, so a caller can register only the buttons it cares
     * about through setListener.
     */
    public interface onClickLocationPermissionDialogButtonInterface {
        interface onClickDismissListener {
            void dismissButton();
        }

        interface onClickNoPermissionListener {
            void noPermissionButton();
        }

        interface onClickNextListener {
            void pushNextButton();
        }
    }

    /**
     * Setter of Listener
     */
    public void setListener(Object listener){
        // Checks the types in a fixed order and stores the object in the first slot it matches; an
        // object that implements both the next and the dismiss listener is stored only as the next
        // listener, and calling again with it never reaches the dismiss slot. Pass a separate
        // object for each listener to fill several slots.
        if (listener instanceof onClickLocationPermissionDialogButtonInterface.onClickNextListener){
            mNextListener = (onClickLocationPermissionDialogButtonInterface.onClickNextListener) listener;
        } else if (listener instanceof onClickLocationPermissionDialogButtonInterface.onClickNoPermissionListener){
            mNoPermissionListener = (onClickLocationPermissionDialogButtonInterface.onClickNoPermissionListener) listener;
        } else if (listener instanceof onClickLocationPermissionDialogButtonInterface.onClickDismissListener){
            mDismissListener = (onClickLocationPermissionDialogButtonInterface.onClickDismissListener) listener;
        }
    }
}
