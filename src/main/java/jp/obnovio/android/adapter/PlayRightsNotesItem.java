/*
 * Immutable list element holding notes text, which the play-rights adapter shows in a notes row.
 */
package jp.obnovio.android.adapter;

import androidx.annotation.NonNull;

/**
 * 再生権利一覧の注釈アイテム.
 */
public class PlayRightsNotesItem implements PlayRightsItem {

    private final String notes;

    public PlayRightsNotesItem(@NonNull String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }
}
