/*
 * A stand-in for SimpleCropView's SaveCallback, used by
 * jp.ne.wi2.tjwifi.presentation.activity.home.CropProfilePhoto (CropImageView.startCrop).
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/** The cropped image was saved to the Uri. */
public interface SaveCallback extends Callback {
    void onSuccess(Uri outputUri);
}
