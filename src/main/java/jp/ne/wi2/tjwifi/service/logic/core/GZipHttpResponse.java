/*
 * Wraps an HttpResponse so its entity is returned as a GZipHttpEntity, while the status line,
 * headers, params and locale pass straight to the wrapped response. GZipHttpClient creates it when
 * the entity's Content-Encoding contains "gzip". The wrapper keeps no state of its own, so every
 * change made through it lands on the original response.
 */
package jp.ne.wi2.tjwifi.service.logic.core;

import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.params.HttpParams;

/**
 * GZIP HttpResponse.
 * 
 */
public class GZipHttpResponse implements HttpResponse {

	/**
	 * This is the wrapped response, and every method except getEntity forwards to it unchanged.
	 */
	private HttpResponse response;

	public GZipHttpResponse(HttpResponse response) {
		this.response = response;
	}

	@Override
	public HttpEntity getEntity() {
		// A new GZipHttpEntity is built on each call around the wrapped response's current entity.
		// Two calls therefore give two wrappers over the same underlying entity.
		return new GZipHttpEntity(response.getEntity());
	}

	@Override
	public ProtocolVersion getProtocolVersion() {
		return response.getProtocolVersion();
	}

	@Override
	public boolean containsHeader(String name) {
		return response.containsHeader(name);
	}

	@Override
	public Header[] getHeaders(String name) {
		// Headers are not rewritten, so a Content-Encoding header still reports gzip after
		// wrapping.
		return response.getHeaders(name);
	}

	@Override
	public Header getFirstHeader(String name) {
		return response.getFirstHeader(name);
	}

	@Override
	public Header getLastHeader(String name) {
		return response.getLastHeader(name);
	}

	@Override
	public Header[] getAllHeaders() {
		return response.getAllHeaders();
	}

	@Override
	public void addHeader(Header header) {
		response.addHeader(header);
	}

	@Override
	public void addHeader(String name, String value) {
		response.addHeader(name, value);
	}

	@Override
	public void setHeader(Header header) {
		response.setHeader(header);
	}

	@Override
	public void setHeader(String name, String value) {
		response.setHeader(name, value);
	}

	@Override
	public void setHeaders(Header[] headers) {
		response.setHeaders(headers);
	}

	@Override
	public void removeHeader(Header header) {
		response.removeHeader(header);
	}

	@Override
	public void removeHeaders(String name) {
		response.removeHeaders(name);
	}

	@Override
	public HeaderIterator headerIterator() {
		return response.headerIterator();
	}

	@Override
	public HeaderIterator headerIterator(String name) {
		return response.headerIterator(name);
	}

	@Override
	public HttpParams getParams() {
		return response.getParams();
	}

	@Override
	public void setParams(HttpParams params) {
		response.setParams(params);
	}

	@Override
	public StatusLine getStatusLine() {
		// The status line is read from the wrapped response, so status codes are unaffected by the
		// entity wrapping.
		return response.getStatusLine();
	}

	@Override
	public void setStatusLine(StatusLine statusline) {
		response.setStatusLine(statusline);
	}

	@Override
	public void setStatusLine(ProtocolVersion ver, int code) {
		response.setStatusLine(ver, code);
	}

	@Override
	public void setStatusLine(ProtocolVersion ver, int code, String reason) {
		response.setStatusLine(ver, code, reason);
	}

	@Override
	public void setStatusCode(int code) {
		response.setStatusCode(code);
	}

	@Override
	public void setReasonPhrase(String reason) {
		response.setReasonPhrase(reason);
	}

	@Override
	public void setEntity(HttpEntity entity) {
		// The new entity replaces the wrapped response's entity. The next getEntity wraps it in
		// GZipHttpEntity whatever its actual encoding.
		response.setEntity(entity);
	}

	@Override
	public Locale getLocale() {
		return response.getLocale();
	}

	@Override
	public void setLocale(Locale loc) {
		response.setLocale(loc);
	}
}
