/*
 * Values describing a title's subtitle, dubbing and caption support, derived from a list of
 * language strings and two caption flags.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public enum LanguageSupportType {
    NONE,
    SUB,
    DUB,
    DUB_EN_CAPTION,
    SUB_DUB,
    EN_CAPTION,
    CLOSED_CAPTION;

    /**
     * Never returns null; each branch below ends in a constant.
     */
    @NonNull
    public static LanguageSupportType getLanguageSupportType(@Nullable List<String> languageSupportTypes, boolean hasEnCaption, boolean hasClosedCaption) {
        // Closed captions take priority over everything else, even a non-empty language list.
        if (hasClosedCaption) {
            return CLOSED_CAPTION;
        }

        // A null or empty list gives EN_CAPTION when hasEnCaption is set, otherwise NONE.
        if (languageSupportTypes == null || languageSupportTypes.isEmpty()) {
            if (hasEnCaption) {
                return EN_CAPTION;
            }
            return NONE;
        }

        // Any two entries give SUB_DUB without checking their contents.
        if (languageSupportTypes.size() == 2) {
            return SUB_DUB;
        }
        // A single entry maps by value: ["dub"] with hasEnCaption gives DUB_EN_CAPTION and without
        // it gives DUB; ["sub"] gives SUB.
        if (languageSupportTypes.size() == 1) {
            if (languageSupportTypes.get(0).equals("dub")) {
                if (hasEnCaption) {
                    return DUB_EN_CAPTION;
                }

                return DUB;
            }

            if (languageSupportTypes.get(0).equals("sub")) {
                return SUB;
            }
        }

        // Reached for three or more entries, or for one unrecognized value; all of these give
        // NONE.
        return NONE;
    }
}
