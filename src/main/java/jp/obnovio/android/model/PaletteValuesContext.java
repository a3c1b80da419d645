/*
 * Wraps a context type string, normalized so that null becomes empty and letters are lowercased,
 * which lets callers compare it against lowercase literals.
 */
package jp.obnovio.android.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

import jp.obnovio.android.common.StringUtils;

public class PaletteValuesContext implements Serializable {
    @NonNull
    public final String type;

    public PaletteValuesContext(String type_) {
        type_ = StringUtils.nullToEmpty(type_);
        this.type = type_.toLowerCase();
    }

    public boolean isTypeEmpty() {
        return TextUtils.isEmpty(type);
    }

    public @interface Type {
    }
}
