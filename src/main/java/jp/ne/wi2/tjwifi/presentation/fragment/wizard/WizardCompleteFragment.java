/*
 * Final wizard page, which only shows a localized thank-you message. Its wizard hooks return fixed
 * values, because nothing follows this page. validate returns false, getProfileRegisterBean
 * returns null and skipping does nothing, so code that drives pages through these
 * WizardBaseFragment methods gets false and null here.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.Bean.wizard.ProfileRegisterBean;
import jp.ne.wi2.tjwifi.presentation.fragment.wizard.base.WizardBaseFragment;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;

/**
 * WizardCompleteFragment
 * Wizard完了を表す画面のFragment。
 */
public class WizardCompleteFragment extends WizardBaseFragment {

    /**
     * Tag string kept for logging from this page.
     */
    private static final String LOG_TAG = "WizardCompleteFragment";
    @BindView(R.id.complete_thanks)
    TextView completeThanks;

    /**
     * 初期化をする
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @param savedata  Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedata) {
        super.onCreate(savedata);
        View view = inflater.inflate(R.layout.fragment_complete, container, false);
        ButterKnife.bind(this, view);
        // The message text comes from LocalizeUtil under key Iwzr039 rather than from the layout.
        this.completeThanks.setText(LocalizeUtil.localizable("Iwzr039"));
        return view;
    }

    /**
     * Wizard完了画面からの遷移はないためこの画面でのValidationは不要
     *
     * @return
     */
    @Override
    public boolean validate() {
        // Always false here, whereas InputSurveyFragment always returns true.
        return false;
    }

    /**
     * Wizard完了画面からの遷移はないためこの画面で不要
     *
     * @return
     */
    @Override
    public ProfileRegisterBean getProfileRegisterBean() {
        return null;
    }

    /**
     * Wizard完了画面には設問のスキップのイベントがないのでこの画面で不要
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
        // Identifies this page for analytics.
        return AnalyticsLogic.AnalyticsDisplayValue.SURVEY_COMPLETE;
    }
}
