/*
 * Passcode request kind carrying a user profile and whether the request is for editing it.
 */
package jp.obnovio.android.ui.activity;

import jp.obnovio.android.model.UserProfile;

public class PassCodeProfile extends PassCodeType {
    public final UserProfile userProfile;
    public final boolean isEdit;

    public PassCodeProfile(UserProfile userProfile, boolean isEdit) {
        this.userProfile = userProfile;
        this.isEdit = isEdit;
    }
}
