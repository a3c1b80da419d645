/*
 * Meta built from the same JSON plus related_channel_id, which reads as 0 when absent or
 * unreadable.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

public class ChannelMeta extends Meta {

    public int relatedChannelId;

    public ChannelMeta(JsonObject data) {
        super(data);
        relatedChannelId = getInt(data, "related_channel_id");
    }
}
