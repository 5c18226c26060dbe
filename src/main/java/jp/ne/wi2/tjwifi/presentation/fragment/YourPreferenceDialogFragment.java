/*
 * Shows the preference dialog in its non-ranking form: it hides the ranking area, shows the other
 * area and makes the window background transparent. The cancel and done buttons both just dismiss,
 * so no choice is stored or returned here. The title and three category labels get the typeface
 * that FontUtil loads from assets.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;

/**
 * あなたの好み設定ダイアログ
 */
public class YourPreferenceDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        // タイトルは非表示にする
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.fragment_your_preference_dialog);

        // Both areas live in one layout, and these two calls choose the non-ranking variant.
        dialog.findViewById(R.id.common_your_preference_for_ranking_list_area).setVisibility(View.GONE);
        dialog.findViewById(R.id.common_your_preference_notfor_ranking_list_area).setVisibility(View.VISIBLE);
        // The transparent window lets only the layout's own background show around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 「キャンセル」
        dialog.findViewById(R.id.common_your_preference_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and done behave the same; neither reads the dialog's views before
                // closing.
                dismiss();
            }
        });

        // 「完了」
        dialog.findViewById(R.id.common_your_preference_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // タイトル
        TextView titleTextView = (TextView) dialog.findViewById(R.id.common_your_preference_title_icon);
        // The same helper is called again for each label below. Any of these ids missing from the
        // layout makes findViewById return null and the setTypeface call throw.
        Typeface fontAwesome = FontUtil.getTypefaceFromAssets(dialog.getContext());
        titleTextView.setTypeface(fontAwesome);

        // 観光
        TextView sightseeingTextView = (TextView) dialog.findViewById(R.id.common_your_preference_sightseeing_icon);
        sightseeingTextView.setTypeface(FontUtil.getTypefaceFromAssets(dialog.getContext()));

        // ショッピング
        TextView shoppingTextView = (TextView) dialog.findViewById(R.id.common_your_preference_shopping_icon);
        shoppingTextView.setTypeface(FontUtil.getTypefaceFromAssets(dialog.getContext()));

        // 食事
        TextView foodTextView = (TextView) dialog.findViewById(R.id.common_your_preference_fooddrink_icon);
        foodTextView.setTypeface(FontUtil.getTypefaceFromAssets(dialog.getContext()));

        return dialog;
    }
}
