/* Stand-in for the Repro SDK's io.repro.android.user.UserProfileGender. */
package io.repro.android.user;

public enum UserProfileGender {
    MALE,
    FEMALE,
    OTHER
}
