package app.api;

import app.util.TextCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the signed parameters some requests start from. Each set carries the time in seconds and
 * a "sign": the md5 of its other parameters written as key=value pairs in key order, joined by
 * '&'. Callers may add more parameters afterwards; those are not part of the sign.
 */
public class UrlSigner {

    public static final String KEY_TIMESTAMP = "ts";
    public static final String KEY_SIGN = "sign";

    /**
     * For example {ts=1700000000, sign=md5("ts=1700000000")}.
     */
    public static HashMap<String, String> createTimestampParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
        return sign(params);
    }

    /**
     * The parameters of an image upload: its mime type and its length in bytes, with the time.
     */
    public static HashMap<String, String> createJpegParams(String mimeType, int length) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
        params.put("mime", mimeType);
        params.put("length", String.valueOf(length));
        return sign(params);
    }

    private static HashMap<String, String> sign(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        params.put(KEY_SIGN, TextCipher.md5(builder.toString()));
        return params;
    }
}
