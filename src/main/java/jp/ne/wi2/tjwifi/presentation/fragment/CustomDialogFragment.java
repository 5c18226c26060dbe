/*
 * Builds a confirm dialog from values set by setters before show: the main and sub messages,
 * whether the OK and cancel buttons appear, and the OK label. onCreateDialog reads these fields,
 * or saved state after recreation, hides blank messages and absent buttons, and routes clicks to
 * the listeners set. onSaveInstanceState keeps the five values but not the listeners, so a
 * recreated dialog has none. Cancelling by back press calls the cancel listener when a cancel
 * button exists, and the OK listener otherwise.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;

public class CustomDialogFragment extends DialogFragment {
    /** ダイアログ表示用のタグ */
    private static final String TAG = "custom_dialog";
    /**
     * Bundle keys shared by onSaveInstanceState and the restore in onCreateDialog. Each key must
     * match in both places.
     */
    private static final String KEY_MAIN_MESSAGE = "main_message";
    private static final String KEY_SUB_MESSAGE = "sub_message";
    private static final String KEY_HAS_CANCEL_BUTTON = "has_cancel_button";
    private static final String KEY_HAS_OK_BUTTON = "has_ok_button";
    private static final String KEY_OK_BUTTON_TEXT = "ok_button_text";

    /** メインメッセージ */
    private String mMainMessage = "";

    /** サブメッセージ */
    private String mSubMessage = "";

    /** [キャンセル] ボタン押下時 */
    private DialogInterface.OnClickListener mCancelBtnListener = null;

    /** [OK] ボタン押下時 */
    private DialogInterface.OnClickListener mOKBtnListener = null;

    /** キャンセルボタンの有無 */
    private boolean hasCancelButton = false;

    /** 確定ボタンの有無 */
    private boolean hasOkButton = true;

    /** 確定ボタンのテキスト */
    private String okButtonText = "";

    /**
     * The framework recreates the fragment through this constructor. Values set by setters then
     * come back only from the saved Bundle.
     */
    public CustomDialogFragment() {
        super();
    }

    /**
     * ダイアログを表示する
     *
     * @param manager フラグメントのマネージャー
     */
    public void show(FragmentManager manager) {
        // Always uses the tag custom_dialog, so callers pass only the manager.
        super.show(manager, TAG);
    }


    /**
     * [キャンセル] ボタンリスナーを設定する。
     *
     * @param cancelBtnListener [キャンセル] ボタンリスナー
     */
    public void setCancelBtnListener(DialogInterface.OnClickListener cancelBtnListener) {
        // Not saved in the Bundle. After recreation this stays null until it is set again.
        mCancelBtnListener = cancelBtnListener;
    }

    /**
     * [OK] ボタンリスナーを設定する。
     *
     * @param okBtnListener [OK] ボタンリスナー
     */
    public void setOKBtnListener(DialogInterface.OnClickListener okBtnListener) {
        // Also not saved. A recreated OK button with no listener simply dismisses the dialog.
        mOKBtnListener = okBtnListener;
    }

    /**
     * ダイアログ生成
     *
     * @param savedInstanceState セーブインスタンスステート
     * @return ダイアログ
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated instance starts with the field defaults. Restoring here keeps its text and
        // buttons, and each fallback value equals its field's initial value.
        if (savedInstanceState != null) {
            mMainMessage = savedInstanceState.getString(KEY_MAIN_MESSAGE, "");
            mSubMessage = savedInstanceState.getString(KEY_SUB_MESSAGE, "");
            hasCancelButton = savedInstanceState.getBoolean(KEY_HAS_CANCEL_BUTTON, false);
            hasOkButton = savedInstanceState.getBoolean(KEY_HAS_OK_BUTTON, true);
            okButtonText = savedInstanceState.getString(KEY_OK_BUTTON_TEXT, "");
        }
        // 新規のダイアログを生成
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);

        // 画面タイトルの削除
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // フラグメントの背景を透過
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // レイアウトを設定
        dialog.setContentView(R.layout.layout_custom_dialog);

        // メッセージ系のテキストビューの取得
        TextView mainMessageText = dialog.findViewById(R.id.tv_main_message);
        TextView subMessageText = dialog.findViewById(R.id.tv_sub_message);

        // ボタン系の設定
        Button okButton = dialog.findViewById(R.id.button_ok);
        Button cancelButton = dialog.findViewById(R.id.button_cancel);

        // Default localized labels. A non-blank okButtonText below replaces the OK label.
        cancelButton.setText(LocalizeUtil.localizable("Ccmn003"));
        okButton.setText(LocalizeUtil.localizable("Ccmn002"));

        // Button clicks never dismiss the dialog here. The listener has to do that. With no
        // listener set, as after a recreation, the click closes the dialog.
        if (hasCancelButton) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelBtnListener != null) {
                        // The which argument is the view id rather than a DialogInterface button
                        // constant, so listeners should compare against R.id.button_cancel or
                        // R.id.button_ok.
                        mCancelBtnListener.onClick(getDialog(), R.id.button_cancel);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            // With cancel hidden, OK alone gets dialog_button_rectangle as its background. If both
            // flags are false, both buttons are hidden, and only a back press, routed through
            // onCancel to the OK listener, closes the dialog.
            cancelButton.setVisibility(View.GONE); // ボタンを非表示にする
            okButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dialog_button_rectangle, null)); // 背景を変更
        }

        if (hasOkButton) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOKBtnListener != null) {
                        mOKBtnListener.onClick(getDialog(), R.id.button_ok);
                    } else {
                        dismiss();
                    }
                }
            });

        } else {
            okButton.setVisibility(View.GONE); // ボタンを非表示にする
            cancelButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dialog_button_rectangle, null)); // 背景を変更
        }
        // With the default empty okButtonText, OK keeps the Ccmn002 label.
        if (!StringUtil.isBlank(okButtonText)) {
            okButton.setText(okButtonText);
        }

        // メッセージ文言をセットする(空白だった場合、その項目を非表示にする)
        if (!StringUtil.isBlank(mMainMessage)) {
            mainMessageText.setText(mMainMessage);
        } else {
            mainMessageText.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(mSubMessage)) {
            subMessageText.setText(mSubMessage);
        } else {
            subMessageText.setVisibility(View.GONE);
        }

        return dialog;
    }

    /**
     * キャンセルボタンの有無を変更する
     * @param b
     * true : キャンセルボタンあり
     * false : キャンセルボタンなし
     */
    public void setHasCancelButton(boolean b) {
        hasCancelButton = b;
    }

    /**
     * 確定ボタンの有無を変更する
     * @param b
     * true : 確定ボタンあり
     * false : 確定ボタンなし
     */
    public void setHasOkButton(boolean b) {
        hasOkButton = b;
    }

    /**
     * メインメッセージをセットする
     *
     * @param str メインメッセージ文言
     */
    public void setMainMessage(String str) {
        mMainMessage = str;
    }

    /**
     * サブメッセージをセットする
     *
     * @param str サブメッセージ文言
     */
    public void setSubMessage(String str) {
        mSubMessage = str;
    }

    /**
     * OKボタンの文言を設定する
     * @param str 確定ボタンの文言
     */
    public void setOkButtonText(String str) {
        okButtonText = str;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these five values are saved, and the two listeners are lost on recreation.
        outState.putString(KEY_MAIN_MESSAGE, mMainMessage);
        outState.putString(KEY_SUB_MESSAGE, mSubMessage);
        outState.putBoolean(KEY_HAS_CANCEL_BUTTON, hasCancelButton);
        outState.putBoolean(KEY_HAS_OK_BUTTON, hasOkButton);
        outState.putString(KEY_OK_BUTTON_TEXT, okButtonText);
    }

    /**
     * フラグメントをレイアウトに追加する
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState オブジェクト
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's layout comes from onCreateDialog. This returns the base class's view after
        // binding it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * キャンセル時の動作
     * @param dialog ダイアログインターフェース
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on a back press or outside touch, not on dismiss() from the button handlers.
        super.onCancel(dialog);

        // For example, with hasCancelButton false and a dialog showing only OK, cancelling calls
        // the OK listener with R.id.button_ok. With no listener set, nothing further happens.
        if (hasCancelButton) {
            if (mCancelBtnListener != null) {
                mCancelBtnListener.onClick(getDialog(), R.id.button_cancel);
            }
        } else {
            if (mOKBtnListener != null) {
                mOKBtnListener.onClick(getDialog(), R.id.button_ok);
            }
        }
    }
}
