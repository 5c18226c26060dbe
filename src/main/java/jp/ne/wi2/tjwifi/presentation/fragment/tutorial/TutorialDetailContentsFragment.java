/*
 * Shows one tutorial page built entirely from its arguments bundle. The page has top text, a
 * sub-text in the asset font, an image with a caller-chosen height and bottom text, plus an
 * optional icon and optional extra sub-texts. onCreateView only inflates and binds the views;
 * onViewCreated fills them, so the arguments must be set before the fragment is shown. validate
 * always passes.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.presentation.fragment.base.EntryBaseFragment;

public class TutorialDetailContentsFragment extends EntryBaseFragment {

    Typeface typeface;

    /**
     * 上テキスト
     */
    @BindView(R.id.tutorial_top_text)
    TextView tutorialTopText;

    /**
     * サブ上テキスト1
     */
    @BindView(R.id.tutorial_sub_text1)
    TextView tutorialSubText1;

    /**
     * 画像
     */
    @BindView(R.id.tutorial_image)
    ImageView tutorialImage;

    /**
     * 上サブテキスト2
     */
    @BindView(R.id.tutorial_sub_text2)
    TextView tutorialSubText2;

    /**
     * サブテキスト3
     */
    @BindView(R.id.tutorial_sub_text3)
    TextView tutorialSubText3;

    /**
     * アイコン
     */
    @BindView(R.id.tutorial_icon)
    TextView tutorialIcon;

    /**
     * 下テキスト
     */
    @BindView(R.id.tutorial_bottom_text)
    TextView tutorialBottomText;

    /**
     * 上および画像のレイアウト
     */
    @BindView(R.id.tutorial_layout)
    LinearLayout tutorialLayout;

    /**
     * 下アイコンテキストのレイアウト
     */
    @BindView(R.id.tutorial_bottom_layout)
    LinearLayout tutorialBottomLayout;

    @BindView(R.id.tutorial_parent_layout)
    LinearLayout tutorialParentLayout;


    /**
     * Filled from ICON_FLAG and SUB_TEXT_FLAG. getBoolean returns false for a missing key, so a
     * missing flag hides the icon and the extra sub-texts.
     */
    private Boolean hasIcon;

    private Boolean hasSubtext;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with attachToRoot false keeps the root's layout params without adding
        // the view to the container.
        View view = inflater.inflate(R.layout.fragment_tutorial_detail_contents, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keys read: TOP_TEXT, SUB_TEXT1, IMAGE (a drawable resource id that must exist),
        // IMAGE_SIZE (height in pixels), BOTTOM_TEXT, ICON_FLAG, SUB_TEXT_FLAG, SUB_TEXT2 and
        // SUB_TEXT3. A missing string yields null and a missing int yields 0.
        Bundle args = getArguments();

        typeface = FontUtil.getTypefaceFromAssets(getContext());

        // Full alpha keeps the page background opaque.
        tutorialParentLayout.getBackground().setAlpha(255);
        tutorialTopText.setText(args.getString("TOP_TEXT"));
        tutorialSubText1.setText(args.getString("SUB_TEXT1"));
        tutorialSubText1.setTypeface(typeface);
        tutorialImage.setImageDrawable(ContextCompat.getDrawable(getContext(), args.getInt("IMAGE")));
        // This cast holds only while the image's parent is a LinearLayout.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tutorialImage.getLayoutParams();
        param.height = args.getInt("IMAGE_SIZE");
        tutorialImage.setLayoutParams(param);
        tutorialBottomText.setText(args.getString("BOTTOM_TEXT"));

        hasIcon = args.getBoolean("ICON_FLAG");
        hasSubtext = args.getBoolean("SUB_TEXT_FLAG");

        if (hasIcon) {
            tutorialIcon.setVisibility(View.VISIBLE);
            tutorialIcon.setTypeface(FontUtil.getTypefaceFromAssets(getActivity()));
        } else {
            tutorialIcon.setVisibility(View.GONE);
        }

        // When the flag is true the texts are set but visibility is left as the layout defines it.
        if (hasSubtext) {
            tutorialSubText2.setText(args.getString("SUB_TEXT2"));
            tutorialSubText3.setText(args.getString("SUB_TEXT3"));
        } else {
            tutorialSubText2.setVisibility(View.GONE);
            tutorialSubText3.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
