/*
 * Serializable holder for one int result type marked with the local Type annotation.
 */
package jp.obnovio.android.model;

import java.io.Serializable;

public class ActivityResult implements Serializable {
    private final
    @Type
    int type;

    public ActivityResult(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @interface Type {
    }
}
