/*
 * Wraps a title-type string given at construction and answers which of the known modes it is, each
 * query being an exact, case-sensitive string comparison.
 */
package jp.obnovio.android.model;

/**
 * タイトルの文字列を指定する
 */
public final class TitleType extends BaseModel {
    /**
     * Set to "default" by the no-argument constructor; a null from the other constructor makes
     * every is* query return false, since each comparison is called on the literal.
     */
    private final String titleType;

    /**
     * default title type.
     */
    TitleType() {
        this("default");
    }

    /**
     * default title type.
     */
    public boolean isDefault() {
        return "default".equals(titleType);
    }

    public boolean isDisplayName() {
        return "display_name".equals(titleType);
    }

    /**
     * タイトルなし
     */
    public boolean isHidden() {
        return "hidden".equals(titleType);
    }

    /**
     * とんびが鷹を生む
     */
    public boolean isFullName() {
        return "full_name".equals(titleType);
    }

    /**
     * 第３話 とんびが鷹を生む
     */
    public boolean isNumberName() {
        return "number_name".equals(titleType);
    }

    /**
     * とんびが鷹を生む／第３話
     */
    public boolean isNumberNameWithSeriesName() {
        return "number_name_with_series_name".equals(titleType);
    }

    /**
     * とんびが鷹を生む
     */
    public boolean isShortName() {
        return "short_name".equals(titleType);
    }

    /**
     * Package-private, so only code in this package can pick a type; any string is accepted, and
     * one outside the known set matches none of the queries.
     */
    TitleType(String titleType) {
        this.titleType = titleType;
    }
}
