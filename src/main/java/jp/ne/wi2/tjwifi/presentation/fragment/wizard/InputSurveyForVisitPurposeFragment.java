/*
 * Shows a wizard step where the user picks any number of visit purposes from four option rows, or
 * turns on a toggle that clears and locks them. onCreateView inflates and binds the views,
 * localizes the texts and draws every row in its dimmed, unselected look; onViewCreated then
 * builds one InputSurveyBean per row and wires the toggle. Four parallel lists share one index
 * order (leisure, shopping, business, other): row layouts, check icons, labels and beans, so index
 * i in each refers to the same option. onClick flips a bean and restyles its row, and validate
 * copies the toggle state and the selected codes into the inherited profileRegisterBean.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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

public class InputSurveyForVisitPurposeFragment extends WizardBaseFragment {

    /**
     * The toggle and these two background views are passed together to the inherited animOn and
     * animOff whenever the toggle state is drawn.
     */
    @BindView(R.id.tglBgGold) View tglBgGold;
    @BindView(R.id.tglBgWhite) View tglBgWhite;
    @BindView(R.id.tglBtn) ToggleButton tglBtn;

    // バインド
    @BindView(R.id.input_survey_purpose_top_message) TextView inputSurveyPurposeTopMessage;
    @BindView(R.id.input_survey_travel_plan_button_text) TextView inputSurveyTravelPlanButtonText;
    //余白用
    @BindView(R.id.rl_dummy1) RelativeLayout rlDummy1;
    @BindView(R.id.rl_dummy2) RelativeLayout rlDummy2;
    //項目１レイヤー
    @BindView(R.id.tv_leisure) TextView tvLeisure;
    @BindView(R.id.button_leisure) TextView buttonLeisure;
    @BindView(R.id.rl_leisure) RelativeLayout rlLeisure;
    //項目２レイヤー
    @BindView(R.id.tv_shopping) TextView tvShopping;
    @BindView(R.id.button_shopping) TextView buttonShopping;
    @BindView(R.id.rl_shopping) RelativeLayout rlShopping;
    //項目３レイヤー
    @BindView(R.id.tv_business) TextView tvBusiness;
    @BindView(R.id.button_business) TextView buttonBusiness;
    @BindView(R.id.rl_business) RelativeLayout rlBusiness;
    //項目４レイヤー
    @BindView(R.id.tv_other) TextView tvOther;
    @BindView(R.id.button_other) TextView buttonOther;
    @BindView(R.id.rl_other) RelativeLayout rlOther;

    @BindView(R.id.ll_survey_travel_plan_button_layout) LinearLayout inputSurveyTravelPlanButtonLayout;

    /**
     * Colors and check-icon glyph strings are resolved once in onCreateView and reused by onClick
     * and the toggle listener; each pair swaps a row between its selected and unselected look.
     */
    private int goldColor;
    private int btnBgColor;
    private int selectedTextColor;
    private int baseWhite;
    private String nonChecked;
    private String checked;
    private Typeface typeface;
    /**
     * The label, row and check-icon lists share the order leisure, shopping, business, other,
     * matching surveyBeanList; the index loops and the fixed indices 0 to 3 in onClick rely on
     * that order.
     */
    private List<TextView> textViewList;
    private List<RelativeLayout> buttonList;
    private List<TextView> checkList;
    /**
     * Built in onViewCreated, so it is null until then; onClick, the toggle listener and validate
     * all read it.
     */
    private List<InputSurveyBean> surveyBeanList;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_input_survey_for_visit_purpose, container, false);
        // Binding must run before any annotated field below is read, since each one is null until
        // then.
        ButterKnife.bind(this, view);

        //とりあえず2rlいれとく
        buttonList = Arrays.asList(rlLeisure, rlShopping, rlBusiness, rlOther);
        // A second list is needed because Arrays.asList returns a fixed-size list that cannot take
        // the two spacer layouts; buttonList itself stays at four entries so its indices keep
        // matching the other lists.
        List<RelativeLayout> layoutList = new ArrayList<>();
        layoutList.addAll(buttonList);
        layoutList.addAll(Arrays.asList(rlDummy1, rlDummy2));
        resizeLayoutButton(layoutList);
        checkList = Arrays.asList(buttonLeisure, buttonShopping, buttonBusiness, buttonOther);
        textViewList = Arrays.asList(tvLeisure, tvShopping, tvBusiness, tvOther);

        // 複数使うので一応フィールドに持っておく。
        typeface = FontUtil.getTypefaceFromAssets(getContext());
        this.goldColor = getResources().getColor(R.color.color_point_gold);
        this.btnBgColor = ContextCompat.getColor(getContext(), R.drawable.bgBaseTransColor);
        this.selectedTextColor = ContextCompat.getColor(getContext(), R.drawable.wizardBtnSelectedTextColor);
        this.baseWhite = getResources().getColor(R.color.color_base_white);
        this.nonChecked = getResources().getString(R.string.font_icon_wizard_non_check);
        this.checked = getResources().getString(R.string.font_icon_wizard_checked);

        // テキスト設定
        tvLeisure.setText(LocalizeUtil.localizable("Cwzr028"));
        tvShopping.setText(LocalizeUtil.localizable("Cwzr029"));
        tvBusiness.setText(LocalizeUtil.localizable("Cwzr030"));
        tvOther.setText(LocalizeUtil.localizable("Cwzr031"));
        inputSurveyPurposeTopMessage.setText(LocalizeUtil.localizable("Iwzr013"));
        inputSurveyTravelPlanButtonText.setText(LocalizeUtil.localizable("Cwzr027"));

        // Alpha 178 of 255 leaves this background about 70% opaque, the same value used for
        // unselected rows.
        inputSurveyTravelPlanButtonLayout.getBackground().setAlpha(178);


        // ボタンの初期表示設定
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setBackgroundColor(btnBgColor);
            buttonList.get(i).getBackground().setAlpha(178);

            checkList.get(i).setTypeface(typeface);
            checkList.get(i).setAlpha(0.3f);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // モデルの作成
        this.surveyBeanList = new ArrayList<>();

        InputSurveyBean leisureBean = new InputSurveyBean();
        leisureBean.setContentsCode(Type.SurveyTripPurpose.LEISURE.getValue());
        leisureBean.setCheckMark(false);
        surveyBeanList.add(leisureBean);

        InputSurveyBean shoppingBean = new InputSurveyBean();
        shoppingBean.setContentsCode(Type.SurveyTripPurpose.SHOPPING.getValue());
        shoppingBean.setCheckMark(false);
        surveyBeanList.add(shoppingBean);

        InputSurveyBean businessBean = new InputSurveyBean();
        businessBean.setContentsCode(Type.SurveyTripPurpose.BUSINESS.getValue());
        businessBean.setCheckMark(false);
        surveyBeanList.add(businessBean);

        InputSurveyBean otherBean = new InputSurveyBean();
        otherBean.setContentsCode(Type.SurveyTripPurpose.OTHER.getValue());
        otherBean.setCheckMark(false);
        surveyBeanList.add(otherBean);

        // トグルボタン切替。
        tglBtn.setChecked(false);

        if (tglBtn.isChecked()) {
            animOn(true, tglBgWhite, tglBgGold, tglBtn);
        } else {
            animOff(true, tglBgWhite, tglBgGold, tglBtn);
        }
        tglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the toggle on discards every selection: each bean is unchecked and each
                // row is reset to its dimmed look, with labels and icons also faded to 30%.
                if (isChecked){
                    animOn(false, tglBgWhite, tglBgGold, tglBtn );
                    for (int i = 0; i < surveyBeanList.size(); i++) {
                        surveyBeanList.get(i).setCheckMark(false);
                        buttonList.get(i).setBackgroundColor(btnBgColor);
                        buttonList.get(i).getBackground().setAlpha(178);
                        textViewList.get(i).setTextColor(baseWhite);
                        textViewList.get(i).setAlpha(0.3f);
                        checkList.get(i).setText(getString(R.string.font_icon_wizard_non_check));
                        checkList.get(i).setAlpha(0.3f);
                    }
                } else {
                    animOff(false, tglBgWhite, tglBgGold, tglBtn );
                    // Turning it off again only restores full label opacity; the beans stay
                    // unchecked from the on branch, so the user starts over with no rows selected.
                    for (int i = 0; i < textViewList.size(); i++) {
                        textViewList.get(i).setTextColor(baseWhite);
                        textViewList.get(i).setAlpha(1);
                    }
                }
            }
        });
    }

    @Override
    public boolean validate() {
        // Collects the contents codes of checked beans in row order; for example, with shopping
        // and other selected it gets the SHOPPING code then the OTHER code, and with none selected
        // it stays empty.
        List<String> contentsCodeList = new ArrayList<>();

        for (InputSurveyBean bean : surveyBeanList) {
            // ownTripPlan becomes the inverse of the toggle; it is written once per bean, with the
            // same value each time.
            if (tglBtn.isChecked()) {
                profileRegisterBean.setOwnTripPlan(false);
            } else {
                profileRegisterBean.setOwnTripPlan(true);
            }

            if (bean.getCheckMark()) {
                contentsCodeList.add(bean.getContentsCode());
            }
        }
        // Returning true means this step accepts any combination, including an empty purpose list
        // when the toggle is on.
        profileRegisterBean.setPurpose(contentsCodeList);
        return true;
    }

    @Override
    public ProfileRegisterBean getProfileRegisterBean() {
        return this.profileRegisterBean;
    }

    @Override
    public void performClickNoAnswer() {

    }

    @Override
    public AnalyticsLogic.AnalyticsDisplayValue getAnalyticsDisplayValue() {
        return AnalyticsLogic.AnalyticsDisplayValue.PERSONALITY_SURVEY_SECOND;
    }

    /**
     * Bound to the four option rows; while the toggle is on every click is ignored, so selections
     * can only change with it off.
     */
    @OnClick({R.id.rl_leisure, R.id.rl_shopping, R.id.rl_business, R.id.rl_other})
    public void onClick(View view) {

        if (!tglBtn.isChecked()) {
            switch (view.getId()) {
                case R.id.rl_leisure:
                    // Each case flips the bean at the fixed index matching buttonList order, then
                    // applies the gold, fully opaque look with the checked glyph, or restores
                    // alpha 178 and the unchecked glyph at 30%; label opacity is left as the
                    // toggle last set it.
                    surveyBeanList.get(0).setCheckMark(!surveyBeanList.get(0).getCheckMark());
                    if (surveyBeanList.get(0).getCheckMark()) {
                        rlLeisure.setBackgroundColor(goldColor);
                        rlLeisure.getBackground().setAlpha(255);
                        tvLeisure.setTextColor(selectedTextColor);
                        buttonLeisure.setText(checked);
                        buttonLeisure.setAlpha(1);
                    } else {
                        rlLeisure.setBackgroundColor(btnBgColor);
                        rlLeisure.getBackground().setAlpha(178);
                        tvLeisure.setTextColor(baseWhite);
                        buttonLeisure.setText(nonChecked);
                        buttonLeisure.setAlpha(0.3f);
                    }
                    break;
                case R.id.rl_shopping:
                    surveyBeanList.get(1).setCheckMark(!surveyBeanList.get(1).getCheckMark());
                    if (surveyBeanList.get(1).getCheckMark()) {
                        rlShopping.setBackgroundColor(goldColor);
                        rlShopping.getBackground().setAlpha(255);
                        tvShopping.setTextColor(selectedTextColor);
                        buttonShopping.setText(checked);
                        buttonShopping.setAlpha(1);
                    } else {
                        rlShopping.setBackgroundColor(btnBgColor);
                        rlShopping.getBackground().setAlpha(178);
                        tvShopping.setTextColor(baseWhite);
                        buttonShopping.setText(nonChecked);
                        buttonShopping.setAlpha(0.3f);
                    }
                    break;
                case R.id.rl_business:
                    surveyBeanList.get(2).setCheckMark(!surveyBeanList.get(2).getCheckMark());
                    if (surveyBeanList.get(2).getCheckMark()) {
                        rlBusiness.setBackgroundColor(goldColor);
                        rlBusiness.getBackground().setAlpha(255);
                        tvBusiness.setTextColor(selectedTextColor);
                        buttonBusiness.setText(checked);
                        buttonBusiness.setAlpha(1);
                    } else {
                        rlBusiness.setBackgroundColor(btnBgColor);
                        rlBusiness.getBackground().setAlpha(178);
                        tvBusiness.setTextColor(baseWhite);
                        buttonBusiness.setText(nonChecked);
                        buttonBusiness.setAlpha(0.3f);
                    }
                    break;
                case R.id.rl_other:
                    surveyBeanList.get(3).setCheckMark(!surveyBeanList.get(3).getCheckMark());
                    if (surveyBeanList.get(3).getCheckMark()) {
                        rlOther.setBackgroundColor(goldColor);
                        rlOther.getBackground().setAlpha(255);
                        tvOther.setTextColor(selectedTextColor);
                        buttonOther.setText(checked);
                        buttonOther.setAlpha(1);
                    } else {
                        rlOther.setBackgroundColor(btnBgColor);
                        rlOther.getBackground().setAlpha(178);
                        tvOther.setTextColor(baseWhite);
                        buttonOther.setText(nonChecked);
                        buttonOther.setAlpha(0.3f);
                    }
                    break;
            }
        }
    }
}
