/*
 * Builds search requests for store content and turns the results into Response objects that pair
 * metas with a total count. Both public fetches assemble a condition and sort and pass them to
 * searchMetas, which adds paging of 40 per page and flags. Episode results may make a second call,
 * which fetches entitlements for the episodes' right ids and applies them to the metas before the
 * Response is emitted. getInstance creates one shared instance on first use.
 */
package jp.obnovio.android.feature.store;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.DSearchUtils;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.users.UserApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.model.Entitlement;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PaletteValues;
import jp.obnovio.android.model.PaletteValuesContext;
import jp.obnovio.android.model.RightMeta;
import jp.obnovio.android.model.SchemeId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;

public class StoreUseCase {
	@NonNull private static final String TAG = "StoreUseCase";
	@Nullable private static StoreUseCase instance = null;

	private StoreUseCase() {}

	/**
	 * Collects right ids from episode metas only, removing duplicates through the set. Their order
	 * in the joined comma-separated string is therefore not fixed.
	 */
	private String joinRightIds(@NonNull List<Meta> metas) {
		Set<String> rightIds = new HashSet<>();
		for (Meta meta : metas) {
			if (!(meta instanceof EpisodeMeta)) continue;

			for (RightMeta rightMeta : meta.rightMetas.getList()) {
				rightIds.add(String.valueOf(rightMeta.right_id));
			}
		}

		return StringUtils.joinNonEmpty(new ArrayList<>(rightIds), ",");
	}

	@NonNull
	private Single<Api.MetasResponse> searchMetas(@NonNull JSONObject condition, @NonNull JSONArray sort, boolean attachRightMeta, int page) {
		JSONObject params = new JSONObject();
		try {
			params.put("condition", condition);
			// An empty sort array leaves the key out instead of sending an empty list.
			if (sort.length() != 0) {
				params.put("sort", sort);
			}
			params.put("expand_object_flag", false);
			params.put("datasource", "decorator");
			// The page and with_total_count are sent as strings, while limit and the boolean flags
			// go in as JSON values.
			params.put("page", Integer.toString(page));
			// 40 matches the page size that StoreDetailViewModel divides by when it works out the
			// next page.
			params.put("limit", 40);
			params.put("with_total_count", Boolean.toString(true));
			params.put("with_right_metas", attachRightMeta);
		} catch (JSONException e) {
			// After a failed put, the request is still sent with whatever keys were added before
			// the failure.
			Log.infoWithException(TAG, "パース失敗", e);
		}

		Log.error(TAG, "dSearch : params=" + params);

		return MetaApi.fetch(params, false);
	}

	@NonNull
	private Single<Response> attachEntitlements(@NonNull Api.MetasResponse response) {
		final List<Meta> metas = response.getParsedMetas();
		final int totalCount = response.getTotalCount();
		final String rightIds = joinRightIds(metas);

		// When no episode carries a right id, the fetched metas are replaced by an empty response
		// with a total of 0.
		if (rightIds.isEmpty()) {
			return Single.just(Response.empty());
		}

		return UserApi.fetchEntitlement(rightIds).flatMap(entitlements -> applyEntitlements(metas, totalCount, entitlements));
	}

	public static StoreUseCase getInstance() {
		if (instance == null) instance = new StoreUseCase();
		return instance;
	}

	@NonNull
	private static Single<Response> applyEntitlements(@NonNull List<Meta> metas, int totalCount, @NonNull List<Entitlement> entitlements) {
		// Offers every entitlement to every meta, changing the meta objects in place before
		// wrapping them.
		for (Meta meta : metas) {
			for (Entitlement entitlement : entitlements) {
				meta.updateEntitlement(entitlement);
			}
		}

		return Single.just(new Response(metas, totalCount));
	}

	/**
	 * @param attachRightMetas set to true when you need entitlements, false otherwise.
	 */
	@NonNull
	private Single<Response> mapResponse(boolean attachRightMetas, @NonNull Api.MetasResponse response) {
		return attachRightMetas ? attachEntitlements(response) : toResponse(response);
	}

	@NonNull
	private static Single<Response> toResponse(@NonNull Api.MetasResponse response) {
		final List<Meta> metas = response.getParsedMetas();
		final int totalCount = response.getTotalCount();
		return Single.just(new Response(metas, totalCount));
	}

	/**
	 * @param seriesMetaId series meta id you want to get details.
	 * @param page page number you want to get episodes.
	 * @param includeEntitlement true if you want to get entitlements data.
	 */
	@NonNull
	public Single<Response> fetchSeriesEpisodes(int seriesMetaId, @IntRange(from = 1) int page, boolean includeEntitlement) {
		JSONObject condition = new JSONObject();
		JSONArray sort = new JSONArray();

		try {
			// Only entitled TVOD assets of the given series are matched, sorted by the sort value
			// and then by id_in_schema, both ascending.
			condition.put("meta_schema_id", SchemeId.TVOD_ASSET.value);
			condition.put("is_entitled", true); // Only entitled episodes.
			condition.put("values.series_meta", seriesMetaId);
			sort.put((new JSONObject()).put("sort", "asc"));
			sort.put((new JSONObject()).put("id_in_schema", "asc"));
		} catch (JSONException ignore) {
		}

		// Right metas are always requested, so joinRightIds has ids to collect whenever
		// includeEntitlement asks for the entitlement step.
		return searchMetas(condition, sort, true, page).flatMap(response -> mapResponse(includeEntitlement, response));
	}

	/**
	 * @param page page number you want to get series data.
	 */
	public Single<Response> fetchRentalStore(@IntRange(from = 1) int page) {
		// With the store disabled, no search is made and an empty response with a total of 0 is
		// emitted.
		if (!HuluUtils.isStoreEnabled()) {
			return Single.just(Response.empty());
		}

		PaletteValues storePalette = new PaletteValues();
		storePalette.context = new PaletteValuesContext("onrental");

		JSONObject condition = DSearchUtils.createCondition(storePalette);
		JSONArray sort = DSearchUtils.createSort(storePalette, "desc");

		// Series results skip the entitlement step and keep the server total.
		return searchMetas(condition, sort, false, page).flatMap(response -> toResponse(response));
	}

	public static class Response {
		@NonNull public final List<Meta> metas;
		public final int totalCount;

		public Response(@NonNull List<Meta> metas, int totalCount) {
			this.metas = metas;
			this.totalCount = totalCount;
		}

		/**
		 * Returns an immutable empty list with a count of 0. StoreDetailViewModel treats it as an
		 * empty page.
		 */
		public static Response empty() {
			return new Response(Collections.emptyList(), 0);
		}
	}
}
