/*
 * Runs a search against two sources and merges the answers into a SearchResultSet.
 * buildSearchConditions turns the query and the condition set into one JSON request object per
 * condition for MetaApi. search zips that request with a person attribute fetch, then
 * buildResultSet maps each meta response to a typed MetaSearchResult and wraps the attributes in a
 * single PERSON result. The class holds no state, so calls are independent.
 */
package jp.obnovio.android.feature.search.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.api.attributes.AttributesApi;
import jp.obnovio.android.api.attributes.AttributesResponse;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.meta.MetaResponse;
import jp.obnovio.android.feature.search.MetaSearchCondition;
import jp.obnovio.android.feature.search.MetaSearchConditionSet;
import jp.obnovio.android.model.MetaSchemeId;
import jp.obnovio.android.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class SearchRepository {

    /**
     * Builds one JSON object per condition, in the condition set's order, holding the keyword,
     * page, limit, datasource and a condition array. The kids preference is read again for each
     * condition and can add a filter or block cross search.
     */
    private List buildSearchConditions(String query, MetaSearchConditionSet searchConditionSet) {
        List searchConditions = new ArrayList();
        for (MetaSearchCondition metaSearchCondition : searchConditionSet.getConditions()) {
            MetaSchemeId schemeId = metaSearchCondition.getMetaSchemeId();
            int limit = metaSearchCondition.getLimit();

            JSONObject search = new JSONObject();
            try {
                search.put("keyword", query);
                // The page is always the first page and is sent as the string "1", while the limit
                // is sent as an int.
                search.put("page", "1");
                search.put("limit", limit);
                search.put("datasource", "decorator");

                JSONArray condition = new JSONArray();
                JSONObject contentsCondition = new JSONObject();
                contentsCondition.put("meta_schema_id", schemeId.getValue());
                // In kids mode, each scheme condition also requires values.is_kids to be true.
                if (PreferenceUtil.isKids(Application.getAppContext())) {
                    contentsCondition.put("values.is_kids", true);
                }
                condition.put(contentsCondition);
                // Cross search adds a second entry to the same condition array. This happens only
                // for SERIES conditions that enable it, and only outside kids mode.
                if (metaSearchCondition.isCrossSearchEnabled()
                        && schemeId == MetaSchemeId.SERIES
                        && !PreferenceUtil.isKids(Application.getAppContext())
                ) {
                    // The copy is made by a string round trip so that changing meta_schema_id does
                    // not alter the first entry. Outside kids mode, the copy ends up holding only
                    // meta_schema_id 11.
                    JSONObject tvodCondition = new JSONObject(JSONObjectInstrumentation.toString(contentsCondition));
                    tvodCondition.put("meta_schema_id", 11);
                    condition.put(tvodCondition);
                }
                search.put("condition", condition);

                // If any put throws, this line is not reached, so the returned list can be shorter
                // than the condition set.
                searchConditions.add(search);
            } catch (JSONException e) {
                // a condition that cannot be built is skipped
            }
        }

        return searchConditions;
    }

    /**
     * The returned Single emits only after both requests succeed. A failed meta request fails the
     * whole search, while a failed attribute request is replaced by an empty response.
     */
    public Single search(String query, MetaSearchConditionSet searchConditions) {
        Single metaSingle = MetaApi.requestMetaResponses(buildSearchConditions(query, searchConditions));
        // onErrorReturn swaps any error for an empty AttributesResponse, so person lookups never
        // block the meta results.
        Single attrSingle = AttributesApi.fetchPersonAttributes(query, 1, 20).onErrorReturn(SearchRepository::emptyAttributesResponse);

        return Single.zip(metaSingle, attrSingle, (metaResponses, attributesResponse) -> {
            return buildResultSet(query, (List) metaResponses, (AttributesResponse) attributesResponse);
        });
    }

    private static AttributesResponse emptyAttributesResponse(Throwable throwable) {
        return new AttributesResponse();
    }

    /**
     * Always puts exactly one PERSON attribute result into the set, even when the attribute
     * response is empty.
     */
    private SearchResultSet buildResultSet(String query, List metaResponses, AttributesResponse attrResponse) {
        List metaResults = buildMetaResults(metaResponses);
        List attrResults = Collections.singletonList(new AttrSearchResult(SearchResultType.PERSON, attrResponse));

        return new SearchResultSet(query, metaResults, attrResults);
    }

    /**
     * Keeps the order of the responses. SERIES and TVOD_SERIES both become SERIES results, and
     * CHANNEL and TVOD_CHANNEL both become CHANNEL results. So a cross search yields two SERIES
     * entries, which SearchResultSet later merges.
     */
    private List buildMetaResults(List metaResponses) {
        List metaResults = new ArrayList();

        for (MetaResponse metaResponse : (List<MetaResponse>) metaResponses) {
            MetaSchemeId schemeId = MetaSchemeId.valueOf(metaResponse.getMetaSchemaId());
            // Responses whose schema id maps to no MetaSchemeId are dropped, as are scheme ids
            // that the switch does not list.
            if (schemeId == null) {
                continue;
            }

            switch (schemeId) {
                case SERIES:
                case TVOD_SERIES:
                    metaResults.add(new MetaSearchResult(SearchResultType.SERIES, metaResponse));
                    break;

                case CHANNEL:
                case TVOD_CHANNEL:
                    metaResults.add(new MetaSearchResult(SearchResultType.CHANNEL, metaResponse));
                    break;

                case REALTIME:
                    metaResults.add(new MetaSearchResult(SearchResultType.LIVE_TV, metaResponse));
                    break;
            }
        }

        return metaResults;
    }
}
