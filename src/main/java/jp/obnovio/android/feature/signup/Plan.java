/*
 * Two plans a signup can carry, stored as serializable enum values.
 */
package jp.obnovio.android.feature.signup;

import java.io.Serializable;

public enum Plan implements Serializable {
    SVOD_TVOD,

    TVOD;
}
