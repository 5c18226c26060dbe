/*
 * A stand-in for SimpleCropView's LoadCallback, used by
 * jp.ne.wi2.tjwifi.presentation.activity.home.CropProfilePhoto (CropImageView.startLoad).
 */
package com.isseiaoki.simplecropview.callback;

/** The image was loaded into the view. */
public interface LoadCallback extends Callback {
    void onSuccess();
}
