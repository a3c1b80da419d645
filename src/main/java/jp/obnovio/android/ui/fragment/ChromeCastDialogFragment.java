/*
 * Supplies the media route dialogs: the chooser is the default from MediaRouteDialogFactory, while
 * the controller is the instance from ChromeCastDialogCheckDialogFragment.getInstance().
 */
package jp.obnovio.android.ui.fragment;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public class ChromeCastDialogFragment extends MediaRouteDialogFactory
{
    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment()
    {
        return super.onCreateChooserDialogFragment();
    }

    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment()
    {
        return ChromeCastDialogCheckDialogFragment.getInstance();
    }
}
