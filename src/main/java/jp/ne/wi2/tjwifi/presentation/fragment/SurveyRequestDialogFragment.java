/*
 * Shows a notice dialog that asks the user to answer a survey, with three ways to close it and a
 * "don't ask again" toggle. onCreateView fills the inherited notice views with localized text and
 * wires the two main buttons. The dismiss button and the toggle row reach onClick through the
 * separate binding class. The toggle only flips isSurveyRequestDisabled and its glyph; the flag is
 * written to Profile and flushed when the dialog is closed by the secondary button or the dismiss
 * button.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.SurveyQuestionsActivity;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * アンケートお願いダイアログ
 */
public class SurveyRequestDialogFragment extends BaseNoticeDialogFragment {
    /** LOGタグ */
    private static final String LOG_TAG = SurveyRequestDialogFragment.class.getSimpleName();

    /**
     * Glyph strings for the unchecked and checked states, shown with the asset typeface; they are
     * loaded in onCreateView, before any tap can reach onClick.
     */
    private String checkBox;
    private String checkBoxChecked;

    /**
     * Pending opt-out choice, false for every new instance; it reaches Profile only when a closing
     * button stores it.
     */
    private boolean isSurveyRequestDisabled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, null);
        // The views set below are not declared here but inherited, and they are usable only after
        // this binding call.
        ButterKnife.bind(this, view);

        checkBox = getString(R.string.font_icon_square_o);
        checkBoxChecked = getString(R.string.font_icon_check_square_o);

        noticeTitle.setText(LocalizeUtil.localizable("Icmn114"));
        noticeMainMessage.setText(LocalizeUtil.localizable("Ihom011"));
        noticeSubMessage.setText(LocalizeUtil.localizable("Ihom013"));
        noticeCommonBlueButton.setText(LocalizeUtil.localizable("Chom014"));
        noticeCommonButton.setText(LocalizeUtil.localizable("Chom016"));

        dismissButton.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));

        hideSettingsCheckBox.setTypeface(FontUtil.getTypefaceFromAssets(getContext()));
        hideSettingsCheckBox.setText(checkBox);
        hideSettingsMessage.setText(LocalizeUtil.localizable("Chom015"));

        noticeCommonBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.SURVEY_PROMOTE, AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                // Accepting always stores false, whatever the toggle shows, then opens the survey
                // screen and closes the dialog.
                Profile.setUdefIsSurveyRequestDisabled(false);
                Profile.flush();
                Intent intent = new Intent(SurveyRequestDialogFragment.this.getActivity(), SurveyQuestionsActivity.class);
                startActivity(intent);
                dismiss();
            }
        });

        noticeCommonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.SURVEY_PROMOTE, AnalyticsLogic.AnalyticsTargetValue.LATER_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                // Unlike the primary button, this stores whatever the toggle currently shows.
                Profile.setUdefIsSurveyRequestDisabled(isSurveyRequestDisabled);
                Profile.flush();
                dismiss();
            }
        });
        return view;
    }

    @OnClick({R.id.btn_dismiss, R.id.hide_settings_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dismiss:
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.SURVEY_PROMOTE, AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                Profile.setUdefIsSurveyRequestDisabled(isSurveyRequestDisabled);
                Profile.flush();
                dismiss();
                break;
            case R.id.hide_settings_layout:
                // The glyph is chosen from the old value before it flips. On the first tap the
                // flag is false, so the checked glyph appears and the flag becomes true; a second
                // tap reverts both.
                if (isSurveyRequestDisabled) {
                    hideSettingsCheckBox.setText(checkBox);
                } else {
                    hideSettingsCheckBox.setText(checkBoxChecked);
                }
                isSurveyRequestDisabled = !isSurveyRequestDisabled;
                break;
        }
    }
}
