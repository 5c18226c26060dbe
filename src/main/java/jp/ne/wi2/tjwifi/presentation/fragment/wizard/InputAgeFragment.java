/*
 * Age-bracket step of a wizard with seven tappable rows, six brackets plus a no-answer row. The
 * chosen row is painted gold and every other row goes back to a translucent default. A tap logs
 * analytics, stores the choice in inputAge, asks the host Activity to move to the next page and
 * repaints the rows. validate later copies the choice into the profile bean. buttonList and
 * textList are parallel lists, and changeBackgroundColor depends on row i matching label i. The
 * host Activity must implement OnClickWizardContentsListener.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.Bean.wizard.ProfileRegisterBean;
import jp.ne.wi2.tjwifi.presentation.activity.common.OnClickWizardContentsListener;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.base.WizardBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

/**
 * 年代選択画面.<br>.
 * <br>
 */
public class InputAgeFragment extends WizardBaseFragment {
    @BindView(R.id.input_age_top_message)
    TextView inputAgeTopMessage;
    @BindView(R.id.input_age_10_button)
    LinearLayout inputAge10Button;
    @BindView(R.id.input_age_20_button)
    LinearLayout inputAge20Button;
    @BindView(R.id.input_age_30_button)
    LinearLayout inputAge30Button;
    @BindView(R.id.input_age_40_button)
    LinearLayout inputAge40Button;
    @BindView(R.id.input_age_50_button)
    LinearLayout inputAge50Button;
    @BindView(R.id.input_age_60_button)
    LinearLayout inputAge60Button;
    @BindView(R.id.input_age_blank)
    LinearLayout inputAgeBlank;
    @BindView(R.id.input_age_blank2)
    LinearLayout inputAgeBlank2;
    @BindView(R.id.input_age_no_button)
    LinearLayout inputAgeNoButton;
    @BindView(R.id.input_age_10_text)
    TextView inputAge10Text;
    @BindView(R.id.input_age_20_text)
    TextView inputAge20Text;
    @BindView(R.id.input_age_30_text)
    TextView inputAge30Text;
    @BindView(R.id.input_age_40_text)
    TextView inputAge40Text;
    @BindView(R.id.input_age_50_text)
    TextView inputAge50Text;
    @BindView(R.id.input_age_60_text)
    TextView inputAge60Text;
    @BindView(R.id.input_age_no_text)
    TextView inputAgeNoText;

    /**
     * Parallel to buttonList: the same index holds the label inside that row. Both lists are built
     * in onCreateView in the same order.
     */
    private List<TextView> textList;
    private List<LinearLayout> buttonList;
    private int goldColor;
    private int btnBgColor;
    private int selectedTextColor;
    private int baseWhite;

    /**
     * The host Activity, cast in onAttach and told to advance after each tap.
     */
    private OnClickWizardContentsListener onClickWizardContentsListener;

    /**
     * Stays null until a row is tapped or performClickNoAnswer runs. While it is null, validate
     * writes nothing and no row is highlighted.
     */
    private Type.SurveyAge inputAge = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement the listener, so the
        // error shows at attach time rather than on the first tap.
        this.onClickWizardContentsListener = (OnClickWizardContentsListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_age, container, false);
        ButterKnife.bind(this, view);

        // ボタンリスト初期化
        final LinearLayout[] buttonLayoutArray = {inputAge10Button, inputAge20Button, inputAge30Button, inputAge40Button, inputAge50Button, inputAge60Button, inputAgeNoButton};
        // Arrays.asList returns a fixed-size list backed by the array, and this order must match
        // textViewArray below.
        buttonList = Arrays.asList(buttonLayoutArray);
        // 空白レイアウトの大きさを変更する
        List<LinearLayout> layoutButtonRateList = new ArrayList();
        // The seven rows and the two spacers go to resizeLayoutButton together, nine views in one
        // list.
        layoutButtonRateList.addAll(buttonList);
        final LinearLayout[] blankLayoutList = {inputAgeBlank, inputAgeBlank2};
        layoutButtonRateList.addAll(Arrays.asList(blankLayoutList));
        resizeLayoutButton(layoutButtonRateList);

