/*
 * Shows a dialog with no title and a transparent window background from fragment_ok_dialog; its
 * single OK button only dismisses it, and nothing is reported back.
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

import jp.ne.wi2.tjwifi.R;

public class OkDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_ok_dialog);
        // Clearing the window background leaves only what the layout itself draws visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button okButton = (Button) dialog.findViewById(R.id.ok_dialog_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }
}
