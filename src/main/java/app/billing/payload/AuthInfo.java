/*
 * Turns an encrypted auth string into an AuthInfo. It AES-decrypts the string with TextCipher,
 * then maps the resulting JSON onto the public fields with the shared Jackson mapper. Empty input
 * or a DecodeException yields a default instance with timestamp -1, code 0, user_type 0 and
 * user_id null. A DecodeException is first reported through ErrorReporter along with the encrypted
 * input.
 */
package app.billing.payload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.util.TextCipher;
import app.util.ErrorReporter;
import app.util.JsonUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.teltatro.vietnam.exception.DecodeException;

import java.io.IOException;

public class AuthInfo {
    public int timestamp = -1;
    public int code = 0;
    public int user_type = 0;
    public String user_id;

    public static AuthInfo getAuthInfo(Context context, String authEncrypt) throws IOException {
        if (TextUtils.isEmpty(authEncrypt)) {
            return new AuthInfo();
        }
        String authStr;
        try {
            authStr = TextCipher.decryptAes(authEncrypt, 2, context);
        } catch (DecodeException e) {
            ErrorReporter.reportError("DecodeError", "888",
                    new Pair<>("code", String.valueOf(e.getCode())),
                    new Pair<>("Pos", "AuthInfo.getAuthInfo"),
                    new Pair<>("authEncrypt", authEncrypt));
            return new AuthInfo();
        }
        TypeReference<AuthInfo> authType = new TypeReference<AuthInfo>() {};
        // JSON mapping errors are not caught here and reach the caller as IOException.
        return JsonUtils.getMapperInstance().readValue(authStr, authType);
    }
}
