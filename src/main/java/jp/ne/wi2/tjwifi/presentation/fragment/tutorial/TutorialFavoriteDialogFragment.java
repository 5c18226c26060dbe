/*
 * Full-screen transparent dialog that explains how to register favorite notifications, with a
 * close icon and a close button. onCreateView fills in the localized texts and swaps a placeholder
 * for an icon-font glyph. Either button logs a tap and dismisses the dialog. On any dismissal,
 * including back press, the hosting activity is notified if it implements
 * DialogInterface.OnDismissListener.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

/**
 * 「お気に入りのお知らせ登録」の説明ポップアップ.
 */
public class TutorialFavoriteDialogFragment extends DialogFragment {

    /**
     * フォント
     */
    Typeface typeface;

    /**
     * お気に入りのお知らせ登録 チュートリアルメインテキスト
     */
    @BindView(R.id.tutorial_favorite_main_text)
    TextView tutorialFavoriteMainText;

    /**
     * お気に入りのお知らせ登録 チュートリアルサブテキスト
     */
    @BindView(R.id.tutorial_favorite_sub_text)
    TextView tutorialFavoriteSubText;

    /**
     * お気に入りのお知らせ登録 チュートリアル下テキスト
     */
    @BindView(R.id.tutorial_favorite_bottom_text)
    TextView tutorialFavoriteBottomText;

    /**
     * 画像
     */
    @BindView(R.id.tutorial_favorite_img)
    ImageView tutorialFavoriteImg;

    /**
     * ダイアログ解除ボタン
     */
    @BindView(R.id.btn_dismiss)
    Button btnDismiss;

    /**
     * ダイアログ解除ボタン
     */
    @BindView(R.id.btn_close_tutorial)
    Button btnCloseTutorial;

    @BindView(R.id.tutorial_parent_layout)
    LinearLayout tutorialParentLayout;

    /**
     * コンテキスト
     */
    private Context mContext;

    /**
     * The host activity is kept as the context for loading the asset typeface in onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent background and fullscreen flag let the layout's own background fill the
        // screen. Because the dialog is cancelable, back press closes it without logging.
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentDialogTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_tutorial_favorite, null);
        ButterKnife.bind(this, view);

        // Full alpha makes the background opaque whatever alpha the drawable had before.
        tutorialParentLayout.getBackground().setAlpha(255);

        typeface = FontUtil.getTypefaceFromAssets(mContext);
        // btnDismiss shows its label as a glyph from the asset icon font rather than as plain
        // text.
        btnDismiss.setTypeface(FontUtil.getTypefaceFromAssets(mContext));
        btnDismiss.setText(getResources().getString(R.string.font_icon_close));
        tutorialFavoriteMainText.setText(LocalizeUtil.localizable("Icmn014"));
        // The localized sub-text carries a placeholder token that is replaced with an icon glyph;
        // the asset typeface set on the next line renders it.
        tutorialFavoriteSubText.setText(LocalizeUtil.localizable("Icmn015").replace(getString(R.string.replace_target_clip), getString(R.string.font_icon_paperclip)));
        tutorialFavoriteSubText.setTypeface(typeface);
        tutorialFavoriteBottomText.setText(LocalizeUtil.localizable("Icmn016"));
        btnCloseTutorial.setText(LocalizeUtil.localizable("Ccmn005"));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs first. The instanceof check then forwards the event so the host can
        // react after the tutorial closes.
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @OnClick({R.id.btn_close_tutorial, R.id.btn_dismiss})
    public void onClick(View view) {
        // Each branch logs a tap for the favorite-register tutorial and calls dismiss, which in
        // turn runs onDismiss and its forward to the activity.
        switch (view.getId()) {
            case R.id.btn_dismiss:
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.FAVORITE_REGISTER_TUTORIAL,
                        AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);

                dismiss();
                break;
            case R.id.btn_close_tutorial:
                AnalyticsLogicImpl.getInstance().setOperationLog(
                        AnalyticsLogic.AnalyticsDisplayValue.FAVORITE_REGISTER_TUTORIAL,
                        AnalyticsLogic.AnalyticsTargetValue.CANCEL_BUTTON,
                        AnalyticsLogic.AnalyticsOperation.TAP);

                dismiss();
                break;
            default:
                break;
        }
    }
}
