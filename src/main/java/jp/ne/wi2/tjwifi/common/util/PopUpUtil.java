/*
 * Shows an error popup under an input view and tracks the dialog fragments a screen opens. An
 * instance holds at most one PopupWindow and dismisses a showing one before it creates the next.
 * Confirmation and alert dialogs are pushed onto dialogStack when shown, and entries leave it only
 * in dismissAllImmed, which pops and dismisses all of them. The default button listener calls
 * dismissAllImmed, so a button without a caller-supplied listener closes every tracked dialog, not
 * just its own. The progress dialog shows only while the stack is empty, and the indicator
 * fragment is never tracked.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Stack;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.presentation.fragment.CustomDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.CustomFontIconDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.CustomProgressDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.IndicatorFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.IndicatorFragmentListener;

/**
 * ポップアップ設定クラス
 */

public class PopUpUtil {

    private static final String TAG = "popUpUtil";
    /**
     * Used to inflate the error layouts, load the mark's typeface and create each PopupWindow.
     */
    final Context context; // コンテキスト
    /**
     * Holds the latest popup created, or null before the first one; it still points at a popup
     * after that popup is dismissed.
     */
    PopupWindow popupWindow;
    /**
     * Holds the dialogs shown through this instance, newest on top.
     */
    private final Stack<DialogFragment> dialogStack = new Stack<>();

    /**
     * 初期値を設定します。
     * 表示中のポップアップを閉じてからコンテキストを設定します。
     * @param context: コンテキスト
     */
    public PopUpUtil(Context context) {
        this.checkAndDismissPopUp();
        this.context = context;
    }

