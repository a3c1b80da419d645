/*
 * Holds the addresses of five text documents. Each method picks the Japanese file when its flag is
 * true and the English one otherwise.
 */
package jp.obnovio.android.common;

public final class UrlConstants {
    /**
     * Both variants share one directory and differ only in the language suffix before the
     * extension.
     */
    public static String storeTermsOfUseUrl(boolean japanese) {
        return japanese ? "https://static.example/v1/lr/common/files/text/store_terms_of_use_ja.txt"
                : "https://static.example/v1/lr/common/files/text/store_terms_of_use_en.txt";
    }

    public static String storePrivacyPolicyUrl(boolean japanese) {
        return japanese ? "https://static.example/v1/lr/common/files/text/store_privacy_policy_ja.txt"
                : "https://static.example/v1/lr/common/files/text/store_privacy_policy_en.txt";
    }

    public static String dataPolicyUrl(boolean japanese) {
        return japanese ? "https://static.example/v1/lr/common/files/text/data_policy_ja.txt"
                : "https://static.example/v1/lr/common/files/text/data_policy_en.txt";
    }

    /**
     * No network access happens here; the string is only returned, and fetching or showing it is
     * left to the caller.
     */
    public static String paymentServicesActUrl(boolean japanese) {
        return japanese ? "https://static.example/v1/lr/common/files/text/payment_services_act_ja.txt"
                : "https://static.example/v1/lr/common/files/text/payment_services_act_en.txt";
    }

    public static String storeActUrl(boolean japanese) {
        return japanese ? "https://static.example/v1/lr/common/files/text/store_act_ja.txt"
                : "https://static.example/v1/lr/common/files/text/store_act_en.txt";
    }
}
