/*
 * Pairs one hierarchy type with the language support type it reports, taken once at construction,
 * and keeps a mutable checked flag.
 */
package jp.obnovio.android.adapter;

import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LanguageSupportType;

public class SeasonEpisodeTitleItem {
    public final LanguageSupportType languageSupportType;
    public final HierarchyType hierarchyType;
    public boolean checked;

    public SeasonEpisodeTitleItem(HierarchyType type, boolean checked) {
        this.hierarchyType = type;
        this.languageSupportType = type.getLanguageSupportType();
        this.checked = checked;
    }
}
