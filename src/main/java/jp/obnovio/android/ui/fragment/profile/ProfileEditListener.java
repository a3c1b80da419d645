/*
 * Parent-fragment callbacks for starting icon editing and finishing a profile add or delete.
 */
package jp.obnovio.android.ui.fragment.profile;

public interface ProfileEditListener {

    void onProfileIconEditStarted();
    void onProfileEditFinished();
}
