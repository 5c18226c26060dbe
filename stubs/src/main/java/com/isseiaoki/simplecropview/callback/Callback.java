/*
 * A stand-in for SimpleCropView's base callback (com.isseiaoki.simplecropview.callback.Callback),
 * used by jp.ne.wi2.tjwifi.presentation.activity.home.CropProfilePhoto through its load, crop and
 * save callbacks.
 */
package com.isseiaoki.simplecropview.callback;

/** Reports a failure. */
public interface Callback {
    void onError(Throwable e);
}
