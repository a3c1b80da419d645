/*
 * Gson response model holding an entitlements list that it hands out without ever returning null.
 */
package jp.obnovio.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class GetEntitlementsResponse extends BaseModel {
    @Expose
    @SerializedName("entitlements")
    private List<Entitlement> entitlements;

    /**
     * When the JSON had no entitlements key, this returns an immutable empty list, so callers can
     * iterate without a null check.
     */
    public List<Entitlement> getEntitlements() {
        return entitlements == null ?
                Collections.emptyList() : entitlements;
    }
}
