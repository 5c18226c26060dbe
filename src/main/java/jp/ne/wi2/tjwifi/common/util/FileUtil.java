/*
 * Resolves paths relative to the app's internal files directory and writes byte arrays or stream
 * contents to them, replacing any existing file. Both write overloads open the file through
 * openDataFile, which creates missing parent directories, and close it in finally through close,
 * which only logs a close failure. Failures come back as false with a log entry instead of an
 * exception.
 */
package jp.ne.wi2.tjwifi.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.Log;

/**
 * ファイルユーティリティ<br>
 * コンテンツのファイルパスはアプリのデータ領域（Context.getFilesDir()）からの相対パスで扱う。
 */
public final class FileUtil {

    private static final String LOG_TAG = FileUtil.class.getSimpleName();

    /** 書き込みバッファサイズ */
    private static final int BUFFER_SIZE = 8192;

    /**
     * プライベートコンストラクタ
     */
    private FileUtil() {
        // インスタンス生成させない
    }

    /**
     * コンテンツのフルパスを作成する。
     *
     * @param filePath データ領域からの相対パス（先頭の"/"は有っても無くてもよい）
     * @return フルパス。filePathが空の場合は空文字
     */
    public static String getContentsFullPath(String filePath) {
        if (StringUtil.isBlank(filePath)) {
            return "";
        }
        String dataDir = TjwifiApp.getContext().getFilesDir().getPath();
        // Only dataDir followed by a slash counts as already full, so a path that merely begins
        // with the same characters is still prefixed.
        if (filePath.startsWith(dataDir + "/")) {
            // すでにフルパスの場合
            return filePath;
        }
        // With dataDir /d/files, both img/a.png and /img/a.png give /d/files/img/a.png.
        return filePath.startsWith("/") ? dataDir + filePath : dataDir + "/" + filePath;
    }

    /**
     * ファイルの存在確認
     *
     * @param filePath データ領域からの相対パス
     * @return 存在する場合true
     */
    public static boolean isExisting(String filePath) {
        if (StringUtil.isBlank(filePath)) {
            return false;
        }
        return new File(getContentsFullPath(filePath)).exists();
    }

    /**
     * データをファイルに書き込む（上書き）。親ディレクトリが無い場合は作成する。
     *
     * @param data データ
     * @param filePath データ領域からの相対パス
     * @return 成功した場合true
     */
    public static boolean writeToDataFile(byte[] data, String filePath) {
        OutputStream os = null;
        try {
            os = openDataFile(filePath);
            // Null means the path was blank; returning here still runs finally, where close
            // ignores null.
            if (os == null) {
                return false;
            }
            os.write(data);
            return true;
        } catch (IOException e) {
            Log.e(LOG_TAG, "ファイルの書き込みに失敗しました。 filePath=" + filePath, e);
            return false;
        } finally {
            close(os);
        }
    }

    /**
     * ストリームの内容をファイルに書き込む（上書き）。親ディレクトリが無い場合は作成する。<br>
     * ストリームは閉じない。
     *
     * @param is 入力ストリーム
     * @param filePath データ領域からの相対パス
     * @return 成功した場合true
     */
    public static boolean writeToDataFile(InputStream is, String filePath) {
        OutputStream os = null;
        try {
            os = openDataFile(filePath);
            if (os == null) {
                return false;
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // read returns -1 at end of stream; only len bytes of each chunk are written, since
            // the last read is usually short.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.e(LOG_TAG, "ファイルの書き込みに失敗しました。 filePath=" + filePath, e);
            return false;
        } finally {
            close(os);
        }
    }

    private static OutputStream openDataFile(String filePath) throws IOException {
        String fullPath = getContentsFullPath(filePath);
        // Empty only when filePath itself is blank, because getContentsFullPath returns an empty
        // string only then.
        if (StringUtil.isBlank(fullPath)) {
            Log.w(LOG_TAG, "ファイルパスが指定されていません。");
            return null;
        }
        File file = new File(fullPath);
        File parent = file.getParentFile();
        // mkdirs creates every missing ancestor; its false result becomes an IOException so the
        // caller logs it and returns false.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("ディレクトリを作成できません。 " + parent.getPath());
        }
        // Opened without append, so an existing file is truncated.
        return new FileOutputStream(file);
    }

    private static void close(OutputStream os) {
        if (os != null) {
            try {
                // A close failure is logged but does not change the write method's result.
                os.close();
            } catch (IOException e) {
                Log.w(LOG_TAG, "ファイルのクローズに失敗しました。", e);
            }
        }
    }
}
