/*
 * Reads three settings from a raw JsonObject in the constructor: an optional session id, a
 * preview-usable flag read with true as its fallback argument, and an optional preview Media.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PublishObjectsValues extends BaseModel {
    @Nullable
    public final Media preview;
    @Nullable
    public final String rtoasterSessionId;
    public final boolean isPreviewUseable;

    public PublishObjectsValues(@NonNull final JsonObject values) {
        rtoasterSessionId = getString(values, "rtoaster_session_id");
        isPreviewUseable = getBoolean(values, "is_preview_useable", true);

        preview = parsePreview(values);
    }

    /**
     * Returns null when preview is missing or is not an object (a JSON null or a string, say), so
     * Media is only ever built from an object.
     */
    @Nullable
    private Media parsePreview(@NonNull final JsonObject values) {
        final JsonElement previewJson = values.get("preview");
        if (previewJson == null || !previewJson.isJsonObject()) {
            return null;
        }

        return new Media(previewJson.getAsJsonObject());
    }
}
