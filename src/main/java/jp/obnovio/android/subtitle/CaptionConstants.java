/*
 * Maps caption language codes to index constants.
 */
package jp.obnovio.android.subtitle;

public final class CaptionConstants {

    private static final String LANGUAGE_JA = "ja";
    private static final String LANGUAGE_EN = "en";

    public static final int LANGUAGE_INDEX_JA               = 0;
    public static final int LANGUAGE_INDEX_EN               = 1;
    public static final int LANGUAGE_INDEX_OFF              = 2;

    /**
     * Matches "ja" and "en" exactly and case-sensitively; any other code, e.g. "JA" or "fr", maps
     * to the off index 2.
     */
    public static int toLanguageIndex(String language) {
        switch (language) {
            case LANGUAGE_JA:
                return LANGUAGE_INDEX_JA;
            case LANGUAGE_EN:
                return LANGUAGE_INDEX_EN;
            default:
                return LANGUAGE_INDEX_OFF;
        }
    }

}
