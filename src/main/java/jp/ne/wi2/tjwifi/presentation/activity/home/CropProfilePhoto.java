/*
 * Lets the user pick an image with the system picker, crop it to a circle and return the saved
 * file's URI to the caller. onCreate builds the picker intent and launches it, first asking for
 * storage permission on KitKat and later when it is not granted. onActivityResult checks the
 * chosen URI, re-encodes it to a PNG in the cache if it cannot be decoded, and loads it into the
 * crop view. Done crops the image into a new cache file, and the save callback finishes with
 * RESULT_OK and the URI under "croppedPhotoUri"; Cancel opens the picker again. Each failure path
 * shows a dialog through alertAndFinish and then closes the screen.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.PopUpUtil;
import jp.ne.wi2.tjwifi.presentation.activity.home.base.HomeBaseActivity;

public class CropProfilePhoto extends HomeBaseActivity {

    /**
     * Shared by the permission request and the picker launch, so both callbacks recognise it.
     */
    private static final int REQUEST_GALLERY_CODE = 1;
    private static final String LOG_TAG = "CropProfilePhoto";

    @BindView(R.id.crop_photo_title)
    TextView cropPhotoTitle;
    @BindView(R.id.crop_photo_done)
    TextView cropPhotoDone;
    @BindView(R.id.crop_photo_cancel)
    TextView cropPhotoCancel;

    @BindView(R.id.crop_photo_view)
    CropImageView cropPhotoView;

    /**
     * intentGallery is reused by the permission callback; photoUri keeps the last loaded image, so
     * cancelling a later pick keeps the current crop.
     */
    Intent settingProfileIntent, intentGallery;
    Uri photoUri;

    /**
     * Created together with the activity instance and used only by alertAndFinish to show and
     * dismiss its dialog.
     */
    private final PopUpUtil popUpUtil = new PopUpUtil(getApplication());
    private final FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivityFinishReceiver();
        setContentView(R.layout.activity_crop_profile_photo);
        settingProfileIntent = new Intent(getApplication(), SettingProfileActivity.class);
        // Binding must follow setContentView, because the generated binder looks up the views in
        // the content just set.
        ButterKnife.bind(this);

        //ギャラリーを開く
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //写真を取得
            intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentGallery.setType("image/*");
            startActivityForResult(intentGallery, REQUEST_GALLERY_CODE);
        } else {//Android4.4以上
            //写真を取得
            intentGallery = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intentGallery.addCategory(Intent.CATEGORY_OPENABLE);
            intentGallery.setType("image/*");
            //有効化確認
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The result arrives in onRequestPermissionsResult, which launches the picker.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY_CODE);
            } else {
                startActivityForResult(intentGallery, REQUEST_GALLERY_CODE);
            }
        }
        // Runs right after the picker is launched, because startActivityForResult returns at once,
        // so the labels are ready when the user comes back.
        cropPhotoTitle.setText(LocalizeUtil.localizable("Icmn113"));
        cropPhotoDone.setText(LocalizeUtil.localizable("Ccmn012"));
        cropPhotoCancel.setText(LocalizeUtil.localizable("Ccmn003"));

        //WiFi接続バー表示
        setWifiConnectNoticeDisplay((LinearLayout) findViewById(R.id.wifi_connect_bar), (ViewGroup) findViewById(R.id.crop_container), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Both branches open the picker, so a denied permission still leads to the picker.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //許可された
        if (requestCode == REQUEST_GALLERY_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intentGallery, REQUEST_GALLERY_CODE);
        } else {
            //未許可
            startActivityForResult(intentGallery, REQUEST_GALLERY_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When the picker returns no intent, for example because the user backed out, the else
        // branches decide between finishing and keeping the earlier image.
        if (requestCode == REQUEST_GALLERY_CODE && intent != null) {

            String fileName = intent.getData().toString();
            // Rejects any URI with a dot in its last five characters, e.g. a string ending in
            // "o.jpg" shows the alert and closes the screen, while one ending in an id without a
            // dot goes on.
            if (fileName.substring(fileName.length() - 5).contains(".")) {
                alertAndFinish();
                return;
            }

            photoUri = intent.getData();
            cropPhotoTitle.setVisibility(View.VISIBLE);
            cropPhotoDone.setVisibility(View.VISIBLE);
            cropPhotoCancel.setVisibility(View.VISIBLE);


            // If BitmapRegionDecoder cannot read the image, a full PNG copy is written to the
            // cache and used instead; if that copy fails the screen closes with an alert.
            if (!canDecode(photoUri)) {
                Uri pngImageUri = compressPngImage(photoUri);
                if (pngImageUri != null) {
                    photoUri = pngImageUri;
                } else {
                    alertAndFinish();
                    return;
                }
            }

            cropPhotoView.setLoggingEnabled(true);
            cropPhotoView.setCropMode(CropImageView.CropMode.CIRCLE);
            // The cropped output is capped at 300 by 300 pixels.
            cropPhotoView.setOutputMaxSize(300, 300);
            // Loading runs asynchronously; only a failure needs handling, and it closes the screen
            // through the alert.
            cropPhotoView.startLoad(photoUri, new LoadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Throwable e) {
                    alertAndFinish();
                }
            });

        } else if (photoUri == null) {
            // No image was ever loaded, so there is nothing to crop and the screen closes.
            CropProfilePhoto.this.finish();
        } else {
            // An earlier image is still in the crop view, so the buttons hidden by Cancel are
            // shown again.
            cropPhotoDone.setVisibility(View.VISIBLE);
            cropPhotoCancel.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.crop_photo_done, R.id.crop_photo_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_photo_done:
                // Both listeners are detached so a second tap cannot start a second crop; they are
                // not reattached, since every later path closes the activity.
                cropPhotoDone.setOnClickListener(null);
                cropPhotoCancel.setOnClickListener(null);

                // The file name comes from DateUtil.getTimeString; if a file with that name
                // already exists, createSaveUri returns null and the screen closes without a
                // result.
                Uri outUri = createSaveUri();
                if (outUri != null) {
                    cropPhotoView.startCrop(outUri, cropCallback, saveCallback);
                } else {
                    CropProfilePhoto.this.finish();
                }
                break;
            // The buttons stay hidden until onActivityResult shows them again.
            case R.id.crop_photo_cancel: // 再度ギャラリーを開く
                cropPhotoDone.setVisibility(View.GONE);
                cropPhotoCancel.setVisibility(View.GONE);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                    intentGallery.setType("image/*");
                } else {
                    intentGallery = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intentGallery.addCategory(Intent.CATEGORY_OPENABLE);
                    intentGallery.setType("image/*");
                }

                startActivityForResult(intentGallery, REQUEST_GALLERY_CODE);
                break;
        }
    }

    /**
     * Returns false only when opening the stream or building the region decoder throws an
     * IOException; a decoder that is built is released at once, and a null decoder still counts as
     * true.
     */
    private boolean canDecode(Uri uri) {
        InputStream input = null;
        try {
            input = getContentResolver().openInputStream(uri);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(input, false);
            if (decoder != null) {
                decoder.recycle();
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Decodes the whole image and writes it as PNG to a new cache file with a random non-negative
     * name. Any exception, including one caused by a bitmap that failed to decode, logs the error
     * and returns null; both streams are closed in every case.
     */
    private Uri compressPngImage(Uri uri) {
        Uri outUri;

        OutputStream out = null;
        InputStream input = null;
        Random rand = new Random();
        try {
            outUri = createSaveUri(String.valueOf(Math.abs(rand.nextInt(Integer.MAX_VALUE))));

            if (outUri == null) return null;

            Log.w(LOG_TAG, "PNG画像に変換します。[" + uri.getPath() + "] to [" + outUri.getPath() + "]");

            input = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            out = getContentResolver().openOutputStream(outUri);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e(LOG_TAG, "PNG画像への変換に失敗しました。", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException oe) {
                    //OutputStreamを閉じる際にはエラーになってもなにもしない
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ie) {
                    // InputStreamを閉じる際にはエラーになってもなにもしない
                }
            }
        }

        return outUri;
    }

    private Uri createSaveUri() {
        return createSaveUri(DateUtil.getTimeString());
    }

    /**
     * Creates an empty file in the cropped_photo folder of the cache directory and returns its
     * file URI. It returns null if the folder cannot be made, if the file already exists
     * (createNewFile returns false) or if an IOException is thrown.
     */
    private Uri createSaveUri(String fileName) {
        // アプリのcacheディレクトリに出力する
        File cropDir = new File(getCacheDir() + "/cropped_photo/");

        // 画像を保存するファイルを作成
        File pictureFile = new File(getCacheDir() + "/cropped_photo/", fileName);

        try {
            if (cropDir.exists()) {
                if (!pictureFile.createNewFile()) return null;
            } else {
                if (!(cropDir.mkdir() && pictureFile.createNewFile())) return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(pictureFile);
    }

    /**
     * Reached after startCrop writes the file: the result uses the SettingProfileActivity intent
     * carrying the output URI string, and the activity then finishes.
     */
    private final SaveCallback saveCallback = new SaveCallback() {

        @Override
        public void onSuccess(Uri outputUri) {
            setResult(Activity.RESULT_OK, settingProfileIntent);
            settingProfileIntent.putExtra("croppedPhotoUri", outputUri.toString());
            CropProfilePhoto.this.finish();
        }

        @Override
        public void onError(Throwable e) {
            alertAndFinish();
        }
    };

    /**
     * A successful crop needs no action here, because completion is handled by saveCallback once
     * the file is written.
     */
    private final CropCallback cropCallback = new CropCallback() {

        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError(Throwable e) {
            alertAndFinish();
        }
    };

    /**
     * Shows the localized message in a confirm dialog; its button dismisses all dialogs and then
     * closes the activity, so every error path ends the screen.
     */
    private void alertAndFinish() {
        popUpUtil.showConfirmDialogImmed(fragmentManager, LocalizeUtil.localizable("Wwzr004"), " ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                popUpUtil.dismissAllImmed(fragmentManager);
                CropProfilePhoto.this.finish();
            }
        });
    }

}
