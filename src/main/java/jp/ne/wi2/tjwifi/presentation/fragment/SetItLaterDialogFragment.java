/*
 * Reuses the notice layout of BaseNoticeDialogFragment as a one-button notice: a localized title
 * and main message, a sub message only for guest accounts, and a single OK button that logs an
 * analytics tap and closes the dialog. The views it adjusts are inherited fields bound by
 * ButterKnife in onCreateView.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public class SetItLaterDialogFragment extends BaseNoticeDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, null);
        ButterKnife.bind(this, view);
        // Unused controls are set INVISIBLE rather than GONE, so they still take up their space in
        // the layout.
        dismissButton.setVisibility(View.INVISIBLE);

        noticeTitle.setText(LocalizeUtil.localizable("Icmn114"));
        noticeMainMessage.setText(LocalizeUtil.localizable("Itou005"));
        // Profile.getUdefAccountStatus() is mapped through Type.AccountStatus, and only a guest
        // status shows the Itou006 text.
        if (Type.AccountStatus.getType(Profile.getUdefAccountStatus()).isGuest()) {
            noticeSubMessage.setText(LocalizeUtil.localizable("Itou006"));
        } else {
            noticeSubMessage.setVisibility(View.INVISIBLE);
        }
        noticeCommonBlueButton.setText(LocalizeUtil.localizable("Ccmn002"));
        noticeCommonButton.setVisibility(View.INVISIBLE);
        hideSettingsCheckBox.setVisibility(View.INVISIBLE);

        noticeCommonBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // アナリティクス
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.SET_LATER,
                        AnalyticsLogic.AnalyticsTargetValue.OK_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);
                // The tap is logged with SET_LATER, OK_BUTTON and TAP before the dialog closes.
                dismiss();
            }
        });
        hideSettingsLayout.setVisibility(View.INVISIBLE);
        hideSettingsMessage.setVisibility(View.INVISIBLE);
        return view;
    }
}
