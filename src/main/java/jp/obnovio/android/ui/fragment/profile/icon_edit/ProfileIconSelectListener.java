/*
 * Callback that receives the profile icon item the user picked.
 */
package jp.obnovio.android.ui.fragment.profile.icon_edit;

public interface ProfileIconSelectListener {
    void onProfileIconSelected(final ProfileIconItem item);
}
