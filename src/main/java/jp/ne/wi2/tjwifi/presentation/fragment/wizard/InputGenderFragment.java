/*
 * Shows the gender step of a profile wizard as three tappable rows and remembers the chosen
 * answer. onAttach takes the host as the wizard listener, onCreateView binds and styles the rows,
 * and onViewCreated repaints any earlier choice. A tap logs an analytics event, records the
 * choice, repaints and calls the host's onDelaySwipeNextPage. validate copies the choice into the
 * shared profile bean, while performClickNoAnswer selects no-answer without logging or changing
 * page. Only the selected row is drawn gold and fully opaque; the others stay translucent with
 * white text.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.Bean.wizard.ProfileRegisterBean;
import jp.ne.wi2.tjwifi.presentation.activity.common.OnClickWizardContentsListener;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.base.WizardBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

public class InputGenderFragment extends WizardBaseFragment {

  /**
   * Set in onAttach and used in onCreateView to load the icon typeface.
   */
  private Context mContext;

  @BindView(R.id.input_gender_top_message)
  TextView inputGenderTopMessage;

  @BindView(R.id.input_gender_male_icon)
  TextView inputGenderMaleIcon;

  @BindView(R.id.input_gender_male_button)
  RelativeLayout inputGenderMaleButton;

  @BindView(R.id.input_gender_female_icon)
  TextView inputGenderFemaleIcon;

  @BindView(R.id.input_gender_female_button)
  RelativeLayout inputGenderFemaleButton;

  @BindView(R.id.input_gender_no_button)
  RelativeLayout inputGenderNoButton;

  @BindView(R.id.input_gender_layout)
  LinearLayout inputGenderLayout;

  @BindView(R.id.input_gender_male_text)
  TextView inputGenderMaleText;

  @BindView(R.id.input_gender_female_text)
  TextView inputGenderFemaleText;

  @BindView(R.id.input_gender_no_answer_text)
  TextView inputGenderNoAnswerText;

  private Typeface typeface;

  /**
   * The host context itself, cast in onAttach; taps use it to turn the wizard page.
   */
  private OnClickWizardContentsListener onClickWizardContentsListener;

  /**
   * Null until the user taps a row or performClickNoAnswer runs; while null, changeBackgroundColor
   * paints nothing and validate leaves the bean untouched.
   */
  private Type.SurveyGender inputGender = null;

  /**
   * Parallel to textViewList by index, both ordered female, male, no answer, so
   * changeBackgroundColor can reset row i and its label together.
   */
  private List<RelativeLayout> buttonList;

  private List<TextView> textViewList;

  /**
   * These colors are resolved once in onCreateView, and changeBackgroundColor reads them, so it
   * relies on the view having been created.
   */
  private int goldColor;

  private int btnBgColor;

  private int selectedTextColor;

  private int baseWhite;

  @OnClick({R.id.input_gender_male_button,
            R.id.input_gender_female_button,
            R.id.input_gender_no_button})
  @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
  public void onClick(View view) {
    // The tap is logged before the switch, so a click on any bound row is counted even if its id
    // matched no case.
    AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.GENDER_SELECTION
        , AnalyticsLogic.AnalyticsTargetValue.GENDER_BUTTON
        , AnalyticsLogic.AnalyticsOperation.TAP);

    // Each case sets the choice before repainting because changeBackgroundColor reads inputGender.
    switch (view.getId()) {
      case R.id.input_gender_male_button:
        inputGender = Type.SurveyGender.MALE;
        changeBackgroundColor();
        // 次画面に進む
        onClickWizardContentsListener.onDelaySwipeNextPage();
        break;
      case R.id.input_gender_female_button:
        inputGender = Type.SurveyGender.FEMALE;
        changeBackgroundColor();
        // 次画面に進む
        onClickWizardContentsListener.onDelaySwipeNextPage();
        break;
      case R.id.input_gender_no_button:
        inputGender = Type.SurveyGender.NO_ANSWER;
        changeBackgroundColor();
        // 次画面に進む
        onClickWizardContentsListener.onDelaySwipeNextPage();
        break;
      default:
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
    // Throws ClassCastException if the host does not implement OnClickWizardContentsListener, so
    // this fragment can only be attached to such a host.
    onClickWizardContentsListener = (OnClickWizardContentsListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_input_gender, container, false);
    // Binding must come first because the lists and styling below read the bound fields.
    ButterKnife.bind(this, view);
    typeface = FontUtil.getTypefaceFromAssets(mContext);

    // ボタンレイアウトサイズ調整
    RelativeLayout[] arr = {inputGenderFemaleButton, inputGenderMaleButton, inputGenderNoButton};
    buttonList = Arrays.asList(arr);
    resizeLayoutButton(buttonList);
    TextView[] arrays = {inputGenderFemaleText, inputGenderMaleText, inputGenderNoAnswerText};
    textViewList = Arrays.asList(arrays);

    goldColor = getResources().getColor(R.color.color_point_gold);
    btnBgColor = ContextCompat.getColor(getContext(), R.drawable.bgBaseTransColor);
    selectedTextColor = ContextCompat.getColor(getContext(), R.drawable.wizardBtnSelectedTextColor);
    baseWhite = getResources().getColor(R.color.color_base_white);

    // ボタンのアイコンフォント追加とテキスト
    inputGenderMaleIcon.setTypeface(typeface);
    inputGenderFemaleIcon.setTypeface(typeface);
    inputGenderTopMessage.setText(LocalizeUtil.localizable("Iwzr009"));
    inputGenderMaleText.setText(LocalizeUtil.localizable("Cwzr007"));
    inputGenderFemaleText.setText(LocalizeUtil.localizable("Cwzr008"));
    inputGenderNoAnswerText.setText(LocalizeUtil.localizable("Cwzr009"));

    // ボタンの背景色,アルファ値
    for (int i = 0; i < buttonList.size(); i ++) {
      buttonList.get(i).setBackgroundColor(btnBgColor);
      buttonList.get(i).getBackground().setAlpha(178);
    }

    return view;
  }

  /**
   * inputGender stays on the fragment when only its view is rebuilt, so a recreated view shows the
   * earlier choice; on first display it is null and the rows keep the translucent look from
   * onCreateView.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // 選択中のボタンの色を反映
    changeBackgroundColor();
  }

  /**
   * Never blocks the wizard: it always returns true, and with no choice the bean keeps whatever
   * gender it already held.
   */
  @Override
  public boolean validate() {
    if (inputGender != null) {
      profileRegisterBean.setGender(inputGender.getValue());
    }
    return true;
  }

  /**
   * Unlike a tap, this selects no-answer without logging or asking the host to change page.
   */
  @Override
  public void performClickNoAnswer() {
    inputGender = Type.SurveyGender.NO_ANSWER;
    changeBackgroundColor();
  }

  @Override
  public ProfileRegisterBean getProfileRegisterBean() {
    return profileRegisterBean;
  }

  @Override
  public AnalyticsLogic.AnalyticsDisplayValue getAnalyticsDisplayValue() {
    return AnalyticsLogic.AnalyticsDisplayValue.GENDER_SELECTION;
  }

  /**
   * Resets all three rows to translucent with white text, then paints only the chosen one. For
   * FEMALE, every row goes back to alpha 178 with baseWhite text, then the female row turns gold
   * at alpha 255 and its label takes selectedTextColor.
   */
  @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
  private void changeBackgroundColor() {
    if (inputGender != null) {
      // 背景色戻し
      for (int i = 0; i < buttonList.size(); i ++) {
        buttonList.get(i).setBackgroundColor(btnBgColor);
        buttonList.get(i).getBackground().setAlpha(178);
        textViewList.get(i).setTextColor(baseWhite);
      }

      switch (inputGender) {
        case MALE:
          inputGenderMaleText.setTextColor(selectedTextColor);
          inputGenderMaleButton.setBackgroundColor(goldColor);
          inputGenderMaleButton.getBackground().setAlpha(255);
          break;
        case FEMALE:
          inputGenderFemaleText.setTextColor(selectedTextColor);
          inputGenderFemaleButton.setBackgroundColor(goldColor);
          inputGenderFemaleButton.getBackground().setAlpha(255);
          break;
        case NO_ANSWER:
          inputGenderNoAnswerText.setTextColor(selectedTextColor);
          inputGenderNoButton.setBackgroundColor(goldColor);
          inputGenderNoButton.getBackground().setAlpha(255);
          break;
        default:
      }
    }
  }

}