    /**
     * エラー内容のポップアップの生成を行います。
     * @param text: 表示するエラー内容
     * @param targetEditText: EditText
     * @return boolean: true
     */
    public Boolean createErrorPopUP(String text, EditText targetEditText) {

        //LayoutInflaterを取得します。
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //レイアウトを生成します。
        LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(R.layout.layout_popup_error, null);
        // Both error popups inflate layout_popup_error; the message goes in popup_error_text and
        // the mark uses the typeface FontUtil loads from assets.
        TextView popUpErrorText = mLinearLayout.findViewById(R.id.popup_error_text);
        popUpErrorText.setText(text);

        TextView popUpErrorMark = mLinearLayout.findViewById(R.id.popup_error_mark);
        Typeface typeface = FontUtil.getTypefaceFromAssets(context);
        popUpErrorMark.setTypeface(typeface);

        //三角マークを非表示にします
        TextView tv_tri = mLinearLayout.findViewById(R.id.tv_tri);
        // Only this EditText variant hides the triangle; the RelativeLayout variant leaves it as
        // the layout defines it.
        tv_tri.setVisibility(View.GONE);

        //ポップアップを作成する
        checkAndDismissPopUp();
        // The old popup is dismissed first, so at most one error popup per instance is on screen
        // and the field refers to the new one.
        popupWindow = new PopupWindow(context);
        // The popup takes the anchor's measured width; if this is called before the anchor is laid
        // out, getWidth returns 0.
        int width = targetEditText.getWidth();

        popupWindow.setWindowLayoutMode(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        //ポップアップの高さと横を変えます
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //ポップアップを表示します。
        popupWindow.setContentView(mLinearLayout);
        popupWindow.setBackgroundDrawable(null); // ポップアップの背景非表示
        // Offsets are in pixels: the popup drops 30 px below the EditText's bottom edge.
        popupWindow.showAsDropDown(targetEditText, 0, 30);

        // Always returns true; the Boolean carries no failure signal.
        return true;
    }

    /**
     * エラー内容のポップアップの生成を行います。
     * @param text: 表示するエラー内容
     * @param relativeLayout: RelativeLayout
     * @return boolean: true
     */
    public Boolean createErrorPopUP(String text, RelativeLayout relativeLayout) {

        //LayoutInflaterを取得します。
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //レイアウトを生成します。
        LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(R.layout.layout_popup_error, null);
        TextView popUpErrorText = mLinearLayout.findViewById(R.id.popup_error_text);
        popUpErrorText.setText(text);

        TextView popUpErrorMark = mLinearLayout.findViewById(R.id.popup_error_mark);
        Typeface typeface = FontUtil.getTypefaceFromAssets(context);
        popUpErrorMark.setTypeface(typeface);

        //ポップアップを作成する
        checkAndDismissPopUp();
        popupWindow = new PopupWindow(context);
        int width = relativeLayout.getWidth();

        popupWindow.setWindowLayoutMode(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        //ポップアップの高さと横を変えます
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //ポップアップを表示します。
        popupWindow.setContentView(mLinearLayout);
        popupWindow.setBackgroundDrawable(null); // ポップアップの背景非表示
        // A y offset of -5 pulls the popup up so it overlaps the layout's bottom edge by 5 pixels.
        popupWindow.showAsDropDown(relativeLayout, 0, -5);

        return true;
    }

    /**
     * ポップアップの有無を調べます。
     * @return boolean: ポップアップの有無
     */
    public Boolean checkPopUp() {

        // Only reports the state; unlike checkAndDismissPopUp it leaves the popup on screen.
        return (popupWindow != null && popupWindow.isShowing());
    }

    /**
     * ポップアップの有無を調べてポップアップを削除します。
     * @return boolean: ポップアップの有無
     */
    public Boolean checkAndDismissPopUp() {
        // Returns true only when a showing popup was actually dismissed; a null or hidden popup
        // gives false.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * ProgressDialogの表示を行います。
     * @param fm: FragmentManager
     */
    public void createProgressDialogImmed(FragmentManager fm) {
        CustomProgressDialogFragment dialog = new CustomProgressDialogFragment();
        // Not cancelable, so a back press or an outside tap does not close it, and it stays on the
        // stack until dismissAllImmed.
        dialog.setCancelable(false);

        // 履歴にダイアログが無い場合のみ表示
        if (dialogStack.isEmpty()) {
            // Because this dialog is pushed too, a second call while it is tracked shows nothing,
            // as does a call while any confirmation dialog remains on the stack.
            dialogStack.push(dialog);
            dialog.show(fm);
        }
    }

    /**
     * Indicatorの表示を行います。
     * @param fm: FragmentManager
     * @param listener: IndicatorFragmentListener
     */
    public void createIndicator(FragmentManager fm, IndicatorFragmentListener listener) {
        IndicatorFragment indicatorFragment = new IndicatorFragment();
        indicatorFragment.setListener(listener);
        // The indicator is not pushed on dialogStack, so dismissAllImmed leaves it; hideIndicator
        // finds it only if it was added under the tag "indicator_fragment".
        indicatorFragment.show(fm);
    }

    /**
     * Indicatorの非表示を行います。
     * @param fm: FragmentManager
     */
    public void hideIndicator(FragmentManager fm) {
        IndicatorFragment indicatorFragment = (IndicatorFragment) fm.findFragmentByTag("indicator_fragment");
        if (indicatorFragment != null) {
            // dismissAllowingStateLoss lets this run after the activity has saved its state, where
            // a plain dismiss would throw.
            indicatorFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * シンプルな確認ダイアログを表示を行います。
     * @param fm: FragmentManager
     * @param mainMessage: メインメッセージ
     * @param subMessage: サブメッセージ
     * @param okBtnListener: okButton
     */
    public void showConfirmDialogImmed(FragmentManager fm, String mainMessage, String subMessage,
            DialogInterface.OnClickListener okBtnListener) {

        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setMainMessage(mainMessage);
        dialog.setSubMessage(subMessage);
        dialog.setCancelable(true);
        dialog.setHasCancelButton(false);
        dialog.setHasOkButton(true);
        if (okBtnListener != null) {
            dialog.setOKBtnListener(okBtnListener);
        } else {
            // Without a caller listener, OK closes every dialog on the stack, including earlier
            // ones still open.
            dialog.setOKBtnListener(new DismissListener(fm));
        }

        // 履歴に追加して表示
        dialogStack.push(dialog);
        dialog.show(fm);
    }

    /**
     * アイコン付きシンプルな確認ダイアログを表示します。
     * @param fm: FragmentManager
     * @param mainMessage: メインメッセージ
     * @param subMessage: サブメッセージ
     * @param okBtnListener: okButton
     */
    public void showConfirmDialogWithFontIconImmed(FragmentManager fm, String mainMessage, String subMessage,
            DialogInterface.OnClickListener okBtnListener) {

        CustomFontIconDialogFragment dialog = new CustomFontIconDialogFragment();
        dialog.setMainMessage(mainMessage);
        dialog.setSubMessage(subMessage);
        dialog.setCancelable(true);
        dialog.setHasCancelButton(false);
        dialog.setHasOkButton(true);
        if (okBtnListener != null) {
            dialog.setOKBtnListener(okBtnListener);
        } else {
            dialog.setOKBtnListener(new DismissListener(fm));
        }

        // 履歴に追加して表示
        dialogStack.push(dialog);
        dialog.show(fm);
    }

    /**
     * 確認つきダイアログを表示します。
     * @param fm: FragmentManager
     * @param mainMessage: メインメッセージ
     * @param subMessage: サブメッセージ
     * @param okBtnListener: okButton
     * @param cancelBtnListener: cancelButton
     */
    public void showAlternativeDialogImmed(FragmentManager fm, String mainMessage, String subMessage,
            DialogInterface.OnClickListener okBtnListener, DialogInterface.OnClickListener cancelBtnListener) {

        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setMainMessage(mainMessage);
        dialog.setSubMessage(subMessage);
        dialog.setCancelable(true);
        dialog.setHasCancelButton(true);
        dialog.setHasOkButton(true);
        if (okBtnListener != null) {
            dialog.setOKBtnListener(okBtnListener);
        } else {
            dialog.setOKBtnListener(new DismissListener(fm));
        }

        if (cancelBtnListener != null) {
            dialog.setCancelBtnListener(cancelBtnListener);
        } else {
            // Cancel falls back to the same close-all listener as OK, so without listeners both
            // buttons act alike.
            dialog.setCancelBtnListener(new DismissListener(fm));
        }
        // 履歴に追加して表示
        dialogStack.push(dialog);
        dialog.show(fm);
    }

    /**
     * アラートダイアログを表示します。
     * @param fm: FragmentManager
     * @param mainMessage: メインメッセージ
     * @param subMessage: サブメッセージ
     * @param okBtnListener: okButton
     */
    public void showAlertDialogImmed(FragmentManager fm, String mainMessage, String subMessage,
            DialogInterface.OnClickListener okBtnListener) {

        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setMainMessage(mainMessage);
        dialog.setSubMessage(subMessage);
        dialog.setCancelable(true);
        dialog.setHasCancelButton(false);
        dialog.setHasOkButton(true);
        // Only the alert dialog replaces the OK label, using the text LocalizeUtil returns for key
        // Ccmn005.
        dialog.setOkButtonText(LocalizeUtil.localizable("Ccmn005"));
        if (okBtnListener != null) {
            dialog.setOKBtnListener(okBtnListener);
        } else {
            dialog.setOKBtnListener(new DismissListener(fm));
        }

        // 履歴に追加して表示
        dialogStack.push(dialog);
        dialog.show(fm);
    }

    /**
     * 履歴のダイアログをすべて閉じます。
     * @param fm: FragmentManager
     */
    public synchronized void dismissAllImmed(FragmentManager fm) {
        // The method is synchronized on this instance. Entries are popped whether or not they are
        // still shown, so the stack is always empty afterward.
        while (!dialogStack.isEmpty()) {
            DialogFragment dialog = dialogStack.pop();
            // isAdded skips dialogs no longer attached to a FragmentManager, so they are not
            // dismissed a second time.
            if (dialog != null && dialog.isAdded()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * エラー内容に従ってエラーコードを置き換えます。
     * @param original: 表示するエラー内容の字句
     * @param errorCode1: エラーコード
     * @param errorCode2: エラーコード
     * @param errorCode3: エラーコード
     * @return String: エラー文言
     */
    public static String createErrorCodeMessage(String original,
            String errorCode1, String errorCode2, String errorCode3) {
        // Every "{0}" in original becomes the three codes joined by underscores: "Error {0}" with
        // A, B and C gives "Error A_B_C". A null code appears as the text "null".
        String errorCodeOrigin = errorCode1 + "_" + errorCode2 + "_" + errorCode3;
        return original.replaceAll("\\{0\\}", errorCodeOrigin);
    }

    /**
     * Dismiss Listener
     */
    private class DismissListener implements DialogInterface.OnClickListener {
        private final FragmentManager fm;

        /**
         * コンストラクタ
         * @param fm
         */
        public DismissListener(FragmentManager fm) {
            this.fm = fm;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The pressed button is ignored; any button wired to this listener closes all dialogs
            // tracked by the enclosing PopUpUtil.
            dismissAllImmed(fm);
        }
    }
}
