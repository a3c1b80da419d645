/*
 * Holds a genre string built by joining category names with commas; the getter turns an unset
 * genre into an empty string, so callers never get null.
 */
package jp.obnovio.android.youbora;

import android.text.TextUtils;

import java.util.List;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.Values;

public class YouboraParams extends BaseModel {

    private static final String logTag = "YouboraParams";

    public String getGenre() {
        return genre == null ? "" : genre;
    }

    private String genre; // ジャンル

    /**
     * カテゴリ名をカンマ区切りでジャンルに格納します
     */
    public void setCategories(List<Values> categories) {
        Log.debug(logTag, "setCategories : " + categories);
        // A null or empty list clears genre to empty rather than keeping an earlier value.
        if (categories == null || categories.isEmpty()) {
            genre = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < categories.size(); i++) {
                sb.append(categories.get(i).name);
                sb.append(",");
            }
            String genreNames = sb.toString();
            if (!TextUtils.isEmpty(genreNames)) {
                // Cuts the trailing comma: names A and B build "A,B," and store "A,B".
                genre = genreNames.substring(0, genreNames.length() - 1);
            } else {
                genre = "";
            }
        }
    }
}
