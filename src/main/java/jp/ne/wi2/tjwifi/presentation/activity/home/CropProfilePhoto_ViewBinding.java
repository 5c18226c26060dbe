/*
 * Fills CropProfilePhoto's title, Done, Cancel and crop-view fields from its layout, and sends
 * Done and Cancel clicks through debounced listeners to its onClick. Each lookup is required and
 * throws when the id is missing. unbind nulls the four fields, detaches both listeners and clears
 * the target, and a second call throws.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.isseiaoki.simplecropview.CropImageView;

import jp.ne.wi2.tjwifi.R;

public class CropProfilePhoto_ViewBinding implements Unbinder {

    /**
     * Null after unbind; the guard at the top of unbind checks it.
     */
    private CropProfilePhoto target;

    /**
     * Kept so unbind can detach the listeners once the target's fields are nulled.
     */
    private View cropPhotoDoneView;
    private View cropPhotoCancelView;

    @UiThread
    public CropProfilePhoto_ViewBinding(CropProfilePhoto target) {
        // Without an explicit root, the search starts at the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CropProfilePhoto_ViewBinding(final CropProfilePhoto target, View source) {
        this.target = target;

        View view;
        target.cropPhotoTitle = Utils.findRequiredViewAsType(source, R.id.crop_photo_title, "field 'cropPhotoTitle'", TextView.class);
        // The lookup and the cast are split so the raw view can also be kept and given the
        // listener that calls the activity's id-based onClick.
        view = Utils.findRequiredView(source, R.id.crop_photo_done, "field 'cropPhotoDone' and method 'onClick'");
        target.cropPhotoDone = Utils.castView(view, R.id.crop_photo_done, "field 'cropPhotoDone'", TextView.class);
        cropPhotoDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.crop_photo_cancel, "field 'cropPhotoCancel' and method 'onClick'");
        target.cropPhotoCancel = Utils.castView(view, R.id.crop_photo_cancel, "field 'cropPhotoCancel'", TextView.class);
        cropPhotoCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cropPhotoView = Utils.findRequiredViewAsType(source, R.id.crop_photo_view, "field 'cropPhotoView'", CropImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropProfilePhoto target = this.target;
        // Stops a second unbind from calling setOnClickListener on views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropPhotoTitle = null;
        target.cropPhotoDone = null;
        target.cropPhotoCancel = null;
        target.cropPhotoView = null;

        cropPhotoDoneView.setOnClickListener(null);
        cropPhotoDoneView = null;
        cropPhotoCancelView.setOnClickListener(null);
        cropPhotoCancelView = null;
    }
}
