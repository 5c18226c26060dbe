/*
 * Declares the notice layout's view fields for subclasses and builds a titleless, transparent,
 * fullscreen, cancelable dialog window. Subclasses inflate the layout in onCreateView and bind
 * these fields with ButterKnife before using them. DialogFragment places the view returned by
 * onCreateView into this dialog, replacing the content view set here.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import jp.ne.wi2.tjwifi.R;

/**
 * お知らせ用のダイアログ基本クラス
 * ダイアログによって変わる文言などのみ継承先のダイアログ内で処理
 */

abstract class BaseNoticeDialogFragment extends DialogFragment {

    /** フラグメントのタグ */
    private static final String TAG = "notice_dialog";

    /** フラグメントで使用する変数を宣言 */
    // お知らせのタイトルラベル
    @BindView(R.id.notice_title) TextView noticeTitle;
    // 閉じるボタン
    @BindView(R.id.btn_dismiss) Button dismissButton;
    // お知らせ文言
    @BindView(R.id.notice_main_message) TextView noticeMainMessage;
    // お知らせ補足文言
    @BindView(R.id.notice_sub_message) TextView noticeSubMessage;
    // 青色の共通ボタン
    @BindView(R.id.common_blue_button) Button noticeCommonBlueButton;
    // 共通ボタン
    @BindView(R.id.common_button) Button noticeCommonButton;
    // 次回以降非表示設定のレイアウト
    @BindView(R.id.hide_settings_layout) RelativeLayout hideSettingsLayout;
    // 次回以降非表示設定のチェックボックス
    @BindView(R.id.hide_settings_check_box) TextView hideSettingsCheckBox;
    // 次回以降非表示設定のメッセージ
    @BindView(R.id.hide_settings_message) Button hideSettingsMessage;

    /**
     * The framework recreates fragments through a public no-argument constructor, so subclasses
     * need one too.
     */
    public BaseNoticeDialogFragment() {}

    /**
     * ダイアログ生成
     *
     * @param savedInstanceState セーブインスタンスステート
     * @return ダイアログ
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // 新規のダイアログを生成
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogTheme);

        // 画面タイトルの削除
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // レイアウトを設定
        dialog.setContentView(R.layout.fragment_notice);
        // The transparent window background means only what the layout itself draws is visible
        // around the notice.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // ウィンドウフラグを設定
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // フラグメントの背景を透過
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // ウィンドウフラグを設定
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ダイアログは閉じれるようにする
        setCancelable(true);

        // Returned to DialogFragment, which shows it. Because setCancelable(true) was called, a
        // back press cancels the dialog.
        return dialog;
    }
}
