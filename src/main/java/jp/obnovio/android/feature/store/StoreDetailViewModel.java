/*
 * Backs a paged store screen. It loads pages of 40 metas through StoreUseCase, keeps the cards
 * gathered so far, and reports each change to the UI as an Event on eventsLiveData, while
 * isLoading shows whether a request is in flight. The detail type chooses the request: the rental
 * store, or the entitled episodes of one series. refresh starts a load after dropping any pending
 * request and clearing the list, and onFocusChanged starts further loads as focus nears the end of
 * the loaded rows. Results are delivered on the main thread before the cards, total count and
 * loading flag change.
 */
package jp.obnovio.android.feature.store;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.common.SingleLiveEvent;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.CardItem;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.NavMenuItemSettingEntity;
import jp.obnovio.android.model.NavMenuSetting;
import jp.obnovio.android.model.NavMenuType;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.model.SeriesMeta;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StoreDetailViewModel extends ViewModel {
	private static final String TAG = "StoreDetailViewModel";

	private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
	public final LiveData<Boolean> isLoading = loading;

	private final SingleLiveEvent<Event> events = new SingleLiveEvent<>();
	public final LiveData<Event> eventsLiveData = events;

	private final List<CardItem> items = new ArrayList<>();
	private final CompositeSubscription subscriptions = new CompositeSubscription();
	private final StoreDetail detail;
	/**
	 * -1 means no response has arrived since the last reset, and isAllLoaded treats it as an
	 * unknown total that is never reached.
	 */
	private int totalCount = -1;

	public StoreDetailViewModel(@NonNull StoreDetail detail) {
		this.detail = detail;
	}

	private static List<CardItem> convertToCards(@NonNull List<Meta> metas) {
		List<CardItem> list = new ArrayList<>();
		for (Meta meta : metas) {
			list.add(new CardItem(meta));
		}
		return list;
	}

	/**
	 * Also runs after an empty page. ClearItems tells the observer to drop every row it shows, so
	 * the UI and the items list empty together.
	 */
	private void resetItems() {
		totalCount = -1;
		items.clear();
		events.setValue(new ClearItems());
	}

	/**
	 * The page comes from the item count when the request is built, so it must be called only
	 * after the previous page's cards were added.
	 */
	private Single<StoreUseCase.Response> createLoadRequest() {
		int page = getNextPage();

		if (detail.type instanceof StoreDetail.Series) {
			return StoreUseCase.getInstance().fetchRentalStore(page);
		} else if (detail.type instanceof StoreDetail.Episode) {
			int seriesMetaId = ((StoreDetail.Episode) detail.type).seriesMetaId;
			return StoreUseCase.getInstance().fetchSeriesEpisodes(seriesMetaId, page, true);
		} else {
			throw new IllegalArgumentException("Unhandled store detail type!:" + detail.type);
		}
	}

	private @IntRange(from = 0) int getItemCount() {
		return items.size();
	}

	/**
	 * Integer division of the loaded count: 0 or 40 items give page 1, 80 items give 2, and 45
	 * items also give 1.
	 */
	private @IntRange(from = 0) int getLastPage() {
		return getItemCount() > 0 ? (getItemCount() / 40) : 1;
	}

	/**
	 * One past the pages already held: 0 items give 1, 40 give 2, and 45 give 2, because a partial
	 * page does not advance the count.
	 */
	private @IntRange(from = 1) int getNextPage() {
		return getItemCount() > 0 ? (getItemCount() / 40) + 1 : 1;
	}

	/**
	 * Returns the empty-image URL of the first STORE entry in the saved navigation settings,
	 * chosen by whether the app locale is Japanese. It returns null when no settings are saved or
	 * no entry is STORE.
	 */
	@Nullable
	private String getStoreNavLabel() {
		Context context = Application.getAppContext();
		NavMenuSetting navMenuSetting = PreferenceUtil.getNavMenuSetting(context);
		if (navMenuSetting == null) return null;

		for (NavMenuItemSettingEntity entity : navMenuSetting.getNavMenuItemSettings()) {
			if (entity.getNavMenuType() == NavMenuType.STORE) {
				return entity.getEmptyImageUrl(LocaleManager.isJapanese(context));
			}
		}

		return null;
	}

	private boolean isAllLoaded() {
		return (totalCount >= 0) && (getItemCount() >= totalCount);
	}

	private void onLoadSuccess(StoreUseCase.Response response) {
		loading.setValue(false);

		// TotalCountUpdated is sent only when the server total differs from the held value. The
		// first response after a reset always differs from -1 unless the server also reports -1.
		if (totalCount != response.totalCount) {
			totalCount = response.totalCount;
			events.setValue(new TotalCountUpdated(totalCount));
		}

		List<CardItem> cards = convertToCards(response.metas);
		// An empty page sends the empty-image event first and then resets. ClearItems therefore
		// follows LoadEmptyImage, and totalCount is back to -1 afterwards.
		if (cards.isEmpty()) {
			GoogleAnalyticsApi.sendPage(new PageInfo("\u30ec\u30f3\u30bf\u30eb/\u8cfc\u5165\uff5c\u8cfc\u5165\u524d"));
			events.setValue(new LoadEmptyImage(getStoreNavLabel()));
			resetItems();
		} else {
			GoogleAnalyticsApi.sendPage(new PageInfo("\u30ec\u30f3\u30bf\u30eb/\u8cfc\u5165\uff5c\u30ec\u30f3\u30bf\u30eb/\u8cfc\u5165\u6e08\u307f"));
			// Each meta is handed to DataManager before the cards are added to the list.
			cacheMetas(cards);
			items.addAll(cards);
			// Only the new page's cards are sent, with replace false, so the observer must append
			// them to what it already shows.
			events.setValue(new UpdateItems(cards, false));
		}

		Log.error(TAG, "load->success: totalCount=" + totalCount + ", currentCount=" + getItemCount());
	}

	private void onLoadError(Throwable e) {
		Log.error(TAG, "load->error:" + e);
		// Clearing the flag on error lets the next focus change or refresh try the same page
		// again.
		loading.setValue(false);
	}

	private void load() {
		Log.error(TAG, "load");

		//noinspection ConstantConditions
		if (loading.getValue()) return;
		// Set before subscribing, so the guard above rejects overlapping calls until onLoadSuccess
		// or onLoadError clears it.
		loading.setValue(true);

		// The request runs on the IO scheduler and the result is delivered on the main thread,
		// because MutableLiveData.setValue must be called on the main thread.
		Subscription subscription =
				createLoadRequest()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::onLoadSuccess, this::onLoadError);

		// Tracked so that refresh and onCleared can cancel the request while it is still in
		// flight.
		subscriptions.add(subscription);
	}

	private void cacheMetas(@NonNull List<CardItem> items) {
		for (CardItem item : items) {
			Object value = item.getItem();
			if (value instanceof Meta) {
				DataManager.getInstance().addPurchased((Meta) value);
			}
		}
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Unsubscribing, unlike clear, also cancels any subscription added later, which suits a
		// ViewModel that is being discarded.
		subscriptions.unsubscribe();
	}

	/**
	 * A live TVOD series opens meta detail, any other series opens a nested store detail, and an
	 * episode starts playback. Any other item type sends no event.
	 */
	public void onItemClicked(@NonNull CardItem item) {
		Object value = item.getItem();

		if (value instanceof SeriesMeta) {
			int metaId = ((Meta) value).metaId;
			if (((SeriesMeta) value).isTVODLive) {
				events.setValue(new ShowMetaDetail(metaId));
			} else {
				events.setValue(new ShowStoreDetail(metaId));
			}
		} else if (value instanceof EpisodeMeta) {
			events.setValue(new Play((EpisodeMeta) value));
		}
	}

	public void onFocusChanged(@IntRange(from = 0) int index, @NonNull CardItem item) {
		events.setValue(new FocusItemChanged(index, item.getItem()));

		// Loads more when focus is within 5 rows of the last full page. With 40 items the
		// threshold is 35, and with 80 it is 75.
		if (index >= (getLastPage() * 40) - 5 && !isAllLoaded()) {
			load();
		}
	}

	public void refresh() {
		// clear cancels pending requests but keeps the composite usable for the load below.
		subscriptions.clear();
		// A cancelled request never reaches onLoadSuccess or onLoadError, so the flag is reset
		// here or load would return early.
		loading.setValue(false);
		resetItems();
		load();
	}

	public interface Event {}

	public static class ClearItems implements Event {}

	public static class FocusItemChanged implements Event {
		public final int index;
		@NonNull public final Object item;

		public FocusItemChanged(int index, @NonNull Object item) {
			this.index = index;
			this.item = item;
		}
	}

	public static class ShowMetaDetail implements Event {
		public final int metaId;

		public ShowMetaDetail(int metaId) {
			this.metaId = metaId;
		}
	}

	public static class ShowStoreDetail implements Event {
		public final int metaId;

		public ShowStoreDetail(int metaId) {
			this.metaId = metaId;
		}
	}

	public static class Play implements Event {
		public final EpisodeMeta episode;

		public Play(EpisodeMeta episode) {
			this.episode = episode;
		}
	}

	public static class TotalCountUpdated implements Event {
		public final int totalCount;

		public TotalCountUpdated(int totalCount) {
			this.totalCount = totalCount;
		}
	}

	public static class UpdateItems implements Event {
		@NonNull
		public final List<CardItem> items;
		public final boolean replace;

		public UpdateItems(@NonNull List<CardItem> items, boolean replace) {
			this.items = items;
			this.replace = replace;
		}
	}

	public static class LoadEmptyImage implements Event {
		@Nullable public final String storeNavLabel;

		public LoadEmptyImage(@Nullable String storeNavLabel) {
			this.storeNavLabel = storeNavLabel;
		}
	}

	/**
	 * Ignores modelClass and always builds a StoreDetailViewModel for the given detail. The
	 * two-argument create defers to the interface default, which routes to the one-argument
	 * version.
	 */
	public static class Factory implements ViewModelProvider.Factory {
		private final StoreDetail detail;

		public Factory(StoreDetail detail) {
			this.detail = detail;
		}

		@NonNull
		@SuppressWarnings("unchecked")
		@Override public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
			return (T) new StoreDetailViewModel(detail);
		}

		@NonNull
		@Override public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
			return ViewModelProvider.Factory.super.create(modelClass, extras);
		}
	}
}
