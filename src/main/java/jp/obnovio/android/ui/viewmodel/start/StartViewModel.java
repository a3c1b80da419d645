/*
 * Base for start-screen view models; each subclass resolves its title through the given Context.
 */
package jp.obnovio.android.ui.viewmodel.start;

import android.content.Context;

import androidx.lifecycle.ViewModel;

public abstract class StartViewModel extends ViewModel {

    public abstract String getTitle(Context context);
}
