/*
 * Static helpers for building API call parameters, in a class that cannot be instantiated;
 * toModelId turns a mixed metadata list into one comma-separated id string.
 */
package jp.obnovio.android.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;

/**
 * api呼び出しをに必要な補助メソッド群
 */
@SuppressWarnings("WeakerAccess")
public final class ApiUtils {
    private ApiUtils() {
    }

    /**
     * シリーズ・エピソードのみを抜き出してidをカンマで区切ったものを返す
     */
    @NonNull
    public static String toModelId(@NonNull List<Meta> metaList) {
        // Only series and episode entries give ids, in list order; for example a series with id
        // s1, then some other meta, then an episode e2 give "s1,e2".
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < metaList.size(); i++) {
            Meta meta = metaList.get(i);
            if (meta instanceof SeriesMeta || meta instanceof EpisodeMeta) {
                idList.add(meta.getSchemaIdInSchema());
            }
        }
        return StringUtils.joinNonEmpty(idList, ",");
    }
}
