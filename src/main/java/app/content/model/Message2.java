/*
 * Messages arrive as a JSON list that JsonUtils maps onto Message2 objects. A raw JSON copy can be
 * attached with initMessageJson and parsed again into a separate Message2 on demand.
 * getCreatedData formats the timestamp, and isUnsupported decides from type and format whether a
 * message counts as unsupported.
 */
package app.content.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;

public class Message2 implements Serializable {
    public static final int MESSAGE_FORMAT_HTML = 1;
    public static final int MESSAGE_FORMAT_LINK = 2;
    public static final int MESSAGE_TYPE_REPLY_GLOBAL = 1;
    public static final int MESSAGE_TYPE_REPLY_QUESTION = 2;
    public static final int MESSAGE_TYPE_NOTIFICATION = 3;

    public static final String Message_FIELD_COUNT = "count";

    public int id;
    public String summary = "";
    public int format;  // content format: 1 html, 2 link
    public String title = "";
    public String html = ""; // message content.
    public long created_at;
    public int type = 0;   //MessageType default 0
    public String group_id = "";
    public boolean unread; //是否未读

    /**
     * JsonIgnore keeps this field out of toJsonString output and out of JSON mapping, so the only
     * way to set it is initMessageJson.
     */
    @JsonIgnore
    private String mMessageJson; // raw Message2 json

    public Message2() {

    }



    /**
     * parse json String to a list of Message2
     */
    public static List<Message2> parse(String jsonString) throws Exception {

        if (TextUtils.isEmpty(jsonString)) {
            return new ArrayList<Message2>();
        }

        return JsonUtils.fromJsonList(jsonString, Message2.class);
    }

    /**
     * created_at is multiplied by 1000 to get milliseconds for SimpleDateFormat, so a value of 1
     * becomes 1000 ms. The default locale and time zone apply.
     */
    public String getCreatedData(String format) {
        SimpleDateFormat dataFormat = new SimpleDateFormat(format);
        return dataFormat.format(created_at * 1000);
    }

    // set formatMessageJson
    public void initMessageJson(String messageJson) {
        mMessageJson = messageJson;
    }

    // pares formatMessageJson to Message2
    public Message2 paresMessageJsonToMessage() throws Exception {
        // Returns null when no raw JSON was stored. Otherwise it returns a new Message2 parsed
        // from it, separate from this instance.
        if (TextUtils.isEmpty(mMessageJson))
            return null;

        return JsonUtils.fromJson(mMessageJson, Message2.class);
    }

    // convert to json string
    public String toJsonString() throws IOException {
        return JsonUtils.toJson(this);
    }

    /**
     * Any type other than the three reply and notification types returns true. For those three it
     * returns true only when format is LINK; for example, type 3 with format 1 returns false, and
     * type 0 returns true.
     */
    public boolean isUnsupported() {
        if (type == MESSAGE_TYPE_REPLY_GLOBAL
                || type == MESSAGE_TYPE_REPLY_QUESTION
                || type == MESSAGE_TYPE_NOTIFICATION) {
            return format == MESSAGE_FORMAT_LINK;
        }
        return true;
    }
}
