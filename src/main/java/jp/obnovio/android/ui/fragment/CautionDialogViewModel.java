/*
 * Keeps the caution message and the live flag in a view model so they survive configuration
 * changes, and resolves the title and labels against whatever Context each caller passes, so no
 * Context is held.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import jp.obnovio.android.R;

/**
 * Holds the message, gives the title and picks the button labels. isTvodLive chooses between two
 * pairs of string resources.
 */
public class CautionDialogViewModel extends ViewModel {
    @NonNull
    public final String message;
    /**
     * Fixed at construction; true picks f5 and q0, false picks e5 and w0.
     */
    private final boolean isTvodLive;

    public CautionDialogViewModel(@NonNull String message, boolean isTvodLive) {
        this.message = message;
        this.isTvodLive = isTvodLive;
    }

    /**
     * The same title that the full-screen cautions document carries.
     */
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.g5);
    }

    public String getConfirmLabel(@NonNull Context context) {
        return context.getString(isTvodLive ? R.string.f5 : R.string.e5);
    }

    public String getCancelLabel(@NonNull Context context) {
        return context.getString(isTvodLive ? R.string.q0 : R.string.w0);
    }

    /**
     * Needed because ViewModelProvider's default factory can only call a no-argument constructor.
     * create ignores modelClass and always builds a CautionDialogViewModel, so this factory is
     * only valid for requests of that class.
     */
    public static class Factory implements ViewModelProvider.Factory {
        @NonNull
        private final String message;
        private final boolean isTvodLive;

        public Factory(@NonNull String message, boolean isTvodLive) {
            this.message = message;
            this.isTvodLive = isTvodLive;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new CautionDialogViewModel(message, isTvodLive);
        }
    }
}
