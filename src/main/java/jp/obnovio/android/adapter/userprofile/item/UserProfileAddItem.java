/*
 * A data-free profile list entry whose only content is its UserProfileItem type.
 */
package jp.obnovio.android.adapter.userprofile.item;

public class UserProfileAddItem implements UserProfileItem {
    public UserProfileAddItem() {
        // do nothing.
    }
}
