/*
 * Data-binding model for a feature list header. bind copies a Meta's thumbnail URL, name and
 * description into fields, turning nulls into empty strings, and each setter notifies binding
 * listeners with its own fixed property id so bound views refresh.
 */
package jp.obnovio.android.ui.viewmodel;

import androidx.databinding.BaseObservable;

import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.model.Meta;

public class FeatureListHeaderViewModel extends BaseObservable {
    private String description;
    private String thumbnailUrl;
    private String name;

    private void setDescription(String description) {
        this.description = description;
        notifyPropertyChanged(19);
    }

    private void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        notifyPropertyChanged(27);
    }

    private void setName(String name) {
        this.name = name;
        notifyPropertyChanged(89);
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * meta.name and meta.description must be non-null, since getText is called on each; only the
     * texts themselves may be null.
     */
    public void bind(Meta meta) {
        setThumbnailUrl(StringUtils.nullToEmpty(meta.getThumbnailUrl()));
        setName(StringUtils.nullToEmpty(meta.name.getText()));
        setDescription(StringUtils.nullToEmpty(meta.description.getText()));
    }
}
