/*
 * Downloads a static map image off the UI thread, decodes it, can save the raw bytes to a file,
 * and then shows it in an ImageView. doInBackground does the GET, buffers and decodes the body,
 * writes the file and returns the bitmap or null. onPostExecute runs on the UI thread and sets the
 * image only when both the bitmap and the view still exist. The view is held weakly so that a
 * closed screen's view can be collected while the download runs.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.ne.wi2.tjwifi.common.log.Log;

/**
 * 地図画像（静的地図）の取得<br>
 * URLの画像を取得してファイル（filePath、データ領域からの相対パス）に保存し、ImageViewに表示する。
 */
public class AsyncTaskMapImageRequest extends AsyncTask<Uri.Builder, Void, Bitmap> {

    private static final String LOG_TAG = AsyncTaskMapImageRequest.class.getSimpleName();

    /** 接続タイムアウト */
    private static final int CONNECTION_TIMEOUT = 5 * 1000;

    /** 読み込みタイムアウト */
    private static final int READ_TIMEOUT = 30 * 1000;

    /** 表示先 */
    private final WeakReference<ImageView> imageViewReference;

    /** コンテンツサマリID */
    private final String contentsSummaryId;

    /** 保存先 */
    private final String filePath;

    /**
     * コンストラクタ
     *
     * @param imageView 表示先
     * @param contentsSummaryId コンテンツサマリID
     * @param filePath 保存先（データ領域からの相対パス、空の場合は保存しない）
     */
    public AsyncTaskMapImageRequest(ImageView imageView, String contentsSummaryId, String filePath) {
        this.imageViewReference = new WeakReference<>(imageView);
        this.contentsSummaryId = contentsSummaryId;
        this.filePath = filePath;
    }

    @Override
    protected Bitmap doInBackground(Uri.Builder... builders) {
        // Only the first builder is used; with none the result is null, which onPostExecute
        // ignores.
        if (builders == null || builders.length == 0 || builders[0] == null) {
            return null;
        }
        String url = builders[0].build().toString();
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(CONNECTION_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestMethod("GET");
            // Any status other than 200, including redirects and 204, is treated as failure and
            // returns null.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(LOG_TAG, "地図画像を取得できません。 contentsSummaryId=" + contentsSummaryId
                        + ", status=" + con.getResponseCode());
                return null;
            }
            is = con.getInputStream();
            // The whole body is kept in memory so that the same bytes can be decoded and also
            // written to the file.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] data = bos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The file is written only when the bytes decode to an image and a path was given, so
            // an error page or a blank path leaves no file.
            if (bitmap != null && StringUtil.isNotBlank(filePath)) {
                FileUtil.writeToDataFile(data, filePath);
            }
            return bitmap;
        } catch (IOException e) {
            Log.w(LOG_TAG, "地図画像の取得に失敗しました。 contentsSummaryId=" + contentsSummaryId, e);
            return null;
        } finally {
            // Each resource is null-checked because the failure may come before it was assigned;
            // the stream is closed before the connection is dropped.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "ストリームのクローズに失敗しました。", e);
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewReference.get();
        // A null bitmap or a collected view leaves the ImageView as it was.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
