/*
 * One wizard step asks which travel styles apply, through three tappable rows that can each be
 * checked or unchecked, plus a toggle that clears and locks them. onCreateView inflates and binds
 * the layout, builds three parallel lists (rows, labels, check icons) and paints every row
 * unselected. onViewCreated then builds the matching list of answer beans, forces the toggle off
 * and listens for toggle changes. onClick flips one bean and repaints its row, but only while the
 * toggle is off. validate copies the checked codes and the toggle state into the shared
 * profileRegisterBean, so onViewCreated must have run before onClick or validate.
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

public class InputSurveyForVisitStyleFragment extends WizardBaseFragment {

    private View view;
    private Typeface typeface;
    /**
     * buttonList, checkList, textViewList and surveyBeanList share one index order: 0 individual,
     * 1 package tours, 2 other.
     */
    private List<RelativeLayout> buttonList;
    private List<InputSurveyBean> surveyBeanList;
    private List<TextView> checkList;
    private List<TextView> textViewList;
    /**
     * These colours are resolved once in onCreateView and reused every time a row is repainted.
     */
    private int goldColor;
    private int btnBgColor;
    private int selectedTextColor;
    private int baseWhite;
    /**
     * Icon-font glyph strings, shown in the check views with the asset typeface.
     */
    private String nonChecked;
    private String checked;

    @BindView(R.id.input_survey_style_top_message) TextView inputSurveyStyleTopMessage;
    @BindView(R.id.tv_individual) TextView tvIndividual;
    @BindView(R.id.button_individual) TextView buttonIndividual;
    @BindView(R.id.rl_individual) RelativeLayout rlIndividual;
    @BindView(R.id.tv_package_tours) TextView tvPackageTours;
    @BindView(R.id.button_package_tours) TextView buttonPackageTours;
    @BindView(R.id.rl_package_tours) RelativeLayout rlPackageTours;
    @BindView(R.id.tv_other) TextView tvOther;
    @BindView(R.id.button_other) TextView buttonOther;
    @BindView(R.id.rl_other) RelativeLayout rlOther;
    @BindView(R.id.ll_survey_travel_plan_button_layout) LinearLayout inputSurveyTravelPlanButtonLayout;
    @BindView(R.id.input_survey_travel_plan_button_text) TextView inputSurveyTravelPlanButtonText;
    @BindView(R.id.tglBgGold) View tglBgGold;
    @BindView(R.id.tglBgWhite) View tglBgWhite;
    @BindView(R.id.tglBtn) ToggleButton tglBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the host attaches it.
        view = inflater.inflate(R.layout.fragment_input_survey_for_visit_style, container, false);
        ButterKnife.bind(this, view);

        typeface = FontUtil.getTypefaceFromAssets(getContext());

        // The order here sets the index that onClick and the toggle listener use to pair a row
        // with its bean.
        buttonList = Arrays.asList(rlIndividual, rlPackageTours, rlOther);

        resizeLayoutButton(buttonList);

        textViewList = Arrays.asList(tvIndividual, tvPackageTours, tvOther);

        checkList = Arrays.asList(buttonIndividual, buttonPackageTours, buttonOther);

        goldColor = getResources().getColor(R.color.color_point_gold);
        btnBgColor = ContextCompat.getColor(getContext(), R.drawable.bgBaseTransColor);
        selectedTextColor = ContextCompat.getColor(getContext(), R.drawable.wizardBtnSelectedTextColor);
        baseWhite = getResources().getColor(R.color.color_base_white);
        nonChecked = getResources().getString(R.string.font_icon_wizard_non_check);
        checked = getResources().getString(R.string.font_icon_wizard_checked);

        tvIndividual.setText(LocalizeUtil.localizable("Cwzr032"));
        tvPackageTours.setText(LocalizeUtil.localizable("Cwzr033"));
        tvOther.setText(LocalizeUtil.localizable("Cwzr034"));
        inputSurveyStyleTopMessage.setText(LocalizeUtil.localizable("Iwzr038"));
        inputSurveyTravelPlanButtonText.setText(LocalizeUtil.localizable("Cwzr027"));

        // An alpha of 178 out of 255 is about 70% opacity (178 / 255 ≈ 0.70); rows reuse it as
        // their unselected look.
        inputSurveyTravelPlanButtonLayout.getBackground().setAlpha(178);

        // Every row starts unselected: a translucent background and a check icon at 30% opacity,
        // matching the unselected branch of onClick.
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

        // The beans are built here, not in onCreateView, and every one starts unchecked, so
        // earlier answers are not restored when the view is recreated.
        surveyBeanList = new ArrayList<>();

        InputSurveyBean individualBean = new InputSurveyBean();
        individualBean.setContentsCode(Type.SurveyTripStyle.SELF.getValue());
        individualBean.setCheckMark(false);
        surveyBeanList.add(individualBean);
        InputSurveyBean packageTours = new InputSurveyBean();
        packageTours.setContentsCode(Type.SurveyTripStyle.TOUR.getValue());
        packageTours.setCheckMark(false);
        surveyBeanList.add(packageTours);
        InputSurveyBean other = new InputSurveyBean();
        other.setContentsCode(Type.SurveyTripStyle.OTHER.getValue());
        other.setCheckMark(false);
        surveyBeanList.add(other);

        // The toggle is forced off, so the check below always takes the animOff branch with true
        // as its first argument.
        tglBtn.setChecked(false);

        if (tglBtn.isChecked()) {
            animOn(true, tglBgWhite, tglBgGold, tglBtn);
        } else {
            animOff(true, tglBgWhite, tglBgGold, tglBtn);
        }

        tglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the toggle on clears all three check marks and repaints every row
                // unselected with dimmed labels. Since onClick ignores taps while the toggle is
                // on, validate then finds no checked beans.
                if (b) {
                    animOn(false, tglBgWhite, tglBgGold, tglBtn);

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
                    // Turning the toggle off only restores full label opacity; the beans stay
                    // unchecked, so each row must be tapped again to be chosen.
                    animOff(false, tglBgWhite, tglBgGold, tglBtn);

                    for (int i = 0; i < textViewList.size(); i++) {
                        textViewList.get(i).setTextColor(baseWhite);
                        textViewList.get(i).setAlpha(1.0f);
                    }
                }
            }
        });

    }

    /**
     * Always returns true, so this step never blocks the wizard. ownTripPlanForStyle is the
     * inverse of the toggle. The style list holds the codes of checked beans in index order: with
     * individual and other checked it is [SELF code, OTHER code], and with none checked it is an
     * empty list.
     */
    @Override
    public boolean validate() {

        List<String> style = new ArrayList<>();

        for (InputSurveyBean surveyBean : surveyBeanList) {
            if(tglBtn.isChecked()) {
                profileRegisterBean.setOwnTripPlanForStyle(false);
            } else {
                profileRegisterBean.setOwnTripPlanForStyle(true);
            }
            if (surveyBean.getCheckMark()) {style.add(surveyBean.getContentsCode());}
        }

        profileRegisterBean.setStyle(style);

        return true;
    }

    /**
     * Returns the inherited bean that validate has just filled.
     */
    @Override
    public ProfileRegisterBean getProfileRegisterBean() {
        return this.profileRegisterBean;
    }

    @Override
    public AnalyticsLogic.AnalyticsDisplayValue getAnalyticsDisplayValue() {
        return AnalyticsLogic.AnalyticsDisplayValue.PERSONALITY_SURVEY_THIRD;
    }

    /**
     * Does nothing on this step.
     */
    @Override
    public void performClickNoAnswer() {
    }

    /**
     * Each tap flips the check mark of the bean at the row's index and repaints that row from the
     * new value. Checked means a fully opaque gold background, the selected text colour and the
     * checked glyph at full opacity. Unchecked uses the same values as onCreateView. Tapping
     * individual twice goes false → true (gold) → false (translucent).
     */
    @OnClick({R.id.rl_individual, R.id.rl_package_tours, R.id.rl_other})
    public void onClick(View view) {
        //travel plan for toggle button
        if (!tglBtn.isChecked()) {
            switch (view.getId()) {
                case R.id.rl_individual:
                    surveyBeanList.get(0).setCheckMark(!surveyBeanList.get(0).getCheckMark());
                    if (surveyBeanList.get(0).getCheckMark()) {
                        rlIndividual.setBackgroundColor(goldColor);
                        rlIndividual.getBackground().setAlpha(255);
                        tvIndividual.setTextColor(selectedTextColor);
                        buttonIndividual.setText(checked);
                        buttonIndividual.setAlpha(1.0f);
                    } else {
                        rlIndividual.setBackgroundColor(btnBgColor);
                        rlIndividual.getBackground().setAlpha(178);
                        tvIndividual.setTextColor(baseWhite);
                        buttonIndividual.setText(nonChecked);
                        buttonIndividual.setAlpha(0.3f);
                    }
                    break;
                case R.id.rl_package_tours:
                    surveyBeanList.get(1).setCheckMark(!surveyBeanList.get(1).getCheckMark());
                    if (surveyBeanList.get(1).getCheckMark()) {
                        rlPackageTours.setBackgroundColor(goldColor);
                        rlPackageTours.getBackground().setAlpha(255);
                        tvPackageTours.setTextColor(selectedTextColor);
                        buttonPackageTours.setText(checked);
                        buttonPackageTours.setAlpha(1.0f);
                    } else {
                        rlPackageTours.setBackgroundColor(btnBgColor);
                        rlPackageTours.getBackground().setAlpha(178);
                        tvPackageTours.setTextColor(baseWhite);
                        buttonPackageTours.setText(nonChecked);
                        buttonPackageTours.setAlpha(0.3f);
                    }
                    break;
                case R.id.rl_other:
                    surveyBeanList.get(2).setCheckMark(!surveyBeanList.get(2).getCheckMark());
                    if (surveyBeanList.get(2).getCheckMark()) {
                        rlOther.setBackgroundColor(goldColor);
                        rlOther.getBackground().setAlpha(255);
                        tvOther.setTextColor(selectedTextColor);
                        buttonOther.setText(checked);
                        buttonOther.setAlpha(1.0f);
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
