package jp.obnovio.android.ui.fragment;

import java.util.Comparator;
import java.util.Date;

import jp.obnovio.android.model.UserProfile;

/**
 * UserProfileをSortするための比較クラス
 * オーナー優先、その後は生年月日順
 */
public class UserProfileComparator implements Comparator<UserProfile> {

    /**
     * Owners come first. Other profiles with birthdays are ordered by ascending birthdayDate, with
     * ties broken by ascending user_id. A profile without a birthday sorts ahead of one with a
     * birthday.
     */
    @Override
    public int compare(UserProfile uProfileApp, UserProfile uProfileMoreApp) {

        // オーナーはいつも一番目
        if (uProfileApp.userProfileValue.is_owner && !uProfileMoreApp.userProfileValue.is_owner) {
            return -1;
        } else if (uProfileMoreApp.userProfileValue.is_owner && !uProfileApp.userProfileValue.is_owner) {
            return 1;
        } else if (uProfileApp.birthdayDate != null && uProfileMoreApp.birthdayDate != null) {
            // 生年月日で並び替え
            int compare = uProfileApp.birthdayDate.compareTo(uProfileMoreApp.birthdayDate);

            if (compare == 0) {
                // 生年月日が一緒ならユーザIDで比較
                if (uProfileApp.user_id > uProfileMoreApp.user_id) {
                    compare = 1;
                } else {
                    compare = -1;
                }
            }
            return compare;
        } else if (uProfileApp.birthdayDate != null) {
            // 誕生日のないプロフィールを先にする
            return 1;
        } else if (uProfileMoreApp.birthdayDate != null) {
            // 誕生日のないプロフィールを先にする
            return -1;
        } else {
            // どちらも誕生日なし
            return 0;
        }

    }
}
