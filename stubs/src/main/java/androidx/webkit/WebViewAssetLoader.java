/*
 * A stand-in for androidx.webkit's WebViewAssetLoader (AndroidX WebKit, not served by Maven Central), used by the
 * Cordova framework's SystemWebViewClient, which hosts the app's Cordova pages (HomeMapsFragment, CordovaApp).
 * It routes a request on the configured domain to the path handler registered for the longest matching path prefix.
 */
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebViewAssetLoader {

    /** Answers a request for a path below the prefix it was registered for. */
    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    private final String domain;
    private final boolean httpAllowed;
    private final Map<String, PathHandler> handlers;

    private WebViewAssetLoader(String domain, boolean httpAllowed, Map<String, PathHandler> handlers) {
        this.domain = domain;
        this.httpAllowed = httpAllowed;
        this.handlers = handlers;
    }

    /**
     * The response of the handler for the request's path, or null when the request is not for the loader's domain
     * (over https, or http when allowed) or no handler answers it.
     */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null || url.getPath() == null) {
            return null;
        }
        String scheme = url.getScheme();
        if (!"https".equals(scheme) && !("http".equals(scheme) && httpAllowed)) {
            return null;
        }
        if (!domain.equals(url.getAuthority())) {
            return null;
        }
        String path = url.getPath();
        String best = null;
        for (String prefix : handlers.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : handlers.get(best).handle(path.substring(best.length()));
    }

    public static final class Builder {
        private String domain = "appassets.androidplatform.net";
        private boolean httpAllowed;
        private final Map<String, PathHandler> handlers = new LinkedHashMap<>();

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean httpAllowed) {
            this.httpAllowed = httpAllowed;
            return this;
        }

        public Builder addPathHandler(String path, PathHandler handler) {
            handlers.put(path, handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(domain, httpAllowed, new LinkedHashMap<>(handlers));
        }
    }
}
