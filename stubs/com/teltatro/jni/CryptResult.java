// Stand-in for the native cipher's result (com.teltatro.jni, not served here): a code (0 = success) and the text, which the stand-in passes through unchanged.
package com.teltatro.jni;

public class CryptResult {

    private final int code;
    private final String result;

    public CryptResult(int code, String result) {
        this.code = code;
        this.result = result;
    }

    /** 0 on success. */
    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
