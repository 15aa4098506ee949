// Stand-in for the app's native cipher (com.teltatro.jni, a native library not served here): it passes text through unchanged both ways; it decodes and encodes nothing.
package com.teltatro.jni;

import android.content.Context;

/**
 * The cipher calls of app.util.TextCipher. This stand-in holds no key and no cipher: both calls
 * hand back the text they are given, unchanged, with code 0 (success). Data made for this build
 * is plain, so it reads as it is.
 */
public class NativeUtil {

    private static final NativeUtil INSTANCE = new NativeUtil();

    private NativeUtil() {
    }

    public static NativeUtil getInstance() {
        return INSTANCE;
    }

    /** Returns text unchanged (code 0); code, context, uid and authInfo are not used. */
    public CryptResult aesDecryptWithKey(String text, int code, Context context, String uid, String authInfo) {
        return new CryptResult(0, text);
    }

    /** Returns text unchanged (code 0); code and context are not used. */
    public CryptResult aesEncryptWithKey(String text, int code, Context context) {
        return new CryptResult(0, text);
    }
}
