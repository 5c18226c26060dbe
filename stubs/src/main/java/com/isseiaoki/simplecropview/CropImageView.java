/*
 * A stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview.CropImageView), used
 * by jp.ne.wi2.tjwifi.presentation.activity.home.CropProfilePhoto and its layout. A real ImageView:
 * startLoad decodes the image at a Uri and shows it; startCrop cuts the centred square of the loaded
 * image, scales it down to the output maximum size, masks it to a circle (CropMode.CIRCLE) and saves
 * it as PNG to the given Uri. Callbacks are posted to the main thread.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An image view that loads an image and crops it. */
public class CropImageView extends ImageView {

    private static final String TAG = "CropImageView";

    /** The shape of the crop. */
    public enum CropMode {
        /** A circle inscribed in the centred square. */
        CIRCLE
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CropMode cropMode = CropMode.CIRCLE;
    private int outputMaxWidth;
    private int outputMaxHeight;
    private boolean loggingEnabled;
    private Bitmap source;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    /** The largest size of the saved image; 0 means no limit. */
    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        this.outputMaxWidth = maxWidth;
        this.outputMaxHeight = maxHeight;
    }

    /** The image loaded by startLoad, or null. */
    public Bitmap getSourceBitmap() {
        return source;
    }

    /** Decodes the image at the Uri and shows it. */
    public void startLoad(final Uri sourceUri, final LoadCallback callback) {
        try {
            Bitmap bitmap;
            InputStream is = openInput(sourceUri);
            if (is == null) {
                throw new IOException("Cannot open " + sourceUri);
            }
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            if (bitmap == null) {
                throw new IOException("Not an image: " + sourceUri);
            }
            source = bitmap;
            setImageBitmap(bitmap);
            log("loaded " + bitmap.getWidth() + "x" + bitmap.getHeight() + " from " + sourceUri);
            postCallback(callback == null ? null : new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        } catch (final IOException | RuntimeException e) {
            log("load failed: " + e);
            postCallback(callback == null ? null : new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }

    /** Crops the loaded image, reports it, then saves it as PNG to saveUri. */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap cropped;
        try {
            if (source == null) {
                throw new IllegalStateException("No image loaded.");
            }
            cropped = crop(source);
        } catch (final RuntimeException e) {
            postCallback(cropCallback == null ? null : new Runnable() {
                @Override
                public void run() {
                    cropCallback.onError(e);
                }
            });
            return;
        }
        postCallback(cropCallback == null ? null : new Runnable() {
            @Override
            public void run() {
                cropCallback.onSuccess(cropped);
            }
        });
        try {
            OutputStream os = openOutput(saveUri);
            if (os == null) {
                throw new IOException("Cannot open " + saveUri);
            }
            try {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
            log("saved " + cropped.getWidth() + "x" + cropped.getHeight() + " to " + saveUri);
            postCallback(saveCallback == null ? null : new Runnable() {
                @Override
                public void run() {
                    saveCallback.onSuccess(saveUri);
                }
            });
        } catch (final IOException | RuntimeException e) {
            log("save failed: " + e);
            postCallback(saveCallback == null ? null : new Runnable() {
                @Override
                public void run() {
                    saveCallback.onError(e);
                }
            });
        }
    }

    /** The centred square of the image, scaled down to the output limit, masked by the crop mode. */
    Bitmap crop(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        int size = side;
        if (outputMaxWidth > 0 && size > outputMaxWidth) {
            size = outputMaxWidth;
        }
        if (outputMaxHeight > 0 && size > outputMaxHeight) {
            size = outputMaxHeight;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect src = new Rect(left, top, left + side, top + side);
        RectF dst = new RectF(0, 0, size, size);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            paint.setColor(Color.BLACK);
            canvas.drawOval(dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(bitmap, src, dst, paint);
        return out;
    }

    /** A file Uri is read directly; any other Uri through the content resolver. */
    private InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContext().getContentResolver().openInputStream(uri);
    }

    /** A file Uri is written directly; any other Uri through the content resolver. */
    private OutputStream openOutput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return getContext().getContentResolver().openOutputStream(uri);
    }

    private void postCallback(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    private void log(String message) {
        if (loggingEnabled) {
            Log.d(TAG, message);
        }
    }
}
