/*
 * Gson-mapped reply of an availability check, with getters that never return null.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class CheckAvailabilityResponse extends BaseModel {
    @Expose
    @SerializedName("is_available")
    private Boolean isAvailable;

    @Expose
    @SerializedName("entitlements")
    private List<Entitlement> entitlements;

    /**
     * False when the answer leaves is_available out.
     */
    public boolean isAvailable() {
        return Boolean.TRUE.equals(isAvailable);
    }

    /**
     * The empty fallback from Collections.emptyList() rejects additions, so callers must not add
     * to the result.
     */
    public List getEntitlements() {
        if (entitlements != null) {
            return entitlements;
        } else {
            return Collections.emptyList();
        }
    }


}
