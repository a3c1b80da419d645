/*
 * Holds the profile selection settings as one serializable value, so they can travel in a single
 * intent extra that UserSelectActivity reads in onCreate. All fields are final and copied once
 * from a Builder.
 */
package jp.obnovio.android.ui.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import jp.obnovio.android.ui.view.HuluToast;

public class UserSelectInfo implements Serializable {
    @UserSelectActivity.ProfileMode
    public final int profileMode;
    public final boolean clearTask;
    @Nullable
    public final String intentData;
    @Nullable
    public final String profileId;
    @Nullable
    public final HuluToast.ToastInfo toastInfo;
    public final boolean isKidsSelectable;

    private UserSelectInfo(@NonNull final Builder builder) {
        profileMode = builder.profileMode;
        clearTask = builder.clearTask;
        intentData = builder.intentData;
        profileId = builder.profileId;
        toastInfo = builder.toastInfo;
        isKidsSelectable = builder.isKidsSelectable;
    }

    /**
     * Only profileMode and the kids flag can be set here. clearTask stays false, and intentData,
     * profileId and toastInfo stay null.
     */
    public static class Builder {
        private final int profileMode;
        private boolean clearTask;
        private String intentData;
        private String profileId;
        private HuluToast.ToastInfo toastInfo;
        /**
         * Defaults to true, matching the default UserSelectActivity uses when this object is
         * absent.
         */
        private boolean isKidsSelectable = true;

        public Builder(int profileMode) {
            this.profileMode = profileMode;
        }

        public Builder setKidsSelectable(boolean kidsSelectable) {
            isKidsSelectable = kidsSelectable;
            return this;
        }

        public UserSelectInfo build() {
            return new UserSelectInfo(this);
        }
    }
}
