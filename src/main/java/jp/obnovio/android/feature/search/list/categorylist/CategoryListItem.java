/*
 * Adapts a Link for display: the title comes straight from it, and the URI is parsed from the
 * link's url after StringUtils.normalizeUrl.
 */
package jp.obnovio.android.feature.search.list.categorylist;

import android.net.Uri;

import jp.obnovio.android.model.Link;
import jp.obnovio.android.common.StringUtils;

public class CategoryListItem {
    private final Link link;

    public CategoryListItem(Link link) {
        this.link = link;
    }

    public String getTitle() {
        return link.getTitle();
    }

    public Uri getUri() {
        return Uri.parse(StringUtils.normalizeUrl(link.url));
    }
}
