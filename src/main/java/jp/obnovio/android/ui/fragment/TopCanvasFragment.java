/*
 * Specializes the canvas page for the top screen. When isHomeCanvas() is true it supplies its own
 * title and screen name, and otherwise it defers to CanvasFragment. Every instance reports the
 * same shared canvas key. Screen, item-click and category-view tracking read the kids-profile
 * preference on each call and pick the kids-top or regular-top variant of the matching
 * HLAnalyticsUtil call.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MastheadPagerAdapter;
import jp.obnovio.android.adapter.holder.LandscapeThumbnailViewHolder;
import jp.obnovio.android.adapter.holder.PortraitThumbnailViewHolder;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.model.Advertising;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.PreferenceUtil;

public class TopCanvasFragment extends CanvasFragment {
    private String title;

    /**
     * A page of the phone top: the canvas that its category's link names, or the home canvas when
     * it names none, under the category's title.
     */
    public static TopCanvasFragment newInstance(String title, String canvasKey, boolean isAppLaunchProcess) {
        TopCanvasFragment fragment = new TopCanvasFragment();
        // A throwaway CanvasFragment is built only for its argument bundle, so this subclass
        // carries the same arguments as the base factory would set.
        fragment.setArguments(CanvasFragment.newInstance(title, canvasKey, isAppLaunchProcess).getArguments());
        return fragment;
    }

    @Override
    protected String getTitle() {
        if (isHomeCanvas()) {
            // The title is cached after the first lookup, so only that first call needs getString,
            // which needs the fragment attached to a context.
            if (this.title == null) {
                this.title = getString(R.string.headernav_home);
            }

            return this.title;
        } else {
            return super.getTitle();
        }
    }

    @Override
    protected String getScreenName() {
        if (isHomeCanvas()) {
            // A fixed literal, so the home screen name reported to analytics does not follow the
            // string resources the title uses.
            return "ホーム";
        } else {
            return super.getScreenName();
        }
    }

    @Override
    protected String getCanvasKey() {
        // The shared constant is returned for every instance, not a per-instance value.
        return CanvasFragment.CANVAS_KEY;
    }

    @Override
    protected void trackScreen() {

        // A detached fragment returns here, so no tracking call is sent for it.
        if (getContext() == null) {
            return;
        }

        String screenName = getScreenName();

        // Kids profiles are tracked on the kids top's screen, every other profile on the top's; both
        // with the profile.
        if (PreferenceUtil.isKids(Application.getInstance())) {
            HLAnalyticsUtil.trackScreen732(getActivity(), screenName);
        } else {
            HLAnalyticsUtil.trackScreen731(getActivity(), screenName);
        }
        // Firebase gets the same screen name on both branches.
        FAScreenManager.trackScreen(getActivity(), screenName);
    }

    @Override
    protected void trackItemClick(Object item, EventTrackingParams trackingParams) {
        // A missing tag means the source of the click is unknown, so nothing is sent.
        if (trackingParams == null || trackingParams.tag == null) {
            return;
        }

        if (trackingParams.tag.equals(MastheadPagerAdapter.TAG)) {
            // The name stays null for a masthead item that is neither Meta nor Advertising, and
            // that null is still sent.
            String name = null;
            if (item instanceof Meta) {
                name = ((Meta) item).name.getValue();
            } else if (item instanceof Advertising) {
                name = ((Advertising) item).name;
            }

            if (PreferenceUtil.isKids(Application.getInstance())) {
                HLAnalyticsUtil.trackEvent732Category648(getContext(), trackingParams.navigation, name, trackingParams.itemPosition);
            } else {
                HLAnalyticsUtil.trackEvent731Category648(getContext(), trackingParams.navigation, name, trackingParams.itemPosition);
            }
        } else if (trackingParams.tag.equals(LandscapeThumbnailViewHolder.TAG) ||
                trackingParams.tag.equals(PortraitThumbnailViewHolder.TAG)) {

            // Thumbnail clicks take their category and name from the tracking params, not from the
            // item. A tag matching none of these branches sends nothing.
            if (PreferenceUtil.isKids(Application.getInstance())) {
                HLAnalyticsUtil.trackEvent732Category665(getContext(), trackingParams.navigation,
                        trackingParams.itemCategory, trackingParams.itemName,
                        trackingParams.categoryPosition, trackingParams.itemPosition);
            } else {
                HLAnalyticsUtil.trackEvent731Category665(getContext(), trackingParams.navigation,
                        trackingParams.itemCategory, trackingParams.itemName,
                        trackingParams.categoryPosition, trackingParams.itemPosition);
            }
        }
    }

    @Override
    protected void trackCategoryView(EventTrackingParams eventTrackingParams) {
        if (eventTrackingParams == null) {
            return;
        }

        if (PreferenceUtil.isKids(Application.getInstance())) {
            HLAnalyticsUtil.trackEvent732Category650(getContext(), eventTrackingParams.navigation,
                    eventTrackingParams.itemCategory, eventTrackingParams.categoryPosition);
        } else {
            HLAnalyticsUtil.trackEvent731Category650(getContext(), eventTrackingParams.navigation,
                    eventTrackingParams.itemCategory, eventTrackingParams.categoryPosition);
        }
    }

}
