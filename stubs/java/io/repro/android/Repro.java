/* Stand-in for the Repro SDK's io.repro.android.Repro (analytics; no registry serves the SDK): it accepts the calls and sends nothing; it keeps the push token it is given. */
package io.repro.android;

import java.util.Date;
import java.util.Map;

import io.repro.android.tracking.AddToWishlistProperties;
import io.repro.android.tracking.SearchProperties;
import io.repro.android.tracking.ViewContentProperties;
import io.repro.android.user.UserProfileGender;

public final class Repro {

    private Repro() {
    }

    public static void setUserID(String userId) {
    }

    /** The device's push token, which the SDK sends with the user's next session. */
    private static String pushRegistrationId;

    public static void setPushRegistrationID(String registrationId) {
        pushRegistrationId = registrationId;
    }

    public static void setStringUserProfile(String key, String value) {
    }

    public static void setIntUserProfile(String key, int value) {
    }

    public static void setDateUserProfile(String key, Date value) {
    }

    public static void setUserGender(UserProfileGender gender) {
    }

    public static void track(String eventName) {
    }

    public static void track(String eventName, Map<String, Object> properties) {
    }

    public static void trackViewContent(String contentId, ViewContentProperties properties) {
    }

    public static void trackAddToWishlist(AddToWishlistProperties properties) {
    }

    public static void trackSearch(SearchProperties properties) {
    }
}
