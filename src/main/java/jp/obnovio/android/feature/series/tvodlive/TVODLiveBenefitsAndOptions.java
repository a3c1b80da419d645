/*
 * Adapts a benefits-and-options model into a TVOD live info entry. The title is a fixed string
 * resource, and the description and links are copied from the model when it is built. Each model
 * link becomes a TVODLiveInfo.Link that keeps its name and URL.
 */
package jp.obnovio.android.feature.series.tvodlive;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.model.BenefitsAndOptions;
import jp.obnovio.android.utils.CollectionUtils;

public class TVODLiveBenefitsAndOptions extends TVODLiveInfo {
    private final String description;
    private final List<Link> links;

    public TVODLiveBenefitsAndOptions(BenefitsAndOptions benefitsAndOptions) {
        description = benefitsAndOptions.description;
        links = toLinks(benefitsAndOptions);
    }

    private static List toLinks(BenefitsAndOptions benefitsAndOptions) {
        List list = new ArrayList();
        // A null link list on the model gives an empty link list here.
        for (BenefitsAndOptions.Link link : (List<BenefitsAndOptions.Link>) CollectionUtils.nullToEmpty(benefitsAndOptions.links)) {
            list.add(new Link(link.name, link.url));
        }

        return list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.benefits);
    }

    @Override
    public String getDescription(Context context) {
        // Trims whitespace from the description each time it is read. A null description stays
        // null.
        return description != null ? description.trim() : null;
    }

    @Override
    public List getLinks() {
        return links;
    }
}
