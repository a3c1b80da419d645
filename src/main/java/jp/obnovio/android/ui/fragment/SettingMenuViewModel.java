/*
 * Supplies the settings menu screen with the app version summary, two login and preference checks,
 * and one-shot navigation events. requestProfileSelect pushes a profile-select event through a
 * SingleLiveEvent. The screen observes it through the read-only events LiveData.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.utils.PreferenceUtil;
import jp.obnovio.android.utils.SingleLiveEvent;
import jp.obnovio.android.utils.Utils;

public class SettingMenuViewModel extends ViewModel
{
    /**
     * Private writable side of events. Only this class can emit.
     */
    private final SingleLiveEvent mutableEvents = new SingleLiveEvent<Event>();

    public final LiveData<Event> events = mutableEvents;

    public String getSummary(Context context)
    {
        String version = Utils.getVersionName(context);
        String build = String.valueOf(Utils.getVersionCode(context));
        // Fills the string resource's two format arguments with the version name and the version
        // code.
        return context.getString(R.string.menu_info_summary, version, build);
    }

    /**
     * True whenever PreferenceUtil.isKids reports false for the application instance.
     */
    public boolean isNotificationsDisabled()
    {
        return !PreferenceUtil.isKids(Application.getInstance());
    }

    public boolean isFeatureEnabled()
    {
        return Utils.isLoggedIn();
    }

    public void requestProfileSelect()
    {
        // LiveData.setValue must be called on the main thread.
        mutableEvents.setValue(new ShowProfileSelect(ProfileSelectMode.SETTING));
    }

    public interface Event
    {
    }

    public static class ShowProfileSelect implements Event
    {
        private final ProfileSelectMode mode;

        public ShowProfileSelect(ProfileSelectMode mode)
        {
            this.mode = mode;
        }

        public ProfileSelectMode getMode()
        {
            return mode;
        }
    }
}
