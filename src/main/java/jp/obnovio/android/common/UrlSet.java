/*
 * Immutable pair of a primary URL and an optional secondary URL, built through a nested Builder.
 * Lombok generates getUrl and getSecondaryUrl, a public Builder(url) constructor for the final
 * field, and a chainable setSecondaryUrl. Usage reads new
 * UrlSet.Builder(u).setSecondaryUrl(s).build(); an unset secondary URL stays null.
 */
package jp.obnovio.android.common;

import jp.obnovio.android.model.BaseModel;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
public final class UrlSet extends BaseModel {
    private final String url;
    private final String secondaryUrl;

    private UrlSet(Builder builder) {
        this.url = builder.url;
        this.secondaryUrl = builder.secondaryUrl;
    }

    @RequiredArgsConstructor(access = AccessLevel.PUBLIC)
    public static class Builder {
        private final String url;
        @Setter
        @Accessors(chain = true)
        private String secondaryUrl;

        public UrlSet build() {
            return new UrlSet(this);
        }
    }
}
