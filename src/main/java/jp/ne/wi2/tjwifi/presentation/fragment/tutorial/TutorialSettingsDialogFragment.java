/*
 * Shows a full-screen dialog with a transparent window, a localized message and two buttons; each
 * button logs an analytics tap and then closes the dialog. onAttach keeps the Activity as the
 * context that onCreateView later uses to load a font, and the fragment lifecycle runs onAttach
 * first. onCreateDialog prepares the window and onCreateView builds the content. onDismiss
 * forwards every dismissal to the host Activity when that Activity listens for it.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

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
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

public class TutorialSettingsDialogFragment extends DialogFragment {
    @BindView(R.id.btn_dismiss)
    Button btnDismiss;
    @BindView(R.id.tutorial_settings_top_text)
    TextView tutorialSettingsTopText;
    @BindView(R.id.btn_close_tutorial)
    Button btnCloseTutorial;
    @BindView(R.id.ll_tutorial_settings)
    LinearLayout layoutTutorialSettings;
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built on getActivity() with a transparent theme, and the content view
        // comes from onCreateView rather than from an AlertDialog builder.
        Dialog dlg = new Dialog(getActivity(), R.style.TransparentDialogTheme);
        // A transparent window background leaves the layout's own background as the only visible
        // backdrop.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_FULLSCREEN hides the status bar while the dialog is showing.
        dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The back key can cancel the dialog, and a cancel still ends in onDismiss below.
        setCancelable(true);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied, and the dialog window decides the size.
        View view = inflater.inflate(R.layout.fragment_tutorial_settings, null);
        ButterKnife.bind(this, view);

        // The close button's label is a glyph from an icon font loaded from assets. The string
        // only renders as an icon once this typeface is set.
        btnDismiss.setTypeface(FontUtil.getTypefaceFromAssets(mContext));
        btnDismiss.setText(getResources().getString(R.string.font_icon_close));

        tutorialSettingsTopText.setText(LocalizeUtil.localizable("Ipcd011"));

        btnCloseTutorial.setText(LocalizeUtil.localizable("Ccmn005"));

        // An alpha of 255 makes the panel fully opaque over the transparent window.
        layoutTutorialSettings.getBackground().setAlpha(255);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("LIFECYCLE", "onDestroyView" + getClass().getName());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() can be null after detach. instanceof is false for null, so the forward is
        // then skipped without an exception.
        final Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
    }

    /**
     * 各種ボタンのクリックイベントハンドラ
     *
     * @param view クリック対象view
     */
    @OnClick({R.id.btn_dismiss, R.id.btn_close_tutorial})
    public void onClick(View view) {
        // Both cases run the same two steps: send the same operation log, then dismiss, which
        // leads into onDismiss and the forward to the Activity.
        switch (view.getId()) {
            case R.id.btn_dismiss:
                // Analytics：オペレーションログ送信
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.PREMIUM_CODE_ALERT_TUTORIAL, AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);

                // ダイアログクローズ
                dismiss();
                break;
            case R.id.btn_close_tutorial:
                // Analytics：オペレーションログ送信
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.PREMIUM_CODE_ALERT_TUTORIAL, AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);

                //ダイアログクローズ
                dismiss();
                break;
        }
    }

}
