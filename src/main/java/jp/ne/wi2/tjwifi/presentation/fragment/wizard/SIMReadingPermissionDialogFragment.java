/*
 * Shows a full-screen transparent dialog with a localized explanation and a Next button. A tap on
 * Next logs an analytics event and calls a listener taken from the target fragment, or from the
 * hosting activity when there is no target. onCreateDialog picks the listener, onCreateView binds
 * and fills the text, and onClick uses isButtonEnabled to accept one tap until onResume enables
 * the button again. Dismissal is passed on to the activity when it implements
 * DialogInterface.OnDismissListener.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

/**
 * SIMリーディング許可促進画面の実装
 */
public class SIMReadingPermissionDialogFragment extends DialogFragment {
    @BindView(R.id.tv_sim_description)
    TextView tvSimDescription;
    @BindView(R.id.btn_next)
    Button btnNext;

    private onClickSIMReadingPermissionDialogButtonInterface.onClickSNSSelectListener mListener;
    /**
     * Stays null when the chosen host does not implement onClickNextListener, and in that case
     * Next does nothing.
     */
    private onClickSIMReadingPermissionDialogButtonInterface.onClickNextListener mNextListener;
    private Context mContext;

    // ボタン押下を受け付けるかのフラグ
    private boolean isButtonEnabled = true;

    /**
     * Callback interfaces a host may implement, either one or both.
     */
    public interface onClickSIMReadingPermissionDialogButtonInterface {
        public interface onClickSNSSelectListener {
            public void pushSNSSelectButton();
        }

        public interface onClickNextListener {
            public void pushNextButton();
        }
    }

    /**
     * アタッチ時にContextを保持する
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    /**
     * 再表示時にボタン押下を有効にする
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button on each resume, so it works again if the dialog comes back into
        // view after an earlier tap.
        this.isButtonEnabled = true;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The target fragment wins. If a target exists but lacks the interfaces, the activity is
        // not consulted and no listener is set.
        if (getTargetFragment() != null) {
            setListener(getTargetFragment());
        } else if (getActivity() != null) {
            setListener(getActivity());
        }
        //透明背景の全画面ダイアログを生成
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogTheme);
        // A colour value of 0 is fully transparent, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets back or outside taps dismiss the dialog, which also reaches onDismiss below.
        setCancelable(true);

        return dialog;
    }

    /**
     * 初期化をする
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @param savedate  Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedate) {
        // With a null parent, the layout_ attributes of the root view are not applied against any
        // container.
        View view = inflater.inflate(R.layout.fragment_grant_sim_reading, null);
        ButterKnife.bind(this, view);

        this.tvSimDescription.setText(LocalizeUtil.localizable("Iwzr037"));
        this.btnNext.setText(LocalizeUtil.localizable("Ccmn008"));

        return view;
    }

    /**
     * 破棄時に呼ばれる処理
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * ダイアログ破棄時の処理
     *
     * @param dialog DialogInterface
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        final Activity activity = getActivity();
        // The dismiss event is forwarded only to an activity that implements the interface, and
        // other hosts are not notified.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    /**
     * ボタン毎の処理
     *
     * @param v
     */
    @OnClick({R.id.btn_next})
    public void onClick(View v) {

        // The flag is cleared only when a listener exists, so without one, taps are ignored and
        // the button stays enabled.
        if (isButtonEnabled) {
            switch (v.getId()) {
                case R.id.btn_next:
                    if(mNextListener != null) {
                        isButtonEnabled = false;
                        // The tap is logged before the callback runs.
                        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.SIM_READING_PERMIT_PROMOTE, AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                        mNextListener.pushNextButton();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ボタン押下時のリスナーをセット
     *
     * @param o
     */
    public void setListener(Object o) {
        // The two checks are independent, so one object can fill both fields. A null or
        // non-matching object leaves the fields unchanged because instanceof is false.
        if (o instanceof onClickSIMReadingPermissionDialogButtonInterface.onClickNextListener) {
            this.mNextListener = (onClickSIMReadingPermissionDialogButtonInterface.onClickNextListener) o;
        }
        if (o instanceof onClickSIMReadingPermissionDialogButtonInterface.onClickSNSSelectListener) {
            this.mListener = (onClickSIMReadingPermissionDialogButtonInterface.onClickSNSSelectListener) o;
        }
    }

}
