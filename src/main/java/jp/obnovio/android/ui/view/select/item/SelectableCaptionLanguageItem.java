/*
 * A selectable caption choice tagged with one of five int language codes, with static converters
 * between that code and MovieSubtitleLanguage. fromCaptionLanguage and toCaptionLanguage are
 * inverses over the five values and throw IllegalArgumentException on anything else.
 * toLanguageType folds the codes into a coarser grouping. Because the item is Serializable, it can
 * be put into a Bundle or Intent along with its code and optional description.
 */
package jp.obnovio.android.ui.view.select.item;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.obnovio.android.enums.MovieSubtitleLanguage;

public class SelectableCaptionLanguageItem extends SelectableItem implements Serializable {

    /**
     * A source-only marker that lets lint check that int arguments annotated with it are one of
     * the five codes below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({JAPANESE, ENGLISH, NONE, CLOSED, FORCED})
    public @interface CaptionLanguage {
    }

    private static final int JAPANESE = 0;
    private static final int ENGLISH = 1;
    private static final int NONE = 2;
    private static final int CLOSED = 3;
    private static final int FORCED = 4;

    private final int captionLanguage;
    /**
     * Set only by the five-argument constructor; with the four-argument one, getDescription
     * returns null.
     */
    @NonNull
    private String description;
    @NonNull
    private final String text;

    public SelectableCaptionLanguageItem(final String text, final boolean selected, final boolean enabled,
                                         final int captionLanguage) {
        super(text, selected, enabled);
        this.captionLanguage = captionLanguage;
        this.text = text;
    }

    public SelectableCaptionLanguageItem(final String text, final boolean selected, final boolean enabled,
                                         final int captionLanguage, String description) {
        this(text, selected, enabled, captionLanguage);
        this.description = description;
    }

    @Override
    public String getText() {
        return text;
    }

    public static MovieSubtitleLanguage fromCaptionLanguage(@CaptionLanguage final int captionLanguage) {
        switch (captionLanguage) {
            case JAPANESE:
                return MovieSubtitleLanguage.JAPANESE;
            case ENGLISH:
                return MovieSubtitleLanguage.ENGLISH;
            case NONE:
                return MovieSubtitleLanguage.NONE;
            case CLOSED:
                return MovieSubtitleLanguage.CLOSED;
            case FORCED:
                return MovieSubtitleLanguage.FORCED;
            default:
                // Any int outside 0 to 4 is rejected here.
                throw new IllegalArgumentException("Unknown captionLanguage : " + captionLanguage);
        }
    }

    /**
     * Maps each enum constant back to the code that fromCaptionLanguage takes, so a round trip
     * returns the starting value.
     */
    public static int toCaptionLanguage(@NonNull final MovieSubtitleLanguage movieSubtitleLanguage) {
        switch (movieSubtitleLanguage) {
            case JAPANESE:
                return JAPANESE;
            case ENGLISH:
                return ENGLISH;
            case NONE:
                return NONE;
            case CLOSED:
                return CLOSED;
            case FORCED:
                return FORCED;
            default:
                throw new IllegalArgumentException("Unknown MovieSubtitleLanguage : " + movieSubtitleLanguage);
        }
    }

    /**
     * The language type of a caption code, for the order of caption tracks: 0 Japanese (closed
     * captions are Japanese ones), 1 English, -1 none.
     */
    public static int toLanguageType(@CaptionLanguage final int captionLanguage) {
        switch (captionLanguage) {
            case JAPANESE:
            case CLOSED:
                return 0;
            case ENGLISH:
                return 1;
            // NONE, FORCED and any unknown value map to -1 instead of throwing.
            default:
                return -1;
        }
    }

    public int getCaptionLanguage() {
        return captionLanguage;
    }

    public String getDescription() {
        return description;
    }
}
