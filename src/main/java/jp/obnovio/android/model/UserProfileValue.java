/*
 * Copies a profile's values object from a Gson JsonObject into public fields: the contract
 * version, parental-control data with an optional nested settings object, payment card details,
 * account flags, point balances and raw subscription dates. UserProfile builds it and may later
 * set kids_flag to true after its own age check, so that field can differ from the server value.
 * hasPasscodeOnPurchase is the one derived query, and it reads the nested settings.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * ユーザプロファイルのvalues (AccessToken系から渡ってくるもの)
 */
public class UserProfileValue extends BaseModel {
    public int agreed_contract_version;
    public String parental_control;
    public int parental_control_pin;
    public ParentalControlSettings parentalControlSettings;

    public int payment_detail_id;
    public String card_number;
    public String card_type;
    public String subdub_type;
    public boolean use_password_flag;
    public boolean has_pin;
    public boolean is_owner;
    public boolean receive_mail_magazines;
    /**
     * Not final in effect: UserProfile sets it to true after construction for users under twelve.
     */
    public boolean kids_flag;
    public String weblr_canvas_id;
    public boolean hulustore_terms_of_service_agreed_flag;
    /**
     * These balances are ints here, while UserPointsEntity holds the same kinds of amounts as
     * floats.
     */
    public int total_available_point;
    public int purchased_points;
    public int available_granted_points;
    public int reserved_granted_points;
    /** Subscription dates as the API gives them; null when absent. */
    public String subscribe_date_promo;
    public String subscribe_date_paid;
    public String unsubscribe_date;
    public String resubscribe_date;

    public UserProfileValue(JsonObject jsonObject) {
        this.agreed_contract_version = getInt(jsonObject, "agreed_contract_version");
        this.parental_control = getString(jsonObject, "parental_control");
        this.parental_control_pin = getInt(jsonObject, "parental_control_pin");

        // Only an object is used. A missing, null or non-object value leaves
        // parentalControlSettings null, which hasPasscodeOnPurchase reads as no passcode.
        final JsonElement element = jsonObject.get("parental_control_settings");
        if (element != null && element.isJsonObject()) {
            parentalControlSettings = new ParentalControlSettings(element.getAsJsonObject());
        }

        this.payment_detail_id = getInt(jsonObject, "payment_detail_id");
        this.card_number = getString(jsonObject, "card_number");
        this.card_type = getString(jsonObject, "card_type");
        this.subdub_type = getString(jsonObject, "subdub_type");
        this.use_password_flag = getBoolean(jsonObject, "use_password_flag");
        this.has_pin = getBoolean(jsonObject, "has_pin");
        this.is_owner = getBoolean(jsonObject, "is_owner");
        this.receive_mail_magazines = getBoolean(jsonObject, "receive_mail_magazines");
        this.kids_flag = getBoolean(jsonObject, "kids_flag");
        this.weblr_canvas_id = getString(jsonObject, "weblr_canvas_id");
        this.hulustore_terms_of_service_agreed_flag = getBoolean(jsonObject, "hulustore_terms_of_service_agreed_flag");
        this.total_available_point = getInt(jsonObject, "total_available_point");
        this.purchased_points = getInt(jsonObject, "purchased_points");
        this.available_granted_points = getInt(jsonObject, "available_granted_points");
        this.reserved_granted_points = getInt(jsonObject, "reserved_granted_points");
        this.subscribe_date_promo = getString(jsonObject, "subscribe_date_promo");
        this.subscribe_date_paid = getString(jsonObject, "subscribe_date_paid");
        this.unsubscribe_date = getString(jsonObject, "unsubscribe_date");
        this.resubscribe_date = getString(jsonObject, "resubscribe_date");
    }

    public boolean hasPasscodeOnPurchase() {
        return parentalControlSettings != null && parentalControlSettings.passcodeOnPurchase;
    }
}
