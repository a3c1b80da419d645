/*
 * A TVOD live info entry for notes. It has a fixed caution title from resources, a description
 * passed straight through, and no links.
 */
package jp.obnovio.android.feature.series.tvodlive;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import jp.obnovio.android.R;

public class TVODLiveNotes extends TVODLiveInfo {
    private final String description;

    public TVODLiveNotes(String description) {
        this.description = description;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.caution);
    }

    @Override
    public String getDescription(Context context) {
        return description;
    }

    @Override
    public List getLinks() {
        // Returns an immutable empty list, so the adapter adds no link buttons for notes.
        return Collections.emptyList();
    }
}
