/*
 * Shows a confirmation dialog with no title, from fragment_ok_cancel_dialog, whose OK and Cancel
 * buttons both simply dismiss it, so no choice is reported back. It extends the platform
 * android.app.DialogFragment and reads its message from the "message" argument.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.StringUtil;

public class OkCancelDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_ok_cancel_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button okButton = (Button) dialog.findViewById(R.id.ok_cancel_dialog_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkCancelDialogFragment.this.dismiss();
            }
        });

        final Button cancelButton = (Button) dialog.findViewById(R.id.ok_cancel_dialog_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkCancelDialogFragment.this.dismiss();
            }
        });
        // Arguments must be set before the dialog is created, since getArguments() is used without
        // a null check. A blank message leaves the main text view untouched.
        String mainMessage = this.getArguments().getString("message");
        if (StringUtil.isNotBlank(mainMessage)) {
            TextView mainMessageView = (TextView) dialog.findViewById(R.id.ok_cancel_dialog_main_text);
            mainMessageView.setText(mainMessage);
        }
        return dialog;
    }
}
