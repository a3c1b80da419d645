/*
 * Holds one name and value pair of strings, with no logic of its own.
 */
package jp.obnovio.android.model;

public class Value extends BaseModel {
    public String name;
    public String value;
}
