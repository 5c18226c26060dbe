/*
 * Loads the bundled root certificates from the app's assets as X509Certificate objects, through
 * the application context from TjwifiApp. Each asset is opened, parsed and closed on its own, so
 * one unreadable file is logged and skipped while the rest are still returned. If no X.509 factory
 * can be had, the result is empty.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.Log;

/**
 * 証明書ユーティリティ<br>
 * EAP（Wi2eap）のサーバ証明書の検証に使う GlobalSign のルート証明書を assets/certs から読み込む。
 */
public final class CertUtil {

    private static final String LOG_TAG = CertUtil.class.getSimpleName();

    /** assets内のGlobalSignルート証明書 */
    private static final String[] GLOBAL_SIGN_CERTIFICATES = {
            "certs/GlobalSign_Root_CA.crt",
            "certs/GlobalSign_Root_CA_-_R3.crt",
    };

    /**
     * プライベートコンストラクタ
     */
    private CertUtil() {
        // インスタンス生成させない
    }

    /**
     * GlobalSignのルート証明書を取得する。読み込めなかった証明書は含めない。
     *
     * @return 証明書
     */
    public static X509Certificate[] getGlobalSignCertificates() {
        // Certificates are added in the order of GLOBAL_SIGN_CERTIFICATES, so the returned array
        // keeps that order.
        List<X509Certificate> result = new ArrayList<>();
        AssetManager assets = TjwifiApp.getContext().getAssets();
        CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            Log.e(LOG_TAG, "証明書を読み込めません。", e);
            // An empty array rather than null lets callers loop over the result without a null
            // check.
            return new X509Certificate[0];
        }
        for (String name : GLOBAL_SIGN_CERTIFICATES) {
            InputStream is = null;
            try {
                is = assets.open(name);
                // Each asset file must hold one certificate that generateCertificate can parse; a
                // failure here skips only that file.
                result.add((X509Certificate) factory.generateCertificate(is));
            } catch (IOException | CertificateException e) {
                Log.e(LOG_TAG, "証明書を読み込めません。 " + name, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.w(LOG_TAG, "証明書のクローズに失敗しました。", e);
                    }
                }
            }
        }
        // With both assets loaded the array has two entries; with neither it has length 0.
        return result.toArray(new X509Certificate[0]);
    }
}
