/*
 * Provides MD5 hex digests of strings and files and wraps native AES encryption and decryption.
 * The decrypt methods read the session user id and auth info from AppPreferences and pass them to
 * NativeUtil along with a mode code. A native result code other than ZERO marks failure, and the
 * methods handle it differently: decryptAes and decryptAesStrict throw DecodeException, while
 * decryptAesQuietly and encryptAes return null.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppPreferences;

import com.teltatro.jni.CryptResult;
import com.teltatro.jni.NativeUtil;
import com.teltatro.vietnam.exception.DecodeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TextCipher {
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;

    private static final int DEFAULT_VALUE = ZERO;
    public static final int ERROR_CODE_301 = 301;
    public static final int ERROR_CODE_302 = 302;
    public static final int ERROR_CODE_303 = 303;

    /**
     * Streams the file through the digest in 8 KB chunks and returns 32 lowercase hex digits, or
     * null if the file cannot be opened or read.
     */
    public static String fileMd5(File file) {
        try {
            // Create an instace of a MessageDigest
            MessageDigest md = MessageDigest.getInstance("MD5");
            try {
                // Create an FileInputStream based on your file or path
                InputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                try {
                    while ((read = fis.read(buffer)) > 0) {
                        // Create and update the digest with the bytes that were
                        // read in previous step
                        md.update(buffer, 0, read);
                    }
                    // Once you're done reading the bytes from the file you
                    // then use the digest() or digest(byte[]) method to
                    // retreive the hash as a byte[] and return the result
                    byte[] digest = md.digest();
                    // BigInteger drops leading zero nibbles, so a digest starting 0x0a prints 31
                    // digits; padding to width 32 with spaces and swapping them for '0' restores
                    // the full length.
                    return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(
                            ' ',
                            '0');
                } catch (IOException e) {
                    return null;
                } finally {
                    try {
                        // Closing runs on every path out of the read loop; a close error is
                        // ignored.
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            } catch (FileNotFoundException e) {
                return null;
            }
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Compares case-insensitively, so upper- or lowercase expected digests both match; an empty
     * digest, a null file or an unreadable file gives false.
     */
    public static boolean verifyFileMd5(String md5, File file) {
        if (TextUtils.isEmpty(md5) || file == null) {
            return false;
        }

        String fileMd5 = fileMd5(file);
        if (fileMd5 == null) {
            return false;
        }
        return fileMd5.equalsIgnoreCase(md5);
    }

    /**
     * Treats data as a file path: it reads the file's text, returns null if that is empty, then
     * decrypts the text with the given code.
     */
    public static String decryptAesStrict(String data, int code, Context context) {
        String text = FileUtil.readTextFile(data);
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        String uid = AppPreferences.getInstance(context).getSessionUserId();
        String authInfo = AppPreferences.getInstance(context).getAuthInfo();

        CryptResult result = NativeUtil
                .getInstance()
                .aesDecryptWithKey(
                        text,
                        code,
                        context,
                        uid,
                        authInfo);
        // A non-zero native code is thrown as a DecodeException carrying that code, so callers
        // must catch it.
        if (result.getCode() != ZERO) {
            throw new DecodeException(result.getCode(), "");
        }
        return result.getResult();
    }

    /**
     * Always uses code ONE and turns every failure, whether a non-zero native code or any
     * exception, into null.
     */
    public static String decryptAesQuietly(String data, Context context) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String uid = AppPreferences.getInstance(context).getSessionUserId();
        String authInfo = AppPreferences.getInstance(context).getAuthInfo();

        try {
            CryptResult result = NativeUtil
                    .getInstance()
                    .aesDecryptWithKey(
                            data,
                            ONE,
                            context,
                            uid,
                            authInfo);
            if (result.getCode() != ZERO) {
                return null;
            }

            return result.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts the string itself rather than a file's text; null or empty input returns null
     * before any preferences are read.
     */
    public static String decryptAes(String data, int code, Context context) {

        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String uid = AppPreferences.getInstance(context).getSessionUserId();
        String authInfo = AppPreferences.getInstance(context).getAuthInfo();
        CryptResult result = NativeUtil
                .getInstance()
                .aesDecryptWithKey(
                        data,
                        code,
                        context,
                        uid,
                        authInfo);
        if (result.getCode() != ZERO) {
            throw new DecodeException(result.getCode(), "");
        }

        return result.getResult();
    }

    /**
     * Needs no user id or auth info, unlike decryption; returns null on a non-zero native code.
     */
    public static String encryptAes(String data, int code, Context context) {
        CryptResult result = NativeUtil
                .getInstance()
                .aesEncryptWithKey(
                        data,
                        code,
                        context);
        if (result.getCode() == ZERO) {
            return result.getResult();
        }
        return null;
    }


    /**
     * Hashes the bytes of str in the platform default charset and pads each byte to two hex
     * digits, so 0x05 becomes "05".
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable.
        return "";
    }
}