        // テキストリスト初期化
        final TextView[] textViewArray = {inputAge10Text, inputAge20Text, inputAge30Text, inputAge40Text, inputAge50Text, inputAge60Text, inputAgeNoText};
        textList = Arrays.asList(textViewArray);

        // The colours are resolved once here and reused by every repaint in changeBackgroundColor.
        goldColor = getResources().getColor(R.color.color_point_gold);
        btnBgColor = ContextCompat.getColor(getContext(), R.drawable.bgBaseTransColor);
        selectedTextColor = ContextCompat.getColor(getContext(), R.drawable.wizardBtnSelectedTextColor);
        baseWhite = getResources().getColor(R.color.color_base_white);

        // ラベル設定
        inputAgeTopMessage.setText(LocalizeUtil.localizable("Iwzr010"));
        inputAge10Text.setText(LocalizeUtil.localizable("Cwzr010"));
        inputAge20Text.setText(LocalizeUtil.localizable("Cwzr011"));
        inputAge30Text.setText(LocalizeUtil.localizable("Cwzr012"));
        inputAge40Text.setText(LocalizeUtil.localizable("Cwzr013"));
        inputAge50Text.setText(LocalizeUtil.localizable("Cwzr014"));
        inputAge60Text.setText(LocalizeUtil.localizable("Cwzr015"));
        inputAgeNoText.setText(LocalizeUtil.localizable("Cwzr016"));

        // ボタンの背景カラー変更
        for (int i = 0; i < buttonList.size(); i++) {
            // Starting state for all seven rows: background alpha 178 of 255 (about 70% opaque)
            // with white text, set before any choice can be made.
            buttonList.get(i).setBackgroundColor(btnBgColor);
            buttonList.get(i).getBackground().setAlpha(178);
            textList.get(i).setTextColor(baseWhite);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repaints from inputAge once the view exists. If the view is rebuilt while this instance
        // keeps its field, the highlight comes back; when the field is null nothing changes.
        changeBackgroundColor();
    }

    // 入力値チェック
    @Override
    public boolean validate() {
        // 選択されている場合のみ選択された値を入力
        if (inputAge != null) {
            // When nothing is chosen, the bean keeps whatever age it already held. The method
            // returns true either way, so this step never blocks moving on.
            profileRegisterBean.setAge(inputAge.getValue());
        }
        return true;
    }

    // 未回答選択
    @Override
    public void performClickNoAnswer() {
        // Gives the same stored value and highlight as tapping the no-answer row, but sends no
        // analytics log and makes no page-advance request.
        inputAge = Type.SurveyAge.NO_ANSWER;
        changeBackgroundColor();
    }

    /**
     * 入力した値のBeanを返却する
     *
     * @return 入力した値のBean
     */
    @Override
    public ProfileRegisterBean getProfileRegisterBean() {
        // profileRegisterBean is the inherited field, so this returns the same object that
        // validate writes into.
        return profileRegisterBean;
    }

