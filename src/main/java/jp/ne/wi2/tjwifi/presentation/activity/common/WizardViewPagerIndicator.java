/*
 * A centered horizontal RadioGroup that draws one non-clickable radio button per page as a circle,
 * with the current page shown filled. setCount or setCountForWizard removes all children, adds the
 * new buttons, stores their number in mCount and then selects the first dot. setCurrentPosition
 * redraws every dot for a given index and depends on mCount matching the number of children,
 * because it casts getChildAt(i) for each i below mCount. Before any count is set mCount is 0, so
 * setCurrentPosition does nothing.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.ne.wi2.tjwifi.R;

/**
 * WizardViewPagerやViewPagerに使用するIndicator
 */
public class WizardViewPagerIndicator extends RadioGroup {

    /**
     * Number of dots currently added; setCurrentPosition uses it as the upper bound when it clamps
     * and loops.
     */
    private int mCount;

    public WizardViewPagerIndicator(Context context) {
        this(context, null);
    }

    public WizardViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(RadioGroup.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the dots from scratch; a count of 0 or less leaves the group empty, and the closing
     * setCurrentPosition(-1) then returns without doing anything.
     */
    public void setCount(int count) {
        this.mCount = count;
        removeAllViews();

        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(getContext());
            // Dots ignore focus and taps, so only setCurrentPosition can change which one is
            // checked.
            button.setFocusable(false);
            button.setClickable(false);

            // SDK17未満とそれ以上とで生成方法を切り替える
            if (Build.VERSION.SDK_INT < 17) {
                // Below API 17 the drawable is used unscaled, with the button sized to
                // layout_icon_size_mini and its layout width set to half the drawable's intrinsic
                // width.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_circle_thin_25_5_ffffff);
                int buttonSize = (int) getResources().getDimension(R.dimen.layout_icon_size_mini);
                button.setWidth(buttonSize);
                button.setHeight(buttonSize);
                button.setButtonDrawable(drawable);
                LinearLayout.LayoutParams params = generateDefaultLayoutParams();
                params.width = drawable.getIntrinsicWidth() / 2;
                params.height = drawable.getIntrinsicHeight();
                button.setLayoutParams(params);
            } else {
                // From API 17 the circle is decoded again for each button and scaled to a square
                // of layout_indicator_size pixels (the float is truncated to int).
                final float indicatorSize = getResources().getDimension(R.dimen.layout_indicator_size);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circle_thin_25_5_ffffff, options);
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, (int) indicatorSize, (int) indicatorSize, false);
                button.setButtonDrawable(new BitmapDrawable(getResources(), resizeBitmap));
            }

            addView(button);
        }

        // -1 is clamped to 0 whenever there is at least one dot, so a rebuilt indicator always
        // starts on the first page.
        setCurrentPosition(-1);
    }

    /**
     * 指定数より一つ少ないIndicatorを生成する（Wizard用）
     */
    public void setCountForWizard(int count) {
        // One dot fewer than the count passed in, e.g. 5 gives 4 dots; a count of 0 gives mCount
        // -1, no dots are added, and setCurrentPosition returns early.
        this.mCount = count - 1;
        removeAllViews();

        for (int i = 0; i < mCount; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setFocusable(false);
            button.setClickable(false);

            // SDK17未満とそれ以上とで生成方法を切り替える
            if (Build.VERSION.SDK_INT < 17) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_circle_thin_25_5_ffffff);
                // Unlike setCount, this pre-17 branch sizes the button with layout_indicator_size
                // rather than layout_icon_size_mini.
                int buttonSize = (int) getResources().getDimension(R.dimen.layout_indicator_size);
                button.setWidth(buttonSize);
                button.setHeight(buttonSize);
                button.setButtonDrawable(drawable);
                LinearLayout.LayoutParams params = generateDefaultLayoutParams();
                params.width = drawable.getIntrinsicWidth() / 2;
                params.height = drawable.getIntrinsicHeight();
                button.setLayoutParams(params);
            } else {
                float indicatorSize = getResources().getDimension(R.dimen.layout_indicator_size);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circle_thin_25_5_ffffff, options);
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, (int) indicatorSize, (int) indicatorSize, false);
                button.setButtonDrawable(new BitmapDrawable(getResources(), resizeBitmap));
            }

            addView(button);
        }

        setCurrentPosition(-1);
    }

    /**
     * Clamps the index into the range of dots, e.g. with mCount 4, position 7 becomes 3 and -2
     * becomes 0; with mCount 0 it becomes -1 and the method returns. Every dot is then given a
     * newly scaled bitmap, which also replaces the pre-17 drawables set at creation.
     */
    public void setCurrentPosition(int position) {
        if (position >= mCount) position = mCount - 1;
        if (position < 0) position = mCount > 0 ? 0 : -1;
        if (position < 0 || position >= mCount) return;

        final float indicatorSize = getResources().getDimension(R.dimen.layout_indicator_size);

        for (int i = 0; i < mCount; i++) {
            // The selected dot gets the filled circle and is checked; every other dot goes back to
            // the thin circle and is unchecked.
            if (i == position) {
                RadioButton button = (RadioButton) getChildAt(i);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circle_25_5_ffffff, options);
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, (int) indicatorSize, (int) indicatorSize, false);
                button.setButtonDrawable(new BitmapDrawable(getResources(), resizeBitmap));
                button.setChecked(true);
            } else {
                RadioButton button = (RadioButton) getChildAt(i);
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circle_thin_25_5_ffffff, options);
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, (int) indicatorSize, (int) indicatorSize, false);
                button.setButtonDrawable(new BitmapDrawable(getResources(), resizeBitmap));
                button.setChecked(false);
            }
        }
    }
}
