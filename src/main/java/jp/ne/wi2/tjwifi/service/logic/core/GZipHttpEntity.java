/*
 * Wraps an HTTP entity so that reads of its body yield gzip-decompressed bytes; writeTo streams
 * through getContent, and other calls pass to the wrapped entity.
 */
package jp.ne.wi2.tjwifi.service.logic.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * GZIP HttpEntity.<br>
 * GZIP圧縮されたレスポンスボディを展開して返す。
 */
public class GZipHttpEntity extends HttpEntityWrapper {

	public GZipHttpEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException {
		// Each call opens a new decompressing stream; a body without a gzip header fails here with
		// IOException.
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		// 展開後の長さは分からない
		return -1;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		InputStream is = getContent();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
		} finally {
			// Closes only the input stream; outstream stays open for the caller to close.
			is.close();
		}
	}
}
