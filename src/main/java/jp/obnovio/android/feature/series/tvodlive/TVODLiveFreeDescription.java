/*
 * Adapts a free description model into a TVOD live info entry. The title, description and links
 * are all taken from the model once, when the entry is built. The context argument is ignored
 * because nothing is looked up from resources.
 */
package jp.obnovio.android.feature.series.tvodlive;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.model.FreeDescription;
import jp.obnovio.android.model.FreeDescriptionText;

public class TVODLiveFreeDescription extends TVODLiveInfo {

    private final String description;
    private final List<Link> links;
    private final String title;

    public TVODLiveFreeDescription(FreeDescription freeDescription) {
        title = freeDescription.title;
        description = freeDescription.description;
        links = toLinks(freeDescription);
    }

    private static List toLinks(FreeDescription freeDescription) {
        List list = new ArrayList();
        // Iterates the model's links directly, so freeDescription.links must be non-null here.
        // Each link keeps its name and URL.
        for (FreeDescriptionText.Link link : freeDescription.links) {
            list.add(new TVODLiveInfo.Link(link.name, link.url));
        }

        return list;
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public String getDescription(Context context) {
        return description;
    }

    @Override
    public List getLinks() {
        return links;
    }
}
