package jp.obnovio.android.feature.series.tvodlive;

import android.content.Context;

import java.util.List;

/**
 * An entry of a series' info list: a title, a description and the links shown as buttons under it.
 */
public abstract class TVODLiveInfo {

    public abstract String getTitle(Context context);

    public abstract String getDescription(Context context);

    public abstract List getLinks();

    /**
     * A link button: the name it shows and the url it opens.
     */
    public static class Link {
        public final String name;
        public final String url;

        public Link(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
