/*
 * Holds the display title, content, post time, thumbnail and icon fields carried in a Link's
 * values, all as raw strings.
 */
package jp.obnovio.android.model;

public class LinkValue extends BaseModel {
    private static final long serialVersionUID = 7795433332254769434L;

    public String display_title;
    public String content;
    public String post_at;
    public String thumbnail_url;
    public String thumbnail_copyright;
    public String icon_url;

    /**
     * Prints every field, with null fields shown as the text null.
     */
    @Override
    public String toString() {
        return "LinkValue{" +
                "display_title='" + display_title + '\'' +
                ", content='" + content + '\'' +
                ", post_at='" + post_at + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", thumbnail_copyright='" + thumbnail_copyright + '\'' +
                ", icon_url='" + icon_url + '\'' +
                '}';
    }
}
