/*
 * Shows one tutorial page whose texts, image and layout options all come from the fragment's
 * argument Bundle. onCreateView inflates the layout and binds the view fields; onViewCreated then
 * reads the Bundle under the key constants and fills those views. A caller must set the arguments
 * before the fragment is shown, because onViewCreated dereferences getArguments() without a null
 * check.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.tutorial;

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
import jp.ne.wi2.tjwifi.presentation.fragment.base.EntryBaseFragment;

public class TutorialNearByFragment extends EntryBaseFragment {
    /**
     * Argument keys read in onViewCreated, so a caller building the Bundle must use these exact
     * strings. An absent boolean reads as false, an absent string as null, and an absent image id
     * as 0, which is not a usable drawable id.
     */
    public static final String KEY_TOP_TEXT = "TOP_TEXT";
    public static final String KEY_SUB_TEXT = "SUB_TEXT";
    public static final String KEY_BOTTOM_TEXT = "BOTTOM_TEXT";
    public static final String KEY_HAS_BOTTOM_TEXT = "HAS_BOTTOM_TEXT";
    public static final String KEY_IMG_ID = "IMG_ID";
    public static final String KEY_IS_LARGE_SUB_TEXT = "IS_LARGE_SUB_TEXT";
    @BindView(R.id.tutorial_top_text)
    TextView tutorialTopText;
    @BindView(R.id.tutorial_sub_text)
    TextView tutorialSubText;
    @BindView(R.id.tutorial_bottom_text)
    TextView tutorialBottomText;
    @BindView(R.id.tutorial_img)
    ImageView tutorialImg;
    @BindView(R.id.tutorial_layout)
    LinearLayout tutorialLayout;
    @BindView(R.id.tutorial_parent_layout)
    LinearLayout tutorialParentLayout;
    private boolean hasBottomText;
    private boolean isLargeSubText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_nearby, container, false);
        // The annotated fields stay null until this bind runs, and onViewCreated, which follows
        // onCreateView, depends on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An alpha of 229 out of 255 leaves the parent background about 90% opaque.
        tutorialParentLayout.getBackground().setAlpha(229);

        Bundle bundle = getArguments();
        tutorialTopText.setText(bundle.getString(KEY_TOP_TEXT));
        tutorialSubText.setText(bundle.getString(KEY_SUB_TEXT));
        hasBottomText = bundle.getBoolean(KEY_HAS_BOTTOM_TEXT);
        isLargeSubText = bundle.getBoolean(KEY_IS_LARGE_SUB_TEXT);
        // Without bottom text the view is set to GONE, so it takes no space instead of leaving an
        // empty gap.
        if(hasBottomText) {
            tutorialBottomText.setText(bundle.getString(KEY_BOTTOM_TEXT));
        } else {
            tutorialBottomText.setVisibility(View.GONE);
        }
        if(isLargeSubText) {

            // The single-argument setTextSize takes sp units, so this is 26sp.
            tutorialSubText.setTextSize(26);
        }
        tutorialImg.setImageDrawable(ContextCompat.getDrawable(getContext(), bundle.getInt(KEY_IMG_ID)));
    }

    @Override
    public boolean validate() {
        // The page has no input, so it never reports a validation failure.
        return true;
    }
}
