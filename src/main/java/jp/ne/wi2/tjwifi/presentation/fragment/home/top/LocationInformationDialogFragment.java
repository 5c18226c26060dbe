/*
 * Builds a modal alert with a localized title, an HTML-formatted localized message and one
 * positive button; tapping it closes the dialog and then notifies the listener set through
 * setListener, which must happen before the tap.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;

/**
 * 位置情報取得に関するダイアログ表示クラス
 */
public class LocationInformationDialogFragment extends DialogFragment {

    public interface LocationInformationDialogFragmentListener {
        void onClickOK();
    }

    private LocationInformationDialogFragmentListener listener;

    public void setListener(LocationInformationDialogFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Each text comes from LocalizeUtil by key; the message is parsed as HTML, with paragraphs
        // separated by single line breaks.
        builder.setTitle(LocalizeUtil.localizable("Ihom030"))
                .setMessage(
                        Html.fromHtml(LocalizeUtil.localizable("Ihom031"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH))
                .setPositiveButton(
                        LocalizeUtil.localizable("Chom020"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                listener.onClickOK();
                            }
                        });
        AlertDialog dialog = builder.create();
        // Blocks dismissal by touches outside the window; a back-key cancel still works and skips
        // onClickOK, so the listener hears only the positive button.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
