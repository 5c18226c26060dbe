/*
 * Shows three tappable topic rows (leisure, shopping, food and drink), lets each row switch
 * between a selected and an unselected look, and on validate writes the codes of the selected
 * topics into the wizard's shared profile bean. onCreateView inflates and binds the views and
 * paints every row in the unselected style, onViewCreated then builds one unchecked bean per
 * topic, onClick flips one bean and restyles its row, and validate reads the beans. The bean list,
 * the layout list and the text view list share one index order (0 leisure, 1 shopping, 2 food and
 * drink), and onClick relies on that order.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.Bean.wizard.InputSurveyBean;
import jp.ne.wi2.tjwifi.presentation.Bean.wizard.ProfileRegisterBean;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.base.WizardBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;

/**
 * タップで選択
 */
public class InputSurveyFragment extends WizardBaseFragment {

    @BindView(R.id.input_survey_top_message)
    TextView inputSurveyTopMessage;
    @BindView(R.id.tv_leisure)
    TextView tvLeisure;
    @BindView(R.id.button_leisure)
    TextView buttonLeisure;
    @BindView(R.id.rl_leisure)
    RelativeLayout rlLeisure;
    @BindView(R.id.shopping)
    TextView tvShopping;
    @BindView(R.id.button_shopping)
    TextView buttonShopping;
    @BindView(R.id.rl_shopping)
    RelativeLayout rlShopping;
    @BindView(R.id.tv_food_drink)
    TextView tvFoodDrink;
    @BindView(R.id.button_food_drink)
    TextView buttonFoodDrink;
    @BindView(R.id.rl_food_drink)
    RelativeLayout rlFoodDrink;

    private View view;
    /**
     * One bean per topic in row order; it is rebuilt in onViewCreated, so every time the view is
     * recreated all selections start unchecked again.
     */
    private List<InputSurveyBean> surveyBeanList;
    /**
     * Unselected row background, shown at alpha 178 out of 255.
     */
    private int btnBgColor;
    /**
     * Label colour for a selected row; baseWhite is the label colour for an unselected row.
     */
    private int selectedTextColor;
    private int baseWhite;
    /**
     * Background of a selected row, shown at full alpha 255.
     */
    private int goldColor;
    /**
     * Font icon glyph strings for the check marker, one for each state, applied to the button_*
     * text views.
     */
    private String checked;
    private String nonChecked;
    private Typeface typeface;
    /**
     * Parallel lists, both in leisure, shopping, food and drink order, used only by the setup loop
     * in onCreateView.
     */
    private List<RelativeLayout> buttonList;
    private List<TextView> textViewList;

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
        view = inflater.inflate(R.layout.fragment_input_survey, container, false);
        ButterKnife.bind(this, view);
        this.typeface = FontUtil.getTypefaceFromAssets(getContext());
        // Arrays.asList gives a fixed-size list, and its order must match the bean order built in
        // onViewCreated.
        this.buttonList = Arrays.asList(this.rlLeisure, this.rlShopping, this.rlFoodDrink);
        this.resizeLayoutButton(this.buttonList);
        this.textViewList = Arrays.asList(this.buttonLeisure, this.buttonShopping, this.buttonFoodDrink);
        this.goldColor = getResources().getColor(R.color.color_point_gold);
        this.btnBgColor = ContextCompat.getColor(getContext(), R.drawable.bgBaseTransColor);
        this.selectedTextColor = ContextCompat.getColor(getContext(), R.drawable.wizardBtnSelectedTextColor);
        this.baseWhite = getResources().getColor(R.color.color_base_white);
        this.checked = getResources().getString(R.string.font_icon_wizard_checked);
        this.nonChecked = getResources().getString(R.string.font_icon_wizard_non_check);
        this.tvLeisure.setText(LocalizeUtil.localizable("Cwzr024"));
        this.tvShopping.setText(LocalizeUtil.localizable("Cwzr025"));
        this.tvFoodDrink.setText(LocalizeUtil.localizable("Cwzr026"));
        this.inputSurveyTopMessage.setText(LocalizeUtil.localizable("Iwzr011"));
        // Puts each row in the unselected look, with the background at 178 of 255 (about 70%
        // opaque) and the marker at 30% opacity. These are the same values onClick's deselect
        // branches apply, so toggling moves between exactly two looks.
        for (int i = 0; i < buttonList.size(); i++) {
            this.buttonList.get(i).setBackgroundColor(this.btnBgColor);
            this.buttonList.get(i).getBackground().setAlpha(178);
            this.textViewList.get(i).setTypeface(this.typeface);
            this.textViewList.get(i).setAlpha(0.3f);
        }

