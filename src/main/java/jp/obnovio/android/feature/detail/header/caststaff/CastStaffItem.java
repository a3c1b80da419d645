/*
 * Holds one person in a role list, pairing a ClickableValues.TYPE with plain Values and with
 * CastValues. The CastValues constructor derives the Values from its id and name, while the Values
 * constructor supplies a new empty CastValues, so getValues and getCastValues never return null.
 */
package jp.obnovio.android.feature.detail.header.caststaff;

import androidx.annotation.NonNull;

import jp.obnovio.android.model.CastValues;
import jp.obnovio.android.model.Values;
import jp.obnovio.android.utils.ClickableValues;

public class CastStaffItem {
    private final ClickableValues.TYPE type;
    private final Values values;
    private final CastValues castValues;

    public CastStaffItem(@NonNull ClickableValues.TYPE type, @NonNull Values values) {
        this.type = type;
        this.values = values;
        this.castValues = new CastValues();
    }

    public CastStaffItem(@NonNull ClickableValues.TYPE type, @NonNull CastValues castValues) {
        this.type = type;
        this.values = new Values(castValues.id, castValues.name);
        this.castValues = castValues;
    }

    @NonNull
    public CastValues getCastValues() {
        return castValues;
    }

    @NonNull
    public String getName() {
        return values.name;
    }

    @NonNull
    public ClickableValues.TYPE getType() {
        return type;
    }

    @NonNull
    public Values getValues() {
        return values;
    }
}
