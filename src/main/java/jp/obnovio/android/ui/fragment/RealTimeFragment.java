/*
 * Shows a canvas screen, "realtime" by default, whose title and tab-top flag come from its
 * arguments, and hides the back button at the top of a tab. On top of the base canvas behaviour it
 * adds analytics. Screen appearance is logged as a kids or a regular title depending on a
 * preference. Thumbnail clicks are logged with their category and item positions, and thumbnail
 * events carry a bundle with the screen and service names, where masthead items also get their own
 * event. Every item click logs a content event before the base class handles it. Sign-up tracking
 * runs on start while the screen is user-visible and again whenever it becomes visible.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.view.View;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.adapter.MastheadPagerAdapter;
import jp.obnovio.android.adapter.holder.LandscapeThumbnailViewHolder;
import jp.obnovio.android.adapter.holder.PortraitThumbnailViewHolder;
import jp.obnovio.android.firebaseanalytics.FAEventManager;
import jp.obnovio.android.firebaseanalytics.FAScreenManager;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventTrackingParams;
import jp.obnovio.android.ui.activity.TopActivity;
import jp.obnovio.android.utils.HLAnalyticsUtil;
import jp.obnovio.android.utils.HLReproEventUtils;
import jp.obnovio.android.utils.PreferenceUtil;

public class RealTimeFragment extends CanvasFragment {

	public static final String realTimeLogTag = "RealTimeFragment";
	private String title;
	private boolean isTabTop;

	/**
	 * Uses "realtime" as the canvas.
	 */
	public static RealTimeFragment newInstance(String title, boolean isTabTop) {
		return RealTimeFragment.newInstanceWithCanvas(title, isTabTop, "realtime");
	}

	public static RealTimeFragment newInstanceWithCanvas(String title, boolean isTabTop, String canvas) {
		Bundle args = new Bundle();

		RealTimeFragment fragment = new RealTimeFragment();
		args.putString("TITLE_KEY", title);
		args.putString("CANVAS_KEY", canvas);
		args.putBoolean("is_tab_top", isTabTop);
		fragment.setArguments(args);
		return fragment;
	}

	protected String getCanvasTitle() {
		return title;
	}

	protected String getCanvasHeaderTitle() {
		return title;
	}

	protected String getCanvasTag() {
		return realTimeLogTag;
	}

	public String getScreenName() {
		return getString(R.string.fa_screen_tab_realtime);
	}

	@Override
	public void onStart() {
		super.onStart();
		if(getUserVisibleHint()){
			trackReproScreen();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			if(args.containsKey("TITLE_KEY")){
				// Read only in onViewCreated, so getCanvasTitle and getCanvasHeaderTitle return
				// null before the view exists.
				title = args.getString("TITLE_KEY");
			}
			if (args.containsKey("is_tab_top")) {
				isTabTop = args.getBoolean("is_tab_top");
			}
		}

		// At the top of a tab the back button is hidden, provided the layout contains one.
		if (isTabTop) {
			View backButton = view.findViewById(R.id.back_button);
			if (backButton != null) {
				backButton.setVisibility(View.GONE);
			}
		}
	}

	protected boolean isCanvasHeaderEnabled() {
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			trackReproScreen();
		}
	}

	protected void trackScreenAppear() {
		if (getContext() == null) {
			return;
		}

		// The kids preference selects the kids title tracker over the regular one.
		if (PreferenceUtil.isKids(Application.getAppContext())) {
			HLAnalyticsUtil.trackKidsScreenTitle(getActivity());
		} else {
			HLAnalyticsUtil.trackScreenTitle(getActivity());
		}
		FAScreenManager.trackScreen(getActivity(), getScreenName());
	}

	protected void trackItemClickEvent(Object event, EventTrackingParams params) {
		if (params != null && params.tag != null) {
			String tag = params.tag;
			// Only landscape and portrait thumbnail clicks are logged, using the kids or the
			// regular position variant.
			if (tag.equals(LandscapeThumbnailViewHolder.TAG) || tag.equals(PortraitThumbnailViewHolder.TAG)) {
				if (PreferenceUtil.isKids(Application.getAppContext())) {
					HLAnalyticsUtil.trackEventWithSeriesPositions(getContext(), params.itemCategory, params.itemName, params.categoryPosition, params.itemPosition);
				} else {
					HLAnalyticsUtil.trackEventWithSeriesPosition2(getContext(), params.itemCategory, params.itemName, params.categoryPosition, params.itemPosition);
				}
			}
		}
	}

	protected void trackThumbnailEvent(Object event, EventTrackingParams params) {
		if(event instanceof BaseModel) {
			if(params != null && params.tag != null) {
				// In store mode no thumbnail analytics are sent at all.
				if(!isStoreMode()){
					String tag = params.tag;
					Bundle firebaseAnalyticsParams = ((BaseModel) event).getFirebaseAnalyticsParams();
					firebaseAnalyticsParams.putString("screen_name", getScreenName());
					firebaseAnalyticsParams.putString("service_name", isStoreMode() ?
					        "HuluStore" : "Hulu");

					// A masthead item logs an extra masthead event with its position, other trays
					// record their category as the tray area, and both then send event 402 with
					// the screen name.
					if(tag.equals(MastheadPagerAdapter.TAG)) {
						firebaseAnalyticsParams.putString("masthead_area", String.valueOf(params.itemPosition));
						FAEventManager.logEvent(getString(R.string.fa_event_masthead), firebaseAnalyticsParams);
					} else {
						firebaseAnalyticsParams.putString("tray_area_name", params.itemCategory);
					}
					FAEventManager.sendWithScreen(402, firebaseAnalyticsParams, getScreenName());
				}
			}
		}
	}

	protected void onItemTracked(EventTrackingParams params) {}

	@Override
	public void onItemClicked(BaseModel event) {
		// The content event is logged before the base class handles the click.
		trackContentEvent(event);
		super.onItemClicked(event);
	}

	private void trackContentEvent(Object event) {
		Bundle params = new Bundle();
		// Only episodes add a name and an asset id; other models log just the screen and service
		// names.
		if(event instanceof EpisodeMeta) {
			EpisodeMeta episode = (EpisodeMeta) event;
			params.putString("episode_name", episode.name.getValue());
			params.putString("asset_id", episode.getAssetId());
		}
		params.putString("screen_name", getScreenName());
		params.putString("service_name", isStoreMode() ?
				"HuluStore" : "Hulu");

		FAEventManager.logEvent(getString(R.string.fa_event_content), params);
	}

	/**
	 * True when the host is the store version of TopActivity.
	 */
	private boolean isStoreMode() {
		// False whenever the host is not a TopActivity.
		return getActivity() instanceof TopActivity && ((TopActivity) getActivity()).isStore();
	}

	private void trackReproScreen() {
		// Skipped when detached, since there is no context.
		if (getContext() != null) {
			HLReproEventUtils.trackSignUp(getContext());
		}
	}
}
