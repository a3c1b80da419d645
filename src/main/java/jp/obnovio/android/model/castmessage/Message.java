/*
 * Top-level cast message that parse4 builds from JSON. Its type string tells media data apart from
 * setting messages, and data holds the payload.
 */
package jp.obnovio.android.model.castmessage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.obnovio.android.model.BaseModel;

public class Message extends BaseModel {
    public String type;
    public Data data;

    public static Message parse4(String json) {
        if (null == json) {
            return null;
        }
        // Malformed JSON yields null instead of an exception, the same as null input does.
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, Message.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * TextUtils.equals copes with a null type, so a message with no type matches neither check.
     */
    public boolean isMediaData() {
        return TextUtils.equals(type, "MEDIA_DATA");
    }

    public boolean isSetting() {
        return TextUtils.equals(type, "SETTING");
    }
}
