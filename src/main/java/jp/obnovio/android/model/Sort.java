/*
 * Sort option with a value, a display name and a key, keeping its extra JSON options as text.
 * Conversion to text goes through New Relic's JSONObjectInstrumentation wrapper, matching the
 * @Instrumented mark.
 */
package jp.obnovio.android.model;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import jp.obnovio.android.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Sort extends BaseModel {

    public static final String TAG = Sort.class.getSimpleName();

    public int             value;

    public String          name;

    public String key;

    private String option;

    public Sort(int value, String name, JSONObject option, String key) {
        this.value = value;
        this.name = name;
        this.key = key;
        if (option != null) {
            this.option = JSONObjectInstrumentation.toString(option);
        }
    }

    /**
     * Parses the stored text anew on each call, so the caller gets a fresh JSONObject and edits to
     * it do not affect this Sort. Returns null when no option is stored, or when parsing fails
     * after the error is logged.
     */
    public JSONObject getOption() {
        JSONObject result = null;
        try {
            if (option != null) {
                result = new JSONObject(option);
            }
        } catch (JSONException e) {
            Log.e(TAG, "optionの復元に失敗しました", e);
        }
        return result;
    }

    public void setOption(JSONObject option) {
        // Passing null leaves any earlier option in place rather than clearing it.
        if (option != null) {
            this.option = JSONObjectInstrumentation.toString(option);
        }
    }

    @Override
    public String toString() {
        // Returns only the name, which is null when none was given.
        return name;
    }
}
