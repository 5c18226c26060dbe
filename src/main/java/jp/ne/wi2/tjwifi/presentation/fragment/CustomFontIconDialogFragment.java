/*
 * Shows a modal message dialog with up to two messages and an OK and/or Cancel button, where each
 * message is passed through StringUtil.replaceFontIcon and drawn in the typeface from
 * FontUtil.getTypefaceFromAssets. Callers set the messages, button flags and listeners through the
 * setters, then call show(fm); onCreateDialog reads those fields, so they must be set before the
 * dialog is created. The messages and button flags survive recreation through onSaveInstanceState
 * and the restore at the top of onCreateDialog, but the listeners do not, so a recreated dialog's
 * buttons fall back to dismiss(). Cancellation is routed to the listener of whichever button
 * serves as the cancel path.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;

public class CustomFontIconDialogFragment extends DialogFragment {

    /**
     * Every instance is added under this one tag by show(fm).
     */
    private static final String TAG = "custom_dialog";
    private static final String KEY_MAIN_MESSAGE = "main_message";
    private static final String KEY_SUB_MESSAGE = "sub_message";
    private static final String KEY_HAS_CANCEL_BUTTON = "has_cancel_button";
    private static final String KEY_HAS_OK_BUTTON = "has_ok_button";
    /**
     * A blank value, as StringUtil.isBlank judges it, hides the matching text view in
     * onCreateDialog.
     */
    private String mMainMessage = "";
    private String mSubMessage = "";
    private DialogInterface.OnClickListener mCancelBtnListener = null;
    private DialogInterface.OnClickListener mOKBtnListener = null;

    /**
     * The defaults give an OK-only dialog, and the same defaults are the fallbacks when a saved
     * bundle lacks the keys.
     */
    private boolean hasCancelButton = false;
    private boolean hasOkButton = true;

    public void show(FragmentManager fm) {
        super.show(fm, TAG);
    }

    public void setCancelBtnListener(DialogInterface.OnClickListener cancelBtnListener) {
        mCancelBtnListener = cancelBtnListener;
    }

    public void setOKBtnListener(DialogInterface.OnClickListener OKBtnListener) {
        mOKBtnListener = OKBtnListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Non-null only when the dialog is being recreated; the values written by
        // onSaveInstanceState then replace whatever the setters left.
        if (savedInstanceState != null) {
            mMainMessage = savedInstanceState.getString(KEY_MAIN_MESSAGE, "");
            mSubMessage = savedInstanceState.getString(KEY_SUB_MESSAGE, "");
            hasCancelButton = savedInstanceState.getBoolean(KEY_HAS_CANCEL_BUTTON, false);
            hasOkButton = savedInstanceState.getBoolean(KEY_HAS_OK_BUTTON, true);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With no title and a transparent window background, only layout_custom_dialog's own views
        // are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_custom_dialog);

        final TextView mainMessageView = dialog.findViewById(R.id.tv_main_message);
        final TextView subMessageView = dialog.findViewById(R.id.tv_sub_message);
        final Button okButton = dialog.findViewById(R.id.button_ok);
        final Button cancelButton = dialog.findViewById(R.id.button_cancel);

        cancelButton.setText(LocalizeUtil.localizable("Ccmn003"));
        okButton.setText(LocalizeUtil.localizable("Ccmn002"));

        if (hasCancelButton) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelBtnListener != null) {
                        // The click forwards to the listener, so the listener has to dismiss
                        // the dialog itself. Without a listener the dialog closes here.
                        mCancelBtnListener.onClick(getDialog(), R.id.button_cancel);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            // When Cancel is hidden, OK takes the dialog_button_rectangle background; the branch
            // below does the mirror for Cancel, and with both flags false both buttons are gone.
            cancelButton.setVisibility(View.GONE);
            okButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dialog_button_rectangle, null));
        }

        if (hasOkButton) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOKBtnListener != null) {
                        // As with Cancel, a set listener has to dismiss the dialog itself; the
                        // button id is passed as the which argument.
                        mOKBtnListener.onClick(getDialog(), R.id.button_ok);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            okButton.setVisibility(View.GONE);
            cancelButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.dialog_button_rectangle, null));
        }

        // The typeface is loaded once and shared by both message views.
        final Typeface iconFontTypeFace = FontUtil.getTypefaceFromAssets(TjwifiApp.getContext());
        if (!StringUtil.isBlank(mMainMessage)) {
            mainMessageView.setText(StringUtil.replaceFontIcon(mMainMessage));
            mainMessageView.setTypeface(iconFontTypeFace);
        } else {
            mainMessageView.setVisibility(View.GONE);
        }

        if (!StringUtil.isBlank(mSubMessage)) {
            subMessageView.setText(StringUtil.replaceFontIcon(mSubMessage));
            subMessageView.setTypeface(iconFontTypeFace);
        } else {
            subMessageView.setVisibility(View.GONE);
        }

        return dialog;
    }

    public void setHasCancelButton(boolean hasCancelButton) {
        this.hasCancelButton = hasCancelButton;
    }

    public void setHasOkButton(boolean hasOkButton) {
        this.hasOkButton = hasOkButton;
    }

    public void setMainMessage(String mainMessage) {
        this.mMainMessage = mainMessage;
    }

    public void setSubMessage(String subMessage) {
        this.mSubMessage = subMessage;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Listeners are not written here, so after recreation mCancelBtnListener and
        // mOKBtnListener are null.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MAIN_MESSAGE, mMainMessage);
        outState.putString(KEY_SUB_MESSAGE, mSubMessage);
        outState.putBoolean(KEY_HAS_CANCEL_BUTTON, hasCancelButton);
        outState.putBoolean(KEY_HAS_OK_BUTTON, hasOkButton);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Cancellation, such as a back press, is reported as a click on the cancel path: the Cancel
     * listener when the Cancel button exists, otherwise the OK listener. For example, an OK-only
     * dialog closed with back reports R.id.button_ok. Nothing is called when that listener is
     * null, and the dialog is already closing either way.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.hasCancelButton) {
            if (this.mCancelBtnListener != null) {
                this.mCancelBtnListener.onClick(this.getDialog(), R.id.button_cancel);
            }
        } else {
            if (this.mOKBtnListener != null) {
                this.mOKBtnListener.onClick(this.getDialog(), R.id.button_ok);
            }
        }

    }

}
