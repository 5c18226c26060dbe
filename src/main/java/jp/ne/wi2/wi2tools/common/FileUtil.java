/*
 * Copies an input stream into a private file in the app's data area, 8192 bytes at a time,
 * replacing any earlier file with the same name.
 */
package jp.ne.wi2.wi2tools.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ファイル操作ユーティリティ
 */
public class FileUtil {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * 入力ストリームの内容をアプリのデータ領域のファイルへ書き込む(既存ファイルは上書き)
	 *
	 * @param context  コンテキスト
	 * @param in       入力ストリーム
	 * @param fileName 保存先ファイル名
	 * @throws IOException 書き込みに失敗した場合
	 */
	public static void writeToDataFile(Context context, InputStream in, String fileName) throws IOException {
		// MODE_PRIVATE replaces any earlier contents. The input stream is left open, so closing it
		// is up to the caller.
		OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.flush();
		} finally {
			// The output is closed even if a read or write fails, but a failure partway through
			// leaves a partly written file behind.
			out.close();
		}
	}
}
