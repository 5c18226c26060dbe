/*
 * Provides shared file helpers for logic classes. It builds paths under the app's internal files
 * directory, with a cache subtree below it, creates and deletes files and directory trees, and
 * writes either Base64 text or a stream to a file. The save methods return the written file's path
 * relative to the files directory, or null on failure. The delete helpers log failures and report
 * them as false rather than throwing. The target directory must exist before saving, because
 * FileOutputStream does not create missing parents and the resulting IOException turns into a null
 * result.
 */
package jp.ne.wi2.tjwifi.service.logic.base;

import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.StringUtil;

/**
 * 抽象ロジッククラス
 */
public abstract class BaseLogic {

    /**
     * Name of the cache subtree directly under the files directory; every getCacheDir path starts
     * with it.
     */
    private static final String CACHE_DIR = "cache";

    /**
     * Subdirectory names for getCacheDir(String...); for example getCacheDir(MAP_DIR,
     * WIFI_MAP_DIR) gives files/cache/map/wifi_map.
     */
    protected static final String DOWNLOAD_DIR = "download";
    protected static final String ICON_DIR = "icon";
    protected static final String MAP_DIR = "map";
    protected static final String WIFI_MAP_DIR = "wifi_map";

    /**
     * ファイルディレクトリの取得（"/data/data/{パッケージ名}/files"）
     * @return ファイルディレクトリ
     */
    protected File getContextDir() {
        return TjwifiApp.getContext().getFilesDir();
    }

    /**
     * キャッシュディレクトリの取得（"/data/data/{パッケージ名}/files/cache"）
     * @return キャッシュディレクトリ
     */
    protected File getCacheDir() {
        // Only builds the path; the directory is not created here, so pair it with createDir
        // before writing.
        return new File(getContextDir(), CACHE_DIR);
    }

    /**
     * サブキャッシュディレクトリの取得（"/data/data/{パッケージ名}/files/cache/（ディレクトリ名）"）
     * @param dirNames ディレクトリ名（階層順）
     * @return キャッシュディレクトリ
     */
    protected File getCacheDir(String... dirNames) {
        File dir = getCacheDir();
        // サブディレクトリのパスを組み立て
        for (int i = 0; i < dirNames.length; i++) {
            // Each name nests one level deeper, so ("icon", "a") yields files/cache/icon/a; with
            // no arguments the cache directory itself is returned.
            dir = new File(dir, dirNames[i]);
        }
        return dir;
    }

    /**
     * ディレクトリ作成
     * @param dir ディレクトリ
     * @return 処理結果
     */
    protected boolean createDir(File dir) {
        // ディレクトリ作成
        if (!dir.exists() && !dir.mkdirs()) {
            // Reached only when the path was absent and mkdirs could not create it and its missing
            // parents; a path that already exists counts as success.
            Log.e(this.getClass().getSimpleName(), "ディレクトリの生成に失敗しました。 path:" + dir.getAbsolutePath());
            return false;
        }

        return true;
    }

    /**
     * Base64ファイル保存
     * @param base64File Base64ファイル
     * @param file 保存対象ファイル
     * @return 相対ファイルパス
     */
    protected String saveBase64File(String base64File, File file) {
        // Input that StringUtil treats as blank writes nothing and returns null, the same result
        // as a failed write.
        if (StringUtil.isBlank(base64File)) {
            // 空の場合は格納をスキップ
            return null;
        }

        // Only IOException is caught here; Base64.decode rejects malformed text with
        // IllegalArgumentException, which goes on to the caller.
        try {
            // ファイルを作成して書き出し
            byte[] bytes = Base64.decode(base64File, Base64.DEFAULT);
            OutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(file));
                out.write(bytes, 0, bytes.length);
                out.flush();

            } finally {
                // Closing in finally releases the file handle even when write or flush fails; the
                // exception still reaches the outer catch.
                if (out != null) {
                    out.close();
                }
            }

        } catch (IOException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
            return null;
        }

        // 相対パスを取得
        String basePath = getContextDir().getAbsolutePath();
        String relativePath = file.getAbsolutePath();
        // Strips the files directory and its separator, so <files>/cache/icon/a.png becomes
        // cache/icon/a.png; this relies on file lying inside getContextDir().
        relativePath = relativePath.substring(basePath.length() + 1);

        return relativePath;
    }

    /**
     * 画像ファイル保存
     * @param inputStream 画像データ
     * @param file 保存対象ファイル
     * @return 相対ファイルパス
     */
    protected String saveImageFile(InputStream inputStream, File file) {
        try {
            // ファイルを作成して書き出し
            OutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(file));
                // Copies in 4096-byte chunks until read returns -1; the input stream is not closed
                // here, so the caller keeps ownership of it.
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();

            } finally {
                if (out != null) {
                    out.close();
                }
            }

        } catch (IOException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
            return null;
        }

        // 相対パスを取得
        String basePath = getContextDir().getAbsolutePath();
        return file.getAbsolutePath().substring(basePath.length() + 1);
    }

    /**
     * ファイル削除
     * @param file ファイル
     * @return 処理結果
     */
    protected boolean removeFile(File file) {

        // A missing file counts as deleted, so repeated calls return true.
        if (file.exists() && !file.delete()) {
            Log.e(this.getClass().getSimpleName(), "ファイルの削除に失敗しました。 path:"
                    + file.getAbsolutePath());
            return false;
        }

        return true;
    }

    /**
     * ディレクトリ削除（中のファイルも削除）
     * @param dir ディレクトリ
     * @return 処理結果
     */
    protected boolean removeDir(File dir) {

        boolean ret = true;

        // Absent paths succeed, a plain file fails, and anything that is neither a file nor a
        // directory is left alone and reported as success.
        if (!dir.exists()) {
            return ret;
        }
        if (dir.isFile()) {
            return false;
        }
        if (!dir.isDirectory()) {
            return ret;
        }

        // サブディレクトリ・ファイルを再帰的に削除
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error; then no children are removed, and the final
        // delete fails if the directory still has entries.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    // &= keeps deleting the remaining entries after a failure while remembering it
                    // for the return value.
                    ret &= removeFile(files[i]);

                } else if (files[i].isDirectory()) {
                    ret &= removeDir(files[i]);
                }
            }
        }

        // ディレクトリを削除
        if (!dir.delete()) {
            // The directory is removed last because File.delete only succeeds on an empty
            // directory.
            Log.e(this.getClass().getSimpleName(), "ディレクトリの削除に失敗しました。 path:" + dir.getAbsolutePath());
            ret = false;
        }

        return ret;
    }

}
