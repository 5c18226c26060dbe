/*
 * Full-screen transparent dialog that lays translucent panels around a cut-out region to explain
 * the check-in feature, and logs the user's taps. The caller passes the top panel height and the
 * cut-out height and width as ints in the arguments bundle under the KEY_ constants, and
 * onCreateView sizes the panels from them. Tapping the cut-out logs a check-button tap, dismisses
 * the dialog, and notifies the OnClickTutorialListener. The bottom button logs an OK tap and only
 * dismisses.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class TutorialCheckInDialogFragment extends DialogFragment {

    Typeface typeface;

    // チュートリアルの上エリアの高さ
    public static final String KEY_TOP_AREA_HEIGHT = "TOP_AREA_HEIGHT";
    // 穴ありエリアの高さ
    public static final String KEY_BLANK_AREA_HEIGHT = "BLANK_AREA_HEIGHT";
    // 穴ありエリアの幅
    public static final String KEY_BLANK_AREA_WIDTH = "BLANK_AREA_WIDTH";

    /**
     * BottomText
     */
    @BindView(R.id.tutorial_bottom_text)
    TextView tutorialBottomText;

    /**
     * BottomButton
     */
    @BindView(R.id.tutorial_bottom_btn)
    Button tutorialBottomBtn;

    /**
     * 上エリア
     */
    @BindView(R.id.tutorial_top_area)
    LinearLayout tutorialTopArea;

    /**
     * 穴なしエリア
     */
    @BindView(R.id.tutorial_blank_area)
    LinearLayout tutorialBlankArea;

    /**
     * 左エリア
     */
    @BindView(R.id.tutorial_left_area)
    LinearLayout tutorialLeftArea;

    /**
     * 下エリア
     */
    @BindView(R.id.tutorial_bottom_area)
    LinearLayout tutorialBottomArea;

    /**
     * 穴ありエリア
     */
    @BindView(R.id.tutorial_blank_right_area)
    LinearLayout tutorialBlankRightArea;

    /**
     * Must be set through setOnClickTutorialListener before the cut-out area is tapped, because
     * onClick calls it directly.
     */
    private OnClickTutorialListener mOnClickTutorialListener;

    /**
     * Host activity captured in onAttach; it serves as the context for loading the asset typeface
     * in onCreateView.
     */
    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent window background and the fullscreen flag let the layout's own
        // translucent panels cover the whole screen.
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Back press dismisses the dialog without logging analytics or calling the listener.
        setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_has_blank_area, null);
        ButterKnife.bind(this, view);

        // Alpha 229 of 255 makes the three surrounding panels about 90% opaque, so the screen
        // behind shows faintly through them.
        tutorialTopArea.getBackground().setAlpha(229);
        tutorialBottomArea.getBackground().setAlpha(229);
        tutorialLeftArea.getBackground().setAlpha(229);

        typeface = FontUtil.getTypefaceFromAssets(mContext);

        // getArguments must be non-null. Each getInt returns 0 for a missing key, which would give
        // that panel zero size.
        Bundle args = getArguments();
        int topAreaHeight = args.getInt(KEY_TOP_AREA_HEIGHT);
        int blankAreaHeight = args.getInt(KEY_BLANK_AREA_HEIGHT);
        int blankAreaWidth = args.getInt(KEY_BLANK_AREA_WIDTH);

        // The casts require these views' parents to supply margin-capable layout params. The top
        // panel gets a fixed height, the right area a fixed width and the blank area a fixed
        // height, and each change is applied through setLayoutParams.
        ViewGroup.MarginLayoutParams topParam = (ViewGroup.MarginLayoutParams) tutorialTopArea.getLayoutParams();
        topParam.height = topAreaHeight;
        tutorialTopArea.setLayoutParams(topParam);

        ViewGroup.MarginLayoutParams rightParam = (ViewGroup.MarginLayoutParams) tutorialBlankRightArea.getLayoutParams();
        rightParam.width = blankAreaWidth;
        tutorialBlankRightArea.setLayoutParams(rightParam);

        ViewGroup.MarginLayoutParams centerParam = (ViewGroup.MarginLayoutParams) tutorialBlankArea.getLayoutParams();
        centerParam.height = blankAreaHeight;
        tutorialBlankArea.setLayoutParams(centerParam);

        // The localized text holds a placeholder token that is swapped for an icon-font glyph. The
        // asset typeface set below lets that glyph render as an icon.
        String baseText = LocalizeUtil.localizable("Itln004");
        String replaceText = baseText.replace(getString(R.string.replace_target_checkin), getString(R.string.font_icon_check_box_in));
        tutorialBottomText.setText(replaceText);
        tutorialBottomText.setTypeface(typeface);
        tutorialBottomBtn.setText(LocalizeUtil.localizable("Ccmn002"));

        return view;
    }

    @Override
    public void onDestroyView() {
            super.onDestroyView();
            Log.d("LIFECYCLE", "onDestroyView" + this.getClass().getName());
    }

    public void setOnClickTutorialListener(OnClickTutorialListener listener) {
        mOnClickTutorialListener = listener;
    }

    @OnClick({R.id.tutorial_bottom_btn, R.id.tutorial_blank_right_area})
    public void onClick(View view) {
        // There are two click paths. The cut-out area logs CHECK_BUTTON, dismisses, then calls the
        // listener. The bottom button logs OK_BUTTON and only dismisses.
        switch (view.getId()) {
            case R.id.tutorial_blank_right_area:
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.TIME_LINE_CHECK_IN_TUTORIAL,
                        AnalyticsLogic.AnalyticsTargetValue.CHECK_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);

                // Dismiss runs before the callback, so the listener is called while this dialog is
                // already closing.
                dismiss();
                mOnClickTutorialListener.onClickTutorial();
                break;
            case R.id.tutorial_bottom_btn:
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.TIME_LINE_CHECK_IN_TUTORIAL,
                        AnalyticsLogic.AnalyticsTargetValue.OK_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);

                dismiss();
                break;
            default:
                break;
        }
    }

    // 下ボタン押下時の追加処理（処理なし）
    @OnClick(R.id.tutorial_bottom_btn)
    public void onClick() {
    }
}
