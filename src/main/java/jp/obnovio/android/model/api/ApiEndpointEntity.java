/*
 * Builds the URLs for the account, auth, session, subscription and access-log calls. Each getter
 * passes a fixed URL through withRoot. That returns it unchanged while root is null, and otherwise
 * moves its path onto root. getAccountProfile fills the profile id placeholder first, then applies
 * the same rewrite.
 */
package jp.obnovio.android.model.api;

public class ApiEndpointEntity {
    /**
     * Placeholder token inside ACCOUNT_PROFILE_SHOW, substituted only by getAccountProfile.
     */
    private static final String REPLACE_ID_STRING = "{profile_id}";

    /**
     * Every constant shares one host-and-api/v1/ prefix, and the gaia ones extend it with gaia/.
     * withRoot matches exactly these two prefixes.
     */
    private static final String ACCOUNT = "https://mapi.prod.video-service.example/api/v1/gaia/account";
    private static final String ACCOUNT_PROFILE_SHOW = "https://mapi.prod.video-service.example/api/v1/gaia/account/profiles/{profile_id}";
    private static final String AUTH = "https://mapi.prod.video-service.example/api/v1/gaia/auth";
    private static final String AUTH_PROFILE = "https://mapi.prod.video-service.example/api/v1/gaia/auth/profile";
    private static final String AUTH_AUTHORIZATIONS_PROFILES = "https://mapi.prod.video-service.example/api/v1/gaia/auth/authorizations/profiles";
    private static final String AUTH_AUTHORIZATIONS_ACCOUNT = "https://mapi.prod.video-service.example/api/v1/gaia/auth/authorizations/account";
    private static final String SESSION_CREATE = "https://mapi.prod.video-service.example/api/v1/sessions/create";
    private static final String SESSION_CLOSE = "https://mapi.prod.video-service.example/api/v1/sessions/close";
    private static final String SESSION_USER_INFO = "https://mapi.prod.video-service.example/api/v1/sessions/get_user_info";
    private static final String SUBSCRIPTION_END_DATE = "https://mapi.prod.video-service.example/api/v1/gaia/account/subscription/end_date";
    private static final String RTOASTER = "https://mapi.prod.video-service.example/api/v1/gaia/analytics/accesslog/series/{id_in_schema}";

    /**
     * The stand-in server root set through the api_endpoint pref; null keeps the hosts above.
     */
    private String root;

    public ApiEndpointEntity() {
    }

    public String getRoot() {
        return root;
    }

    /**
     * With root "X" a slash is added, so AUTH becomes X/gaia/auth and SESSION_CREATE becomes
     * X/api/sessions/create. The gaia replacement must run first because the general api/v1/
     * prefix also begins every gaia URL. Swapping the order would turn AUTH into X/api/gaia/auth.
     */
    private String withRoot(final String url) {
        if (root == null) {
            return url;
        }
        // The slash is appended only when it is missing, so roots "X" and "X/" give the same URLs
        // without a double slash.
        final String base = root.endsWith("/") ? root : root + "/";
        return url.replace("https://mapi.prod.video-service.example/api/v1/gaia/", base + "gaia/")
                .replace("https://mapi.prod.video-service.example/api/v1/", base + "api/");
    }

    public String getAuth() {
        return withRoot(AUTH);
    }

    public String getAccount() {
        return withRoot(ACCOUNT);
    }

    public String getAuthProfile() {
        return withRoot(AUTH_PROFILE);
    }

    public String getAuthAuthorizationsAccount() {
        return withRoot(AUTH_AUTHORIZATIONS_ACCOUNT);
    }

    public String getAuthAuthorizationsProfiles() {
        return withRoot(AUTH_AUTHORIZATIONS_PROFILES);
    }

    public String getSessionCreate() {
        return withRoot(SESSION_CREATE);
    }

    public String getSessionClose() {
        return withRoot(SESSION_CLOSE);
    }

    public String getSessionUserInfo() {
        return withRoot(SESSION_USER_INFO);
    }

    /**
     * The id is inserted before withRoot, so it survives the rewrite. A null profileId makes
     * String.replace throw NullPointerException.
     */
    public String getAccountProfile(final String profileId) {
        return withRoot(ACCOUNT_PROFILE_SHOW.replace(REPLACE_ID_STRING, profileId));
    }

    public String getSubscriptionEndDate() {
        return withRoot(SUBSCRIPTION_END_DATE);
    }

    public String getRtoaster() {
        return withRoot(RTOASTER);
    }
}
