/*
 * Stores a watch-party participant in Realm: a string id, a profile number, a display name, and an
 * icon given by URL and by number. The public getters and setters route through the realmGet$ and
 * realmSet$ methods. When Realm hands out a generated proxy subclass, its overridden accessors
 * read and write the database instead of these plain fields.
 */
package jp.obnovio.android.watchparty;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_obnovio_android_watchparty_WatchPartyUserRealmProxyInterface;

public class WatchPartyUser extends RealmObject
        implements jp_obnovio_android_watchparty_WatchPartyUserRealmProxyInterface {
    private String id;

    // プロフィールID
    private int profileId;

    private String name;

    private String iconUrl;

    private int iconId;

    /**
     * A Realm proxy needs its object context injected at construction. A plain instance created
     * with new skips this and stays unmanaged.
     */
    public WatchPartyUser() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    /**
     * WatchPartyUserManager looks users up by the field name "profileId", so renaming that field
     * breaks the query.
     */
    public int getProfileId() {
        return realmGet$profileId();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getIconUrl() {
        return realmGet$iconUrl();
    }

    public int getIconId() {
        return realmGet$iconId();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setProfileId(int profileId) {
        realmSet$profileId(profileId);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setIconUrl(String iconUrl) {
        realmSet$iconUrl(iconUrl);
    }

    public void setIconId(int iconId) {
        realmSet$iconId(iconId);
    }

    /**
     * Plain-field accessors used while the object is unmanaged; each public getter and setter
     * above delegates here.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public int realmGet$profileId() {
        return profileId;
    }

    @Override
    public void realmSet$profileId(int profileId) {
        this.profileId = profileId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$iconUrl() {
        return iconUrl;
    }

    @Override
    public void realmSet$iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public int realmGet$iconId() {
        return iconId;
    }

    @Override
    public void realmSet$iconId(int iconId) {
        this.iconId = iconId;
    }
}
