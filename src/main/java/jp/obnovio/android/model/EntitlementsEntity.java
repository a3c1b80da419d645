/*
 * Holds the entitlement list that Gson fills from the "entitlements" key; the private constructor
 * leaves creation to reflection, and contains scans the list in order for a matching right id,
 * returning false when the list is empty.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EntitlementsEntity {
    @Expose
    @SerializedName("entitlements")
    private final List<EntitlementEntity> elements = new ArrayList<>();

    private EntitlementsEntity() {}

    @NonNull
    public List<EntitlementEntity> getElements() {
        return elements;
    }

    public boolean contains(int rightId) {
        for (final EntitlementEntity element : elements) {
            if (element.getRightId() == rightId) {
                return true;
            }
        }
        return false;
    }
}