    /**
     * ボタン押下時に選択された年代のボタンのみの背景色を変更する
     */
    private void changeBackgroundColor() {
        // 選択時の背景色・文字色を変更
        if (inputAge != null) {
            // 全ての背景を初期にする
            for (int i = 0; i < buttonList.size(); i++) {
                // Every row is reset before one is repainted, so only the current choice stays
                // gold. The loop relies on both lists sharing indexes.
                buttonList.get(i).setBackgroundColor(btnBgColor);
                buttonList.get(i).getBackground().setAlpha(178);
                textList.get(i).setTextColor(baseWhite);
            }

            // 選択されたボタンの背景色を変更
            switch (inputAge) {
                // Each case paints one row gold at full alpha 255 with the selected text colour.
                // For example, AGE_30 lights inputAge30Button and inputAge30Text.
                case AGE_10:
                    inputAge10Button.setBackgroundColor(goldColor);
                    inputAge10Button.getBackground().setAlpha(255);
                    inputAge10Text.setTextColor(selectedTextColor);
                    break;
                case AGE_20:
                    inputAge20Button.setBackgroundColor(goldColor);
                    inputAge20Button.getBackground().setAlpha(255);
                    inputAge20Text.setTextColor(selectedTextColor);
                    break;
                case AGE_30:
                    inputAge30Button.setBackgroundColor(goldColor);
                    inputAge30Button.getBackground().setAlpha(255);
                    inputAge30Text.setTextColor(selectedTextColor);
                    break;
                case AGE_40:
                    inputAge40Button.setBackgroundColor(goldColor);
                    inputAge40Button.getBackground().setAlpha(255);
                    inputAge40Text.setTextColor(selectedTextColor);
                    break;
                case AGE_50:
                    inputAge50Button.setBackgroundColor(goldColor);
                    inputAge50Button.getBackground().setAlpha(255);
                    inputAge50Text.setTextColor(selectedTextColor);
                    break;
                case AGE_OVER_60:
                    inputAge60Button.setBackgroundColor(goldColor);
                    inputAge60Button.getBackground().setAlpha(255);
                    inputAge60Text.setTextColor(selectedTextColor);
                    break;
                // The default branch covers NO_ANSWER and any other SurveyAge value, and each of
                // them highlights the no-answer row.
                default:
                    inputAgeNoButton.setBackgroundColor(goldColor);
                    inputAgeNoButton.getBackground().setAlpha(255);
                    inputAgeNoText.setTextColor(selectedTextColor);
                    break;
            }
        }
    }

    /**
     * クリックリスナー
     *
     * @param view クリックされたView
     */
    @OnClick({R.id.input_age_10_button, R.id.input_age_20_button, R.id.input_age_30_button,
            R.id.input_age_40_button, R.id.input_age_50_button, R.id.input_age_60_button,
            R.id.input_age_no_button})
    public void onClick(View view) {
        // Analytics：オペレーションログ送信(年齢選択ボタンタップ)
        AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.AGE_SELECTION, AnalyticsLogic.AnalyticsTargetValue.AGE_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);

        // The tap was logged before this switch, even when the tapped row is already the selected
        // one.
        switch (view.getId()) {
            // Every case runs the same three steps and differs only in the SurveyAge stored: set
            // inputAge, ask the host to advance, then repaint.
            case R.id.input_age_10_button:
                inputAge = Type.SurveyAge.AGE_10;
                onClickWizardContentsListener.onDelaySwipeNextPage();
                changeBackgroundColor();
                break;
            case R.id.input_age_20_button:
                inputAge = Type.SurveyAge.AGE_20;
                onClickWizardContentsListener.onDelaySwipeNextPage();
                changeBackgroundColor();
                break;
            case R.id.input_age_30_button:
                inputAge = Type.SurveyAge.AGE_30;
                onClickWizardContentsListener.onDelaySwipeNextPage();
                changeBackgroundColor();
                break;
            case R.id.input_age_40_button:
                inputAge = Type.SurveyAge.AGE_40;
                onClickWizardContentsListener.onDelaySwipeNextPage();
                changeBackgroundColor();
                break;
            case R.id.input_age_50_button:
                inputAge = Type.SurveyAge.AGE_50;
                onClickWizardContentsListener.onDelaySwipeNextPage();
                changeBackgroundColor();
                break;
            case R.id.input_age_60_button:
                inputAge = Type.SurveyAge.AGE_OVER_60;
                onClickWizardContentsListener.onDelaySwipeNextPage();
                changeBackgroundColor();
                break;
            case R.id.input_age_no_button:
                // Choosing no answer explicitly stores NO_ANSWER, and validate still writes it to
                // the bean, unlike leaving inputAge null.
                inputAge = Type.SurveyAge.NO_ANSWER;
                onClickWizardContentsListener.onDelaySwipeNextPage();
                changeBackgroundColor();
                break;
        }
    }

    /**
     * 画面のAnalytics用表示値を取得する
     * ※各フラグメントにおいてAnalyticsLogic#AnalyticsDisplayValueを返却する
     *
     * @return 画面のAnalytics用表示値
     */
    @Override
    public AnalyticsLogic.AnalyticsDisplayValue getAnalyticsDisplayValue() {
        // A fixed value, the same display constant that onClick sends with each tap log.
        return AnalyticsLogic.AnalyticsDisplayValue.AGE_SELECTION;
    }
}
