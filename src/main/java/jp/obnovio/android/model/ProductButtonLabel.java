/*
 * Wraps a server-supplied label and, when text is asked for, inserts it into one of two string
 * resource formats picked by isContract.
 */
package jp.obnovio.android.model;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;

public class ProductButtonLabel {
    private final String label;

    public ProductButtonLabel(@NonNull final String label) {
        this.label = label;
    }

    public String getText(@NonNull Context context, boolean isContract) {
        return isContract ? context.getString(R.string.i5, label) : context.getString(R.string.h5, label);
    }
}
