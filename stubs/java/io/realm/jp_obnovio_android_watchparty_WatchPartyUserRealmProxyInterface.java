/* Stand-in for the accessor interface that Realm's annotation processor generates for jp.obnovio.android.watchparty.WatchPartyUser. */
package io.realm;

public interface jp_obnovio_android_watchparty_WatchPartyUserRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String id);

    int realmGet$profileId();

    void realmSet$profileId(int profileId);

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$iconUrl();

    void realmSet$iconUrl(String iconUrl);

    int realmGet$iconId();

    void realmSet$iconId(int iconId);
}
