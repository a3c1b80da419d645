/*
 * Builds JSON query parameters and returns Singles of metas responses for two lists. The
 * recommended list asks the metas API for the ten titles with the highest weekly_uu, under fixed
 * rating and maturity filters. The more-like-this list reads from a palette when the series has
 * one and falls back to a metas query otherwise. Both add a kids filter when the preference flag
 * is on.
 */
package jp.obnovio.android.manager;

import java.util.List;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.api.palettes.PaletteApi;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.Palette;
import jp.obnovio.android.model.SeriesMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;

public class RecommendedMetaManager {
    /**
     * The query sent has schema 3, non-mature titles, ratings g or not_rated, and a limit of 10,
     * sorted by weekly_uu in descending order. A JSONException is ignored, and the params built so
     * far are sent.
     */
    public static Single<Api.MetasResponse> fetchRecommendedMetas() {
        JSONObject params = new JSONObject();
        JSONObject condition = new JSONObject();
        JSONObject sorts = new JSONObject();
        JSONArray itemRating = new JSONArray();

        try {
            // コンテンツの取得
            condition.put( "meta_schema_id", 3 );
            condition.put( "values.is_mature", false );

            // 取得 rating
            itemRating.put( "g" );
            itemRating.put( "not_rated" );
            condition.put( "values.rating", itemRating );

            // With the preference off, no is_kids key is sent at all, rather than false.
            if( DataManager.getInstance().isPreferenceEnabled() ) {
                condition.put( "values.is_kids", true );
            }

            params.put( "limit", 10 );
            params.put( "condition", condition );

            sorts.put("values.weekly_uu", "desc");
            params.put( "sort", sorts );

        } catch( JSONException e ) {
            // Ignore
        }

        return MetaApi.fetch( params, true );
    }

    public static Single<Api.MetasResponse> fetchMoreLikeThis( Meta meta, boolean isSlider ) {

        // The slider needs one item and the full list needs 60, and the same size goes to either
        // route.
        final int size = isSlider ? 1 : 60;
        final boolean isPreferenceEnabled = DataManager.getInstance().isPreferenceEnabled();

        // meta must be a SeriesMeta, or this cast throws. The preference flag decides which
        // palette id the series returns.
        final int paletteId = ((SeriesMeta) meta).getRecommendPaletteId( isPreferenceEnabled );

        // Palette経由
        if( paletteId != 0 ) {
            return PaletteApi.fetchPalettes( String.valueOf( paletteId ), size )
                    .flatMap( palettes -> toMetasResponse( palettes ) );
        } else {
            JSONObject params = buildRequestParams( meta, size );
            return MetaApi.requestMoreLikeThis( meta.metaId, params, true );
        }
    }

    private static JSONObject buildRequestParams( Meta meta, int size ) {
        JSONObject params = new JSONObject();
        JSONObject condition = new JSONObject();
        int metaId;
        try {
            // The page is sent as the string "1", while the limit is sent as a number.
            params.put( "page", Integer.toString( 1 ) );
            params.put( "limit", size );
            condition.put( "meta_schema_id", 3 );

            metaId = HuluUtils.getTitleMetaId( meta );
            // When the title's meta id is non-zero, the "not" condition excludes it from its own
            // recommendations.
            if( metaId != 0 ) {
                condition.put( "not", new JSONObject().put( "id", metaId ) );
            }

            if( DataManager.getInstance().isPreferenceEnabled() ) {
                condition.put( "values.is_kids", true );
            }

            params.put( "datasource", "decorator" );
            params.put( "condition", condition );

        } catch( JSONException e ) {
            // Ignore
        }

        return params;
    }


    /**
     * Only the first palette's metas are used. An empty list gives a response whose fields are
     * left at their defaults.
     */
    private static Single<Api.MetasResponse> toMetasResponse( List palettes ) {
        Api.MetasResponse metasResponse = new Api.MetasResponse();
        if( palettes.size() > 0 ) {
            List<Meta> metaList = ( ( Palette) palettes.get( 0 ) ).getMetas();
            metasResponse.parsedMetas = metaList;
            metasResponse.total_count = metaList.size();
        }
        return Single.just( metasResponse );
    }
}
