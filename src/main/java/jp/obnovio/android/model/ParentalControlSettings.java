/*
 * Reads one flag from JSON: whether a passcode is required on purchase.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonObject;

public class ParentalControlSettings extends BaseModel {
	public boolean passcodeOnPurchase;

	public ParentalControlSettings(JsonObject jsonObject) {
		passcodeOnPurchase = getBoolean(jsonObject, "passcode_on_purchase");
	}
}
