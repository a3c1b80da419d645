/*
 * Parses a download-notify JSON object into total and failed counts plus a list of per-session
 * errors. Callers can then ask whether a given download session failed and read its message.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class DownloadNotify extends BaseModel{
    public ArrayList<DownloadNotifyError> downloadNotifyErrors;
    public int total_count;
    public int failed_count;

    public DownloadNotify(JsonObject json) {
        super();
        total_count = getInt(json, "total_count");
        failed_count = getInt(json, "failed_count");
        downloadNotifyErrors = new ArrayList<>();
        JsonElement errors = json.get("errors");
        // A missing or non-array "errors" field leaves the list empty rather than null. Array
        // entries that are not JSON objects are skipped.
        if (errors != null && errors.isJsonArray()) {
            JsonArray errorArray = errors.getAsJsonArray();
            for (int i = 0; i < errorArray.size(); i++) {
                JsonElement error = errorArray.get(i);
                if (error.isJsonObject()) {
                    downloadNotifyErrors.add(new DownloadNotifyError(error.getAsJsonObject()));
                }
            }
        }
    }

    /**
     * Returns the message of the first error whose download_session_id matches. It returns an
     * empty string when none matches or the list is empty.
     */
    public String getErrorMessage(int downloadSessionId) {
        if (downloadNotifyErrors == null || downloadNotifyErrors.isEmpty()) {
            return "";
        }

        DownloadNotifyError downloadNotifyError;
        for (int i = 0; i < downloadNotifyErrors.size(); i++) {
            downloadNotifyError = downloadNotifyErrors.get(i);
            if (downloadSessionId == downloadNotifyError.download_session_id) {
                return downloadNotifyError.getErrorMessage();
            }
        }

        return "";
    }

    /**
     * Uses the same match on download_session_id as getErrorMessage, returning true at the first
     * match.
     */
    public boolean isError(int downloadSessionId) {
        if (downloadNotifyErrors == null || downloadNotifyErrors.isEmpty()) {
            return false;
        }

        for (int i = 0; i < downloadNotifyErrors.size(); i++) {
            if (downloadSessionId == downloadNotifyErrors.get(i).download_session_id) {
                return true;
            }
        }

        return false;
    }
}
