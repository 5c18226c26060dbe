/*
 * Shows the shared notice layout as a prompt with two buttons, hiding the close button, the sub
 * message and the hide-next-time controls. The blue button logs a tap and opens
 * UpdateSsidAgreementActivity for a result. The other button logs a tap, closes this dialog and
 * shows SetItLaterDialogFragment. When the agreement screen returns, a cancel result whose extras
 * set isSetItLater also shows SetItLaterDialogFragment, and this dialog then closes. Building the
 * view also updates Profile and flushes it, before either button is pressed.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * 拡張エリア追加用のダイアログクラス
 */

public class AddExtensionAreaDialogFragment extends BaseNoticeDialogFragment {

    /** ログ出力用タグ */
    private static final String LOG_TAG = "AddExtensionAreaDialogFragment";

    /** 利用規約の画面遷移用リクエストコード */
    private static final int TERMS_OF_USE = 1;

    /**
     * ビューをインスタンス化
     *
     * @param inflater インフレータ
     * @param container ビューグループ
     * @param savedInstanceState セーブインスタンスステート
     * @return ビュー
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no layout params from the container.
        // ButterKnife then fills the fields declared in BaseNoticeDialogFragment from this view,
        // and every setText and setVisibility below depends on that.
        View view = inflater.inflate(R.layout.fragment_notice, null);
        ButterKnife.bind(this, view);

        dismissButton.setVisibility(View.INVISIBLE); // 閉じるボタンを非表示にする
        // Each text is looked up by key through LocalizeUtil rather than from string resources.
        noticeTitle.setText(LocalizeUtil.localizable("Icmn114")); // ダイアログのタイトル
        noticeMainMessage.setText(LocalizeUtil.localizable("Itou008")); // ダイアログのメッセージ
        noticeSubMessage.setVisibility(View.INVISIBLE); // サブメッセージを非表示にする
        noticeCommonBlueButton.setText(LocalizeUtil.localizable("Chom011")); // ダイアログのボタンラベル(すぐに設定する)
        noticeCommonButton.setText(LocalizeUtil.localizable("Chom012")); // ダイアログのボタンラベル(あとで設定する)
        hideSettingsCheckBox.setVisibility(View.INVISIBLE); // 次回以降非表示設定のチェックボックスを非表示にする

        // すぐに設定ボタン押下時
        noticeCommonBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics entry is written before the screen opens, so it records the tap
                // even if starting the activity fails.
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.ADD_EXTENSION_AREA, AnalyticsLogic.AnalyticsTargetValue.NEXT_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);

                Intent intent = new Intent(getActivity(), UpdateSsidAgreementActivity.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with request code TERMS_OF_USE.
                startActivityForResult(intent, TERMS_OF_USE);
            }
        });

        // あとで設定するボタン押下時
        noticeCommonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogicImpl.getInstance().setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.ADD_EXTENSION_AREA, AnalyticsLogic.AnalyticsTargetValue.LATER_BUTTON, AnalyticsLogic.AnalyticsOperation.TAP);
                // ダイアログを消す
                dismiss();
                // 「あとで設定する」のダイアログを表示
                SetItLaterDialogFragment setItLaterDialogFragment = new SetItLaterDialogFragment();
                // The follow-up dialog goes through the same fragment manager, using LOG_TAG as
                // its tag.
                setItLaterDialogFragment.show(getFragmentManager(), LOG_TAG);
            }
        });

        // ダイアログ下部の次回以降非表示設定関連
        hideSettingsLayout.setVisibility(View.INVISIBLE);
        hideSettingsMessage.setVisibility(View.INVISIBLE);

        // フラグを変更
        Profile.setConnectableSsidInfo(false, true);
        Profile.flush();

        return view;
    }

    /**
     * アクティビティ リザルトイベント
     * @param requestCode リクエストコード
     * @param resultCode リザルトコード
     * @param data インテントデータ
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        // data is null when the launched screen set no result intent. The bundle then stays null
        // and the cancel branch shows nothing.
        if (data != null) {
            bundle = data.getExtras();
        }

        // Results for any other request code are ignored, and this dialog stays open for them.
        switch (requestCode) {
            case TERMS_OF_USE:
                switch (resultCode) {
                    // 結果が「利用規約の同意をキャンセルした」だった場合
                    case Activity.RESULT_CANCELED:
                        // A missing isSetItLater key reads as false, so a plain cancel only closes
                        // this dialog.
                        if (bundle != null && bundle.getBoolean("isSetItLater")) {
                            // 「あとで設定する」のダイアログを表示
                            SetItLaterDialogFragment setItLaterDialogFragment = new SetItLaterDialogFragment();
                            setItLaterDialogFragment.show(getFragmentManager(), LOG_TAG);
                        }
                        break;

                    // 結果が「利用規約に同意した」の場合
                    case Activity.RESULT_OK:
                        // 処理は無し
                        break;

                    // 何も設定されていない場合
                    case Activity.RESULT_FIRST_USER:
                        // 処理は無し
                        break;
                }
                // Runs for RESULT_OK, RESULT_CANCELED, RESULT_FIRST_USER and any other result code
                // alike.
                dismiss();
                break;
        }
    }

}
