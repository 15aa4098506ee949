/*
 * Turns an encrypted payload into VideoInfo objects: TextCipher decrypts the string and the
 * resulting JSON array is parsed into a list.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.content.model.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ItemParser {
    public static List<VideoInfo> parseItems(Context context,String data) throws IOException {
        List<VideoInfo> ret = new ArrayList<>();
        // Empty or null input, or a payload that decrypts to an empty string, gives an empty list
        // rather than null.
        if(TextUtils.isEmpty(data)){
            return ret;
        }
        String decodedStr = TextCipher.decryptAes(data, android.util.Base64.DEFAULT,context);

        if(!TextUtils.isEmpty(decodedStr)){
            ret = JsonUtils.fromJsonList(decodedStr,VideoInfo.class);
        }
        return ret;
    }
}
