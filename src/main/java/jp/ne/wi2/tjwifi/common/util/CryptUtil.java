/*
 * Encrypts and decrypts strings with AES using a key and IV derived from KEY_PREFIX plus a purpose
 * name, and also gives MD5 hex digests. The public methods only pick the purpose, and the private
 * encrypt and decrypt both build their cipher through createCipher. createCipher hashes the
 * purpose text on every call, so a purpose always yields the same key and IV. Changing KEY_PREFIX
 * or a purpose name therefore makes values stored earlier undecryptable. Failures are logged and
 * returned as "", so callers cannot tell a failure from empty input.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.ne.wi2.tjwifi.common.log.Log;

/**
 * 暗号化ユーティリティ<br>
 * <br>
 * 暗号化方式（API のスタブサーバも Wi-Fi パスワードを同じ方式で暗号化する）:
 * <ul>
 * <li>AES/CBC/PKCS5Padding。平文は UTF-8、暗号文は Base64（標準アルファベット、改行なし）。</li>
 * <li>鍵 = SHA-256("jp.ne.wi2.tjwifi:" + 用途) の先頭16バイト（AES-128）。</li>
 * <li>IV = MD5("jp.ne.wi2.tjwifi:" + 用途 + ":iv") の16バイト。</li>
 * <li>用途 "credential": 端末に保存する Wi-Fi アカウントのユーザ名・パスワード（encrypt / decrypt）。</li>
 * <li>用途 "wifi": サーバが送る SSID のパスワード・事前共有鍵（decryptWifi）。</li>
 * </ul>
 * 空文字・nullは空文字になる。復号できない値は空文字を返す。
 */
public final class CryptUtil {

    private static final String LOG_TAG = CryptUtil.class.getSimpleName();

    /** 暗号方式 */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /** 鍵導出の接頭辞 */
    private static final String KEY_PREFIX = "jp.ne.wi2.tjwifi:";

    /** 用途: 保存する認証情報 */
    private static final String PURPOSE_CREDENTIAL = "credential";

    /** 用途: サーバが送るWi-Fiパスワード */
    private static final String PURPOSE_WIFI = "wifi";

    /**
     * プライベートコンストラクタ
     */
    private CryptUtil() {
        // インスタンス生成させない
    }

    /**
     * 保存する認証情報を暗号化する。
     *
     * @param value 平文
     * @return 暗号文（Base64）
     */
    public static String encrypt(String value) {
        // Values stored with this must be read back with decrypt, which uses the same purpose.
        return encrypt(value, PURPOSE_CREDENTIAL);
    }

    /**
     * 保存した認証情報を復号する。
     *
     * @param value 暗号文（Base64）
     * @return 平文
     */
    public static String decrypt(String value) {
        return decrypt(value, PURPOSE_CREDENTIAL);
    }

    /**
     * サーバが送るWi-Fiパスワードを復号する。
     *
     * @param value 暗号文（Base64）
     * @return 平文
     */
    public static String decryptWifi(String value) {
        // The wifi purpose gives a different key from decrypt, so a stored credential passed here
        // fails and comes back as "".
        return decrypt(value, PURPOSE_WIFI);
    }

    /**
     * MD5ハッシュ（16進小文字）を返す。
     *
     * @param value 文字列
     * @return MD5ハッシュ。nullの場合null
     */
    public static String md5(String value) {
        if (value == null) {
            return null;
        }
        // MD5 of the UTF-8 bytes is 16 bytes, written as two hex digits each, so the result is
        // always 32 lowercase characters.
        byte[] digest = digest("MD5", value);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking turns the signed byte into an int from 0 to 255, so a byte of -1 prints as
            // "ff" and not as "ffffffff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * リソースに隠された値の取得。<br>
     * リソースに埋め込まれた値の復号は行わない（提供しない）。
     *
     * @param resourceId リソースID
     * @return なし
     * @throws UnsupportedOperationException 常に
     */
    public static String getResourceValue(int resourceId) {
        throw new UnsupportedOperationException("Decoding values hidden in resources is not provided.");
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // private
    // ////////////////////////////////////////////////////////////////////////////////////////////

    private static String encrypt(String value, String purpose) {
        // Null and "" both return "" without touching the cipher.
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, purpose);
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line, and decrypt decodes it with the same
            // flag.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Log.e(LOG_TAG, "暗号化に失敗しました。", e);
            return "";
        }
    }

    private static String decrypt(String value, String purpose) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, purpose);
            // Malformed Base64 makes decode throw IllegalArgumentException, and a padding check
            // that fails raises a GeneralSecurityException; the catch below takes both.
            byte[] decrypted = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(LOG_TAG, "復号に失敗しました。", e);
            return "";
        }
    }

    private static Cipher createCipher(int mode, String purpose) throws GeneralSecurityException {
        // SHA-256 gives 32 bytes; copyOf keeps the first 16, which makes an AES-128 key.
        byte[] key = Arrays.copyOf(digest("SHA-256", KEY_PREFIX + purpose), 16);
        // MD5 gives exactly 16 bytes, the AES block size that CBC needs for its IV.
        byte[] iv = digest("MD5", KEY_PREFIX + purpose + ":iv");
        // A new Cipher is made for each call because a Cipher holds state and must not be shared
        // between threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] digest(String algorithm, String value) {
        try {
            // Hashing the UTF-8 bytes keeps the key and IV the same whatever the platform's
            // default charset is.
            return MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // MD5・SHA-256 はどの実装にもある
            throw new IllegalStateException(e);
        }
    }
}
