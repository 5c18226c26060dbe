/*
 * Shows a dialog with no title and a transparent background holding one image. The image comes
 * from the "path" argument, parsed as a URI, or from the sample_top3 drawable when that argument
 * is absent or blank. onCreateDialog builds the dialog and sets the image; onActivityCreated then
 * widens the window to 90% of the screen width. It extends the platform
 * android.app.DialogFragment.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.StringUtil;

public class ImageDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_image_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /*
         * If the argument path exists, that image is shown in the imageview.
         * If the argument does not exist, the default image is displayed.
         */
        String path;
        // getArguments() is checked first, so a fragment created with no arguments takes the
        // default-image branch.
        if (this.getArguments() != null && StringUtil.isNotBlank(this.getArguments().getString("path"))) {
            path = this.getArguments().getString("path");
            ImageView imageView = dialog.findViewById(R.id.dialog_imageview);
            imageView.setScaleType(ScaleType.FIT_CENTER);
            Uri imageUri = Uri.parse(path);
            if (imageUri == null) return dialog;

            imageView.setImageURI(imageUri);
        } else {
            ImageView imageView = dialog.findViewById(R.id.dialog_imageview);
            imageView.setScaleType(ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.sample_top3);
        }

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so getDialog() is the dialog built there.
        Dialog dialog = this.getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Resources resources = this.getResources();

        // The result is truncated to int: a 1080-pixel-wide screen gives 972, and a 1081-pixel one
        // also gives 972 (from 972.9). The height is left as the window had it.
        params.width = (int) ((resources.getDisplayMetrics().widthPixels * 0.9));

        dialog.getWindow().setAttributes(params);
    }
}
