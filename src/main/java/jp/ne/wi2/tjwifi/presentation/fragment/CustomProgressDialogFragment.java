/*
 * Shows a full-screen, transparent, non-cancelable progress overlay from layout_progress_dialog,
 * kept to a single instance per FragmentManager under TAG. show(manager) first dismisses any
 * instance already under TAG, then adds the new one with showNow so that it can be found by tag at
 * once. The two-argument show is final and forwards here, discarding the caller's tag.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;

public class CustomProgressDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A back press and outside touches cannot close the overlay; only dismiss() does.
        setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_progress_dialog);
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
     * 外部(Fragment)からのshow呼び出しを禁止する
     * (無効にしないと外部からmTagをTAG以外の値で呼ぶ可能性を排除できない
     */
    @Deprecated
    @Override
    public final void show(FragmentManager manager, String tag) {
        this.show(manager);
    }

    public void show(FragmentManager manager) {
        // An instance under TAG is dismissed first, so repeated calls do not stack
        // overlays.
        deleteDialogFragment(manager);
        // showNow commits synchronously, so a show() right after this one finds this instance
        // under TAG and replaces it.
        super.showNow(manager, TAG);
    }

    /**
     * フラグメントマネージャ(データ)から逐次的にダイアログフラグメントを破棄する。
     */
    private static void deleteDialogFragment(FragmentManager manager) {
        CustomProgressDialogFragment fragment
                = (CustomProgressDialogFragment) manager.findFragmentByTag(TAG);

        if (fragment == null) return;

        // An instance whose dialog is missing or hidden is dismissed as well.
        fragment.onDismissExclusiveDialog();
        fragment.dismiss();
    }

    /**
     * Hook run on the old instance just before deleteDialogFragment dismisses it; it is empty
     * here, for subclasses to override.
     */
    protected void onDismissExclusiveDialog() {
    }

    /**
     * Fixed tag for every instance; deleteDialogFragment casts whatever it finds under it to this
     * class.
     */
    public static final String TAG = "progress_dialog2";
}
