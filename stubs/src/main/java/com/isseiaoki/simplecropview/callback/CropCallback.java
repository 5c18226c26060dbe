/*
 * A stand-in for SimpleCropView's CropCallback, used by
 * jp.ne.wi2.tjwifi.presentation.activity.home.CropProfilePhoto (CropImageView.startCrop).
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** The cropped image. */
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
