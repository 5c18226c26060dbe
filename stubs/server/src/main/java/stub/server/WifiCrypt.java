/*
 * A stand-in for the server side of the app's Wi-Fi password encryption, used by the stand-in
 * server (stub.server.ApiModule) to send SSID passwords the way the app's
 * common.util.CryptUtil.decryptWifi reads them: AES/CBC/PKCS5Padding over UTF-8, key = first 16
 * bytes of SHA-256("jp.ne.wi2.tjwifi:wifi"), IV = MD5("jp.ne.wi2.tjwifi:wifi:iv"), Base64 without
 * line breaks.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts Wi-Fi passwords for the sync-info reply. */
public final class WifiCrypt {

    private static final String PURPOSE = "jp.ne.wi2.tjwifi:wifi";

    private WifiCrypt() {
    }

    /** Encrypts a Wi-Fi password; blank stays blank. */
    public static String encrypt(String plain) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE)
                    .doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what {@link #encrypt} wrote (used to check the format). */
    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest(PURPOSE.getBytes(StandardCharsets.UTF_8)), 16);
        byte[] iv = MessageDigest.getInstance("MD5").digest((PURPOSE + ":iv").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
