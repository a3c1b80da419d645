/*
 * Start-screen view model whose title is the S2 string when Utils.isAladdinTypeModel() holds and
 * T2 otherwise, and whose enabled flag starts at false.
 */
package jp.obnovio.android.ui.viewmodel.start;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.obnovio.android.R;
import jp.obnovio.android.utils.Utils;

public class AndroidTvStartViewModel extends StartViewModel {
    /**
     * Read-only view of enabledSource, so only this class can change the value.
     */
    public final LiveData<Boolean> enabled;

    private final MutableLiveData<Boolean> enabledSource = new MutableLiveData<>(false);

    public AndroidTvStartViewModel() {
        enabled = enabledSource;
    }

    @Override
    public String getTitle(Context context) {
        if (Utils.isAladdinTypeModel()) {
            return context.getResources().getString(R.string.S2);
        } else {
            return context.getResources().getString(R.string.T2);
        }
    }
}
