/*
 * Gson result of a check holding two primitive flags, result and parentalCodeRequired, so any
 * missing key reads as false.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PurchaseCheckResponseEntity {
    @SerializedName("result")
    @Expose
    public boolean result;
    @SerializedName("parental_code_required")
    @Expose
    public boolean parentalCodeRequired;

    @NonNull
    @Override
    public String toString() {
        return "PurchaseCheckResponseEntity{" +
                "result=" + result +
                ", parentalCodeRequired=" + parentalCodeRequired +
                '}';
    }
}
