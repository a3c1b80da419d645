/*
 * Reads and writes WatchPartyUser records in the default Realm, which is held for the manager's
 * lifetime. Each write runs in its own transaction, and close must end all use of the manager.
 */
package jp.obnovio.android.watchparty;

import io.realm.Realm;

import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconItem;

public class WatchPartyUserManager {
    private final Realm realm;

    public WatchPartyUserManager() {
        // A Realm instance is bound to the thread that opened it, so every method here and close
        // belong on that same thread.
        realm = Realm.getDefaultInstance();
    }

    public void close() {
        realm.close();
    }

    public WatchPartyUser findByProfileId(int profileId) {
        // Returns the first record with that profileId, or null. A returned object stays live only
        // until close is called.
        return realm.where(WatchPartyUser.class)
                .equalTo("profileId", profileId)
                .findFirst();
    }

    private static void saveUserInTransaction(WatchPartyUser watchPartyUser, Realm inRealm) {
        inRealm.insertOrUpdate(watchPartyUser);
    }

    public void saveUserAsync(final WatchPartyUser watchPartyUser) {
        // executeTransaction runs the lambda on the calling thread and commits before it returns.
        realm.executeTransaction(r -> saveUserInTransaction(watchPartyUser, r));
    }

    private static void updateUserInTransaction(WatchPartyUser watchPartyUser, String name, ProfileIconItem item, Realm inRealm) {
        watchPartyUser.setName(name);
        // Without an icon item, only the name changes; the stored icon id and URL keep their
        // previous values.
        if (item != null) {
            watchPartyUser.setIconId(item.getId());
            watchPartyUser.setIconUrl(item.getImageUrl());
        }
        inRealm.insertOrUpdate(watchPartyUser);
    }

    public void updateUserAsync(final WatchPartyUser watchPartyUser, String name, ProfileIconItem item) {
        realm.executeTransaction(r -> updateUserInTransaction(watchPartyUser, name, item, r));
    }
}
