/*
 * Immutable text wrapper with an overwrite flag. getValue and getText return the same string, and
 * isEmpty is true for null or "".
 */
package jp.obnovio.android.model;

public class DisplayString extends BaseModel {
    private final String value;
    private final boolean isOverwrite;

    public String getValue() { return value; }
    public String getText() { return value; }
    public boolean isOverwrite() { return isOverwrite; }
    public boolean isEmpty() { return value == null || value.isEmpty(); }

    /**
     * Defaults isOverwrite to false.
     */
    public DisplayString(String value) {
        this(value, false);
    }

    public DisplayString(String value, boolean isOverwrite) {
        this.value = value;
        this.isOverwrite = isOverwrite;
    }

    @Override
    public String toString() {
        return "DisplayString{" +
                "value=" + value +
                ", isOverwrite=" + isOverwrite +
                '}';
    }
}
