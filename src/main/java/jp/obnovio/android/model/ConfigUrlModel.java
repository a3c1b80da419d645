/*
 * Turns a response's "config" and "help" objects into flat ja/en string fields, picks the Japanese
 * or English value for some of them by the app locale, and saves or reloads the whole object as
 * Gson JSON in the default SharedPreferences. Each nested object is optional, so any object that
 * is missing or not a JSON object leaves its fields null rather than failing. The JSON constructor
 * is the only place that reads the server layout. The preference pair is how the parsed values
 * outlive the process: saveToPreferences writes the current fields and loadFromPreferences
 * rebuilds them without reparsing.
 */
package jp.obnovio.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import jp.obnovio.android.Application;
import jp.obnovio.android.manager.LocaleManager;

public class ConfigUrlModel extends BaseModel {
    public String promoLandingImageAndroidJa;
    public String promoLandingImageAndroidEn;
    public String promoLandingImageFireTVJa;
    public String promoLandingImageFireTVEn;
    public String mdkTokenFetchUrl;
    public String settlementTokenApiKey;
    public String decisionTokenApiKey;
    public String termsOfUseJa;
    public String termsOfUseEn;
    private String privacyPolicyJa;
    private String privacyPolicyEn;
    private String dataPolicyJa;
    private String dataPolicyEn;
    private String cancelPolicyJa;
    private String cancelPolicyEn;
    public String itunesClaimPolicyJa;
    public String itunesClaimPolicyEn;
    public String qrCodeJa;
    public String qrCodeEn;
    public String websiteJa;
    public String websiteEn;
    public String email;
    public String landLinePhoneJa;
    public String landLinePhoneEn;
    public String mobilePhoneJa;
    public String mobilePhoneEn;

    /**
     * Single SharedPreferences key holding the whole serialized model. Being static, it is not
     * written into the saved JSON itself.
     */
    private static final String CONFIG_URL_MODEL_INSTANCE = "CONFIG_URL_MODEL_INSTANCE";

    public ConfigUrlModel() {}

