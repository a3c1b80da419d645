/*
 * Serves search suggestions from a remote metadata query. query builds a JSON request from the
 * first selection argument, fetches matching metas through MetaApi on an IO thread, waits for the
 * response and turns it into a MatrixCursor laid out by suggestColumns. update and delete report
 * zero rows, and insert and getType return null.
 */
package jp.obnovio.android.search;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import jp.obnovio.android.api.Api;
import jp.obnovio.android.api.metas.MetaApi;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Meta;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchContentProvider extends ContentProvider {

    /**
     * Column order fixes the index each value takes in buildCursor's row array, so adding or
     * reordering a name needs the same change there.
     */
    private final static String[] suggestColumns = new String[]{
            BaseColumns._ID,
            "suggest_text_1",
            "suggest_text_2",
            "suggest_result_card_image",
            "suggest_content_type",
            "suggest_production_year",
            "suggest_duration",
            "suggest_intent_data",
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Only the first selection argument is read as the keyword; with no arguments or an empty
        // keyword no request is made and null is returned.
        if (selectionArgs != null) {
            String query = selectionArgs[0];

            JSONObject reqParam = new JSONObject();
            JSONObject condition = new JSONObject();
            try {
                reqParam.put("keyword", query);
                reqParam.put("page", "1");
                reqParam.put("limit", String.valueOf(10));
                // When the preference is enabled the request is narrowed to metas whose
                // values.is_kids is true; schema id 3 is added in every case.
                if (DataManager.getInstance().isPreferenceEnabled()) {
                    condition.put("values.is_kids", true);
                }
                condition.put("meta_schema_id", 3);
                reqParam.put("condition", condition);
                reqParam.put("datasource", "decorator");
            } catch (JSONException e) {
            }

            if (!TextUtils.isEmpty(query)) {
                // toBlocking().value() holds the calling thread until the fetch completes, so the
                // cursor comes back synchronously; a null from buildCursor becomes the method's
                // result.
                return MetaApi.fetch(reqParam, true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<Api.MetasResponse, Single<? extends MatrixCursor>>() {
                            @Override
                            public Single<? extends MatrixCursor> call(Api.MetasResponse res) {
                                return Single.just(buildCursor(res));
                            }
                        })
                        .toBlocking()
                        .value();
            }
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns null for a missing or empty response, otherwise a row per parsed meta keyed by
     * id_in_schema.
     */
    private MatrixCursor buildCursor(Api.MetasResponse res) {
        if (res == null || res.getParsedMetas().isEmpty()) {
            return null;
        }
        // リストの最大数を設定
        int defaultSize = res.getParsedMetas().size();
        // Sets the cursor's initial capacity to the smaller of the count and 10, e.g. 3 metas give
        // 3 and 15 give 10.
        if (defaultSize > 10) {
            defaultSize = 10;
        }

        MatrixCursor cursor = new MatrixCursor(suggestColumns, defaultSize);

        for (Meta meta : res.getParsedMetas()) {
            final Object[] rowList = new Object[suggestColumns.length];

            rowList[0] = meta.id_in_schema;
            rowList[1] = meta.name.getText();
            rowList[2] = "";
            // Falls back to an empty string when the meta has no thumbnail set; otherwise the
            // primary set's URL is used.
            rowList[3] = meta.getThumbnailUrlSet() != null ? meta.getThumbnailUrlSet().getPrimaryUrlSet().getUrl() : "";
            rowList[4] = "vnd.android.cursor.dir/vnd.android.search.suggest";
            rowList[5] = "";
            rowList[6] = 0;
            //見つかった場合に受け渡すURLの組み立て
            rowList[7] = "https://www.video.example/series/" + meta.id_in_schema;
            cursor.addRow(rowList);
        }

        return cursor;
    }

}