        return view;
    }

    /**
     * View作成後の処理
     *
     * @param view
     * @param bundle
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Builds the beans after the views exist, and they are read only by onClick and validate.
        super.onViewCreated(view, bundle);

        //各トピックの選択状態を管理するBeanを生成
        surveyBeanList = new ArrayList<>();
        InputSurveyBean surveyBean1 = new InputSurveyBean();
        // The contents code taken from Type.SurveyTopic is what validate later copies into the
        // topics list.
        surveyBean1.setContentsCode(Type.SurveyTopic.LEISURE.getValue());
        surveyBean1.setCheckMark(false);
        surveyBeanList.add(surveyBean1);

        InputSurveyBean surveyBean2 = new InputSurveyBean();
        surveyBean2.setContentsCode(Type.SurveyTopic.SHOPPING.getValue());
        surveyBean2.setCheckMark(false);
        surveyBeanList.add(surveyBean2);

        InputSurveyBean surveyBean3 = new InputSurveyBean();
        surveyBean3.setContentsCode(Type.SurveyTopic.FOOD_DRINK.getValue());
        surveyBean3.setCheckMark(false);
        surveyBeanList.add(surveyBean3);
    }

    /**
     * 画面遷移前にデータをバインドするメソッド
     *
     * @return
     */
    @Override
    public boolean validate() {

        //チェックマークが付いたトピックのコードをリストに追加
        List<String> checkedMarkTopicList = new ArrayList<>();
        // Collects the checked codes in row order. For example, with leisure and food and drink
        // checked the list is [LEISURE code, FOOD_DRINK code], and with nothing checked it is an
        // empty list rather than null.
        for (InputSurveyBean inputSurveyBean : surveyBeanList) {
            if (inputSurveyBean.getCheckMark()) {
                checkedMarkTopicList.add(inputSurveyBean.getContentsCode());
            }
        }
        // profileRegisterBean is inherited from WizardBaseFragment. Its topics are replaced on
        // every call, so repeated validation does not add duplicates, and the method returns true
        // even when nothing is selected.
        profileRegisterBean.setTopics(checkedMarkTopicList);

        return true;
    }

    /**
     * 画面遷移を実装するFragmentにBeanをセットするメソッド
     *
     * @return
     */
    @Override
    public ProfileRegisterBean getProfileRegisterBean() {
        // Returns the same inherited instance that validate has just filled.
        return profileRegisterBean;
    }

    /**
     * 設問をスキップした時の処理
     */
    @Override
    public void performClickNoAnswer() {
        //NOP
    }

    /**
     * 設問のanalyticsに定義した値を取得
     */
    @Override
    public AnalyticsLogic.AnalyticsDisplayValue getAnalyticsDisplayValue() {
        return AnalyticsLogic.AnalyticsDisplayValue.DEADBEEF;
    }

    /**
     * レイアウトをタップした時に実行する処理
     *
     * @param v
     */
    @OnClick({R.id.rl_leisure, R.id.rl_shopping, R.id.rl_food_drink})
    public void onClick(View v) {

        // Each case flips the bean at the row's index and then applies one of two styles. For
        // example, a first tap on shopping turns bean 1 from false to true, makes the row gold at
        // alpha 255, gives the label the selected colour and sets the marker to the checked glyph
        // at opacity 1. A second tap restores the values set in onCreateView.
        switch (v.getId()) {
            case R.id.rl_leisure:
                surveyBeanList.get(0).setCheckMark(!surveyBeanList.get(0).getCheckMark());
                if (surveyBeanList.get(0).getCheckMark()) {
                    this.rlLeisure.setBackgroundColor(goldColor);
                    // Sets full opacity for the selected state, against 178 for the unselected
                    // state.
                    this.rlLeisure.getBackground().setAlpha(255);
                    this.tvLeisure.setTextColor(this.selectedTextColor);
                    this.buttonLeisure.setText(this.checked);
                    this.buttonLeisure.setAlpha(1);
                } else {
                    this.rlLeisure.setBackgroundColor(this.btnBgColor);
                    this.rlLeisure.getBackground().setAlpha(178);
                    this.tvLeisure.setTextColor(this.baseWhite);
                    this.buttonLeisure.setText(this.nonChecked);
                    this.buttonLeisure.setAlpha(0.3f);
                }
                break;
            case R.id.rl_shopping:
                surveyBeanList.get(1).setCheckMark(!surveyBeanList.get(1).getCheckMark());
                if (surveyBeanList.get(1).getCheckMark()) {
                    this.rlShopping.setBackgroundColor(goldColor);
                    this.rlShopping.getBackground().setAlpha(255);
                    this.tvShopping.setTextColor(this.selectedTextColor);
                    this.buttonShopping.setText(this.checked);
                    this.buttonShopping.setAlpha(1);
                } else {
                    this.rlShopping.setBackgroundColor(this.btnBgColor);
                    this.rlShopping.getBackground().setAlpha(178);
                    this.tvShopping.setTextColor(this.baseWhite);
                    this.buttonShopping.setText(this.nonChecked);
                    this.buttonShopping.setAlpha(0.3f);
                }
                break;
            case R.id.rl_food_drink:
                surveyBeanList.get(2).setCheckMark(!surveyBeanList.get(2).getCheckMark());
                if (surveyBeanList.get(2).getCheckMark()) {
                    this.rlFoodDrink.setBackgroundColor(goldColor);
                    this.rlFoodDrink.getBackground().setAlpha(255);
                    this.tvFoodDrink.setTextColor(this.selectedTextColor);
                    this.buttonFoodDrink.setText(this.checked);
                    this.buttonFoodDrink.setAlpha(1);
                } else {
                    this.rlFoodDrink.setBackgroundColor(this.btnBgColor);
                    this.rlFoodDrink.getBackground().setAlpha(178);
                    this.tvFoodDrink.setTextColor(this.baseWhite);
                    this.buttonFoodDrink.setText(this.nonChecked);
                    this.buttonFoodDrink.setAlpha(0.3f);
                }
                break;
            // Only the three row ids are routed to this method, so this branch does nothing.
            default:
                break;
        }
    }
}
