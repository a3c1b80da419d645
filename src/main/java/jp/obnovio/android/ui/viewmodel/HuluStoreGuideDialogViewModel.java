/*
 * Data-binding model for a guide dialog that copies a title and description from
 * HuluStoreGuideDialogParams once at construction, turning nulls into empty strings.
 */
package jp.obnovio.android.ui.viewmodel;

import androidx.databinding.BaseObservable;

import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.ui.fragment.HuluStoreGuideDialogParams;

public class HuluStoreGuideDialogViewModel extends BaseObservable {

    private String title;
    private String message;

    public HuluStoreGuideDialogViewModel(HuluStoreGuideDialogParams params) {
        setTitle(StringUtils.nullToEmpty(params.getTitle()));
        // The params' description is exposed as the message.
        setMessage(StringUtils.nullToEmpty(params.getDescription()));
    }

    private void setMessage(String message) {
        this.message = message;
        notifyPropertyChanged(19);
    }

    private void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(89);
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
