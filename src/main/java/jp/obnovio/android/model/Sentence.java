/*
 * Final text entry read from the name key of a JSON object, clonable so Sentences.clone can copy
 * each entry.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

public class Sentence extends BaseModel implements Cloneable {
    public final String name;

    public Sentence(JsonObject json) {
        name = getString(json, "name");
    }

    @Override
    public Sentence clone() {
        try {
            // A shallow copy is enough because the only field is a final String.
            return (Sentence) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // Can't happen
        }
    }

    @Override
    public String toString() {
        return "Sentence{"
                + "name='" + name + '\''
                + '}';
    }
}
