package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;

/**
 * Dialog that guides the user to app settings to allow background location. Next opens the
 * settings screen and Skip notifies the listener.
 */
public class BackgroundLocationDialogFragment extends DialogFragment {
    public static String LOG_TAG = "BackgroundLocationDialogFragment";

    private Context mContext;

    /**
     * Optional. Only onClickSkip calls it, and a null listener is allowed.
     */
    private BackgroundLocationDialogFragmentListener listener;

    public interface BackgroundLocationDialogFragmentListener {
        void onDismissBackgroundLocationDialog();
    }

    @BindView(R.id.bg_location_title) TextView bgLocationTitle;
    @BindView(R.id.bg_location_description) TextView bgLocationDescription;
    @BindView(R.id.bg_location_sub_title) TextView bgLocationSubtitle;
    @BindView(R.id.bg_location_sub_description) TextView bgLocationSubDescription;
    @BindView(R.id.bg_location_step1) TextView bgLocationStep1;
    @BindView(R.id.bg_location_step1_title) TextView bgLocationStep1Title;
    @BindView(R.id.bg_location_step1_img) ImageView bgLocationStep1Img;
    @BindView(R.id.bg_location_step1_comment) TextView bgLocationStep1Comment;
    @BindView(R.id.bg_location_step2) TextView bgLocationStep2;
    @BindView(R.id.bg_location_step2_title) TextView bgLocationStep2Title;
    @BindView(R.id.bg_location_step2_img) ImageView bgLocationStep2Img;
    @BindView(R.id.bg_location_step3) TextView bgLocationStep3;
    @BindView(R.id.bg_location_step3_title) TextView bgLocationStep3Title;
    @BindView(R.id.bg_location_step3_img) ImageView bgLocationStep3Img;
    @BindView(R.id.bg_location_next) Button bgLocationNext;
    @BindView(R.id.bg_location_skip) Button bgLocationSkip;

    /***
     * @param activity アクティビティ
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Kept for onCreateView, which loads a drawable through it on newer API levels.
        mContext = activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogTheme);
        // A transparent window background means only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A back press dismisses the dialog without calling the listener. Only onDismiss runs on
        // that path.
        setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_location_background_permission, null);

        // Binding must happen before the text setup below, because every line there uses a bound
        // view.
        ButterKnife.bind(this, view);

        bgLocationTitle.setText(LocalizeUtil.localizable("Ihom018"));
        // The description is parsed as HTML, so markup in the localized text is rendered rather
        // than shown literally.
        bgLocationDescription.setText(Html.fromHtml(LocalizeUtil.localizable("Ihom019"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        bgLocationSubtitle.setText(LocalizeUtil.localizable("Ihom020"));
        bgLocationSubDescription.setText(LocalizeUtil.localizable("Ihom021"));
        bgLocationStep1.setText(LocalizeUtil.localizable("Ihom022"));
        bgLocationStep1Title.setText(LocalizeUtil.localizable("Ihom023"));
        bgLocationStep1Comment.setText(LocalizeUtil.localizable("Ihom024"));
        bgLocationStep2.setText(LocalizeUtil.localizable("Ihom025"));
        bgLocationStep2Title.setText(LocalizeUtil.localizable("Ihom026"));
        bgLocationStep3.setText(LocalizeUtil.localizable("Ihom027"));
        bgLocationStep3Title.setText(LocalizeUtil.localizable("Ihom028"));
        bgLocationNext.setText(LocalizeUtil.localizable("Chom018"));
        bgLocationSkip.setText(LocalizeUtil.localizable("Chom019"));

        // On API level 31 and above, step 3 gets a different title and image. These override the
        // text set above.
        if (Build.VERSION.SDK_INT > 30) {
            bgLocationStep3Title.setText(LocalizeUtil.localizable("Ihom029"));
            bgLocationStep3Img.setImageDrawable(mContext.getDrawable(R.drawable.img_get_permit_006));
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final Activity activity = getActivity();
        // Forwards every dismissal to the host activity when it implements OnDismissListener. This
        // includes Next, Skip and back press.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    /***
     * Nextボタン押下
     * @param element view
     */
    @OnClick(R.id.bg_location_next)
    public void onClickNext(final View element) {
        try {
            // Opens the app details settings for this package. FLAG_ACTIVITY_NEW_TASK starts the
            // settings screen in its own task.
            final Uri uri = Uri.fromParts("package", "jp.ne.wi2.tjwifi", null);
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            dismiss();
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /***
     * Skipボタン押下
     * @param element view
     */
    @OnClick(R.id.bg_location_skip)
    public void onClickSkip(final View element) {
        // The listener is optional. The dialog is dismissed whether or not a listener is set.
        if (listener != null) {
            listener.onDismissBackgroundLocationDialog();
        }
        dismiss();
    }

    public void setListener(BackgroundLocationDialogFragmentListener listener) {
        this.listener = listener;
    }
}
