/*
 * Reads one error entry's code, message text and session id from JSON. getErrorMessage appends the
 * code on a new line unless it is 0; code 12 appends a bracketed error-code label showing 12.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

public class DownloadNotifyError extends BaseModel {
    public int code;
    public String messages;
    public int download_session_id;

    public DownloadNotifyError(JsonObject json) {
        super();
        code = getInt(json, "code");
        messages = getString(json, "messages");
        download_session_id = getInt(json, "download_session_id");
    }

    public String getErrorMessage() {
        if (code == 0) {
            return messages;
        }

        return messages + "\n[エラーコード:" + code + "]";
    }
}