    /**
     * Reads two independent top-level sections. A missing "config" leaves the promo images and
     * token settings null but still reads "help", and the reverse also holds. Within each section
     * every ja/en pair is read only when its own object is present.
     */
    public ConfigUrlModel(JsonObject json) {
        JsonElement configEle = json.get("config");
        if (configEle != null && configEle.isJsonObject()) {
            JsonObject configJson = configEle.getAsJsonObject();
            if (configJson != null && configJson.isJsonObject()) {
                // Promo images are split by platform key, "android_tv_iab" and "fire_tv", and each
                // platform has its own ja/en pair.
                JsonObject promoLandingImageJson = getAsJsonObject(configJson, "promo_landing_image");
                if (promoLandingImageJson != null && promoLandingImageJson.isJsonObject()) {
                    JsonObject promoLandingImageAndroidJson = getAsJsonObject(promoLandingImageJson, "android_tv_iab");
                    if (promoLandingImageAndroidJson != null && promoLandingImageAndroidJson.isJsonObject()) {
                        promoLandingImageAndroidJa = getString(promoLandingImageAndroidJson, "ja");
                        promoLandingImageAndroidEn = getString(promoLandingImageAndroidJson, "en");
                    }

                    JsonObject promoLandingImageFireTVJson = getAsJsonObject(promoLandingImageJson, "fire_tv");
                    if (promoLandingImageFireTVJson != null && promoLandingImageFireTVJson.isJsonObject()) {
                        promoLandingImageFireTVJa = getString(promoLandingImageFireTVJson, "ja");
                        promoLandingImageFireTVEn = getString(promoLandingImageFireTVJson, "en");
                    }
                }

                JsonObject veritransJson = getAsJsonObject(configJson, "veritrans");
                if (veritransJson != null && veritransJson.isJsonObject()) {
                    // A "/" is appended to a present value, so a value of "abc" is stored as "abc/".
                    String tokenFetchUrl = getString(veritransJson, "mdk_token_fetch_url");
                    mdkTokenFetchUrl    = tokenFetchUrl != null ? tokenFetchUrl + "/" : null;
                    settlementTokenApiKey = getString(veritransJson, "settlement_token_api_key");
                    decisionTokenApiKey = getString(veritransJson, "decision_token_api_key");
                }
            }
        }

        JsonElement helpEle = json.get("help");
        if (helpEle != null && helpEle.isJsonObject()) {
            JsonObject helpJson = helpEle.getAsJsonObject();
            if (helpJson != null && helpJson.isJsonObject()) {
                JsonObject termsOfUseJson = getAsJsonObject(helpJson, "terms_of_use");
                if (termsOfUseJson != null && termsOfUseJson.isJsonObject()) {
                    termsOfUseJa = getString(termsOfUseJson, "ja");
                    termsOfUseEn = getString(termsOfUseJson, "en");
                }

                JsonObject privacyPolicyJson = getAsJsonObject(helpJson, "privacy_policy");
                if (privacyPolicyJson != null && privacyPolicyJson.isJsonObject()) {
                    privacyPolicyJa = getString(privacyPolicyJson, "ja");
                    privacyPolicyEn = getString(privacyPolicyJson, "en");
                }

                JsonObject dataPolicyJson = getAsJsonObject(helpJson, "data_policy");
                if (dataPolicyJson != null && dataPolicyJson.isJsonObject()) {
                    dataPolicyJa = getString(dataPolicyJson, "ja");
                    dataPolicyEn = getString(dataPolicyJson, "en");
                }

                // The cancel policy pair is read from the "act" key, not from a key named after
                // the policy.
                JsonObject cancelPolicyJson = getAsJsonObject(helpJson, "act");
                if (cancelPolicyJson != null && cancelPolicyJson.isJsonObject()) {
                    cancelPolicyJa = getString(cancelPolicyJson, "ja");
                    cancelPolicyEn = getString(cancelPolicyJson, "en");
                }

                JsonObject itunesClaimPolicyJson = getAsJsonObject(helpJson, "itunes_claim_policy");
                if (itunesClaimPolicyJson != null && itunesClaimPolicyJson.isJsonObject()) {
                    itunesClaimPolicyJa = getString(itunesClaimPolicyJson, "ja");
                    itunesClaimPolicyEn = getString(itunesClaimPolicyJson, "en");
                }
                
                JsonObject qrCodeJson = getAsJsonObject(helpJson, "qr_code");
                if (qrCodeJson != null && qrCodeJson.isJsonObject()) {
                    qrCodeJa = getString(qrCodeJson, "ja");
                    qrCodeEn = getString(qrCodeJson, "en");
                }

                JsonObject websiteJson = getAsJsonObject(helpJson, "website");
                if (websiteJson != null && websiteJson.isJsonObject()) {
                    websiteJa = getString(websiteJson, "ja");
                    websiteEn = getString(websiteJson, "en");
                }

                // Email is a single string directly under "help", with no ja/en split, so it is
                // read even when every nested object is absent.
                email = getString(helpJson, "email");

                JsonObject landLinePhoneJson = getAsJsonObject(helpJson, "land_line_phone");
                if (landLinePhoneJson != null && landLinePhoneJson.isJsonObject()) {
                    landLinePhoneJa = getString(landLinePhoneJson, "ja");
                    landLinePhoneEn = getString(landLinePhoneJson, "en");
                }

                JsonObject mobilePhoneJson = getAsJsonObject(helpJson, "mobile_phone");
                if (mobilePhoneJson != null && mobilePhoneJson.isJsonObject()) {
                    mobilePhoneJa = getString(mobilePhoneJson, "ja");
                    mobilePhoneEn = getString(mobilePhoneJson, "en");
                }
            }
        }
    }

    /**
     * Returns the Japanese value when LocaleManager reports Japanese for the application context,
     * else the English one. Either may be null if that pair was not parsed. The three getters
     * below follow the same rule.
     */
    public String getTermsOfUse() {
        if (LocaleManager.isJapanese(Application.getAppContext())) {
            return termsOfUseJa;
        } else {
            return termsOfUseEn;
        }
    }

    public String getPrivacyPolicy() {
        if (LocaleManager.isJapanese(Application.getAppContext())) {
            return privacyPolicyJa;
        } else {
            return privacyPolicyEn;
        }
    }

    public String getDataPolicy() {
        if (LocaleManager.isJapanese(Application.getAppContext())) {
            return dataPolicyJa;
        } else {
            return dataPolicyEn;
        }
    }

    public String getCancelPolicy() {
        if (LocaleManager.isJapanese(Application.getAppContext())) {
            return cancelPolicyJa;
        } else {
            return cancelPolicyEn;
        }
    }

    /**
     * A null context writes nothing. Gson serializes every instance field, private ones included,
     * and apply() updates the in-memory preferences at once while the disk write happens in the
     * background.
     */
    public void saveToPreferences(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        pref.edit()
                .putString(CONFIG_URL_MODEL_INSTANCE, gson.toJson(this))
                .apply();
    }

    /**
     * A null context, or no saved string (the "" default), yields a model with every field null. A
     * saved mdkTokenFetchUrl already carries its trailing "/" and Gson restores it as is, because
     * only the JSON constructor appends the slash, so a reload never adds a second one.
     */
    public static ConfigUrlModel loadFromPreferences(Context context) {
        if (context == null) {
            return new ConfigUrlModel();
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String jsonString = pref.getString(CONFIG_URL_MODEL_INSTANCE, "");
        if (!TextUtils.isEmpty(jsonString)) {
            return gson.fromJson(jsonString, ConfigUrlModel.class);
        } else {
            return new ConfigUrlModel();
        }
    }
}
