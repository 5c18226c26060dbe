/*
 * Shows a full-screen, non-cancelable splash image through the platform
 * android.app.DialogFragment. onCreateView inflates fragment_splash_dialog and binds splashImage.
 * onActivityCreated, which runs after it, sizes the window to the screen in pixels and picks the
 * drawable whose aspect ratio matches the screen.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;

public class SplashScreenFragment extends DialogFragment {

    @BindView(R.id.splash_image)
    ImageView splashImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_splash_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        double width = metrics.widthPixels;
        double height = metrics.heightPixels;
        params.width = (int) width;
        params.height = (int) height;

        // 画面の縦横比に合った画像を選ぶ
        double ratio = width / height;
        Drawable wiz;
        // The ratio is width over height. A 1080x1920 screen gives 0.5625 and takes wizard_9_16,
        // 1200x1920 gives 0.625 and takes wizard_2_3, and 1536x2048 gives 0.75 and takes
        // wizard_3_4. A landscape screen, with a ratio above 1, also lands on wizard_3_4.
        if (ratio < 0.6) {
            wiz = ResourcesCompat.getDrawable(getResources(), R.drawable.wizard_9_16, null);
        } else if (ratio < 0.7) {
            wiz = ResourcesCompat.getDrawable(getResources(), R.drawable.wizard_2_3, null);
        } else {
            wiz = ResourcesCompat.getDrawable(getResources(), R.drawable.wizard_3_4, null);
        }

        // If the drawable is null, the image view keeps whatever it already shows.
        if (wiz != null) {
            splashImage.setImageDrawable(wiz);
        }
        dialog.getWindow().setAttributes(params);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = new Dialog(getActivity(), R.style.SplashDialogTheme);
        setCancelable(false);//ダイアログのキャンセル無効
        return d;
    }

    /**
     * Does not call super, so nothing is written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
