/*
 * Shows a small centred indicator from layout_indicator in a window that neither dims nor blocks
 * the screen behind it, and tells an optional listener when the indicator goes away. show(manager)
 * first dismisses any indicator already showing under TAG, then adds the new one with an ordinary
 * show. Because dismiss() leads to onDismiss, replacing an indicator also fires the old instance's
 * listener.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;

public class IndicatorFragment extends DialogFragment {
    /**
     * ダイアログ開放コールバック通知
     */
    private IndicatorFragmentListener listener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        // ダイアログ外へのタッチは背後のウィンドウに渡す
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // Wrap-content sizing keeps the window no larger than the indicator, so the area whose
        // touches pass behind is most of the screen.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // 背後を暗くしない
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // 背景透過
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.setContentView(R.layout.layout_indicator);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called for any dismissal, whether by dismiss(), by cancellation, or by deleteDialogFragment
     * replacing this instance; the super call runs before the listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //--所定画面でdismiss時のコールバック
        if (listener != null) {
            listener.handleIndicatorDismiss(dialog);
        }
    }


    //-----------------------------------------------------------------
    // Getter/Setter/Accessor
    //-----------------------------------------------------------------
    public void setListener(IndicatorFragmentListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        deleteDialogFragment(manager);
        // super.show commits asynchronously, so the new instance cannot yet be found under TAG
        // when this returns.
        super.show(manager, TAG);
    }

    /**
     * フラグメントマネージャ(データ)から逐次的にダイアログフラグメントを破棄する。
     */
    private static void deleteDialogFragment(FragmentManager manager) {
        IndicatorFragment fragment = (IndicatorFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            return;
        }
        // Unlike the progress overlay, an instance whose dialog is null or no longer showing is
        // left in place, and the new one is added alongside it under the same tag.
        Dialog dialog = fragment.getDialog();

        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }

        fragment.onDismissExclusiveDialog();

        fragment.dismiss();
    }

    protected void onDismissExclusiveDialog() {
    }

    //-----------------------------------------------------------------
    // Constant
    //-----------------------------------------------------------------
    public static final String TAG = "indicator_fragment";
}
