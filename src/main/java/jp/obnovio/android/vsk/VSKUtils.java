/*
 * Looks up filter entries in the app's configuration, either by raw key or by first translating a
 * Japanese label through one of three fixed label tables. Each label lookup maps the label to an
 * id string, then scans the matching config list (category, country or genre) for an entry whose
 * key equals that id. The lookups read DataManager's current config on every call, so that config
 * must already be loaded.
 */
package jp.obnovio.android.vsk;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Config;

public class VSKUtils {

    /**
     * Scans filterCategoryValues in order and returns the first entry whose key matches;
     * TextUtils.equals treats two nulls as equal, so a null id can match a null key. Returns null
     * when nothing matches.
     */
    @Nullable
    public static Config.FilterValues findCategoryValues(String id) {
        for (Config.FilterValues v : DataManager.getInstance().getConfig().filterCategoryValues) {
            if (TextUtils.equals(id, v.key)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Same scan as findCategoryValues, over filterCountriesValues.
     */
    @Nullable
    public static Config.FilterValues findCountryValues(String id) {
        for (Config.FilterValues v : DataManager.getInstance().getConfig().filterCountriesValues) {
            if (TextUtils.equals(id, v.key)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Same scan as findCategoryValues, over filterGenresValues.
     */
    @Nullable
    public static Config.FilterValues findGenreValues(String id) {
        for (Config.FilterValues v : DataManager.getInstance().getConfig().filterGenresValues) {
            if (TextUtils.equals(id, v.key)) {
                return v;
            }
        }
        return null;
    }

    /**
     * TV-genre ids are looked up in the category list, not the genre list. An unknown label gives
     * a null id, and a null or empty id returns null without scanning.
     */
    @Nullable
    public static Config.FilterValues findValuesByTvGenre(String tvGenre) {
        String id = (String) tvGenreIds.get(tvGenre);
        if (!TextUtils.isEmpty(id)) {
            return findCategoryValues(id);
        }
        return null;
    }

    /**
     * Country names map to codes such as "US", which must match keys in filterCountriesValues.
     */
    @Nullable
    public static Config.FilterValues findValuesByCountry(String country) {
        String id = (String) countryCodes.get(country);
        if (!TextUtils.isEmpty(id)) {
            return findCountryValues(id);
        }
        return null;
    }

    @Nullable
    public static Config.FilterValues findValuesByGenre(String genre) {
        String id = (String) genreCategoryIds.get(genre);
        if (!TextUtils.isEmpty(id)) {
            return findGenreValues(id);
        }
        return null;
    }

    /**
     * Many labels share one id: "アクション", "活劇" and "カンフー" all map to "2", so findValuesByGenre
     * returns the same entry for each. The raw HashMap type is why every get result is cast to
     * String.
     */
    private static final HashMap genreCategoryIds = new HashMap<String, String>() { {
        put("アクション", "2");
        put("活劇", "2");
        put("空手", "2");
        put("格闘", "2");
        put("カンフー", "2");
        put("バトル", "2");

        put("ホラー", "4");
        put("バイオレンス", "4");
        put("スプラッター", "4");
        put("オカルト", "4");
        put("ゾンビ", "4");
        put("スリラー", "4");

        put("アドベンチャー", "20");
        put("冒険", "20");

        put("アニメ", "8");
        put("アニメーション", "8");
        put("漫画", "8");

        put("子供向け", "22");
        put("児童", "22");
        put("キッズ", "22");

        put("コメディ", "9");
        put("喜劇", "9");
        put("お笑い", "9");

        put("ユーモア", "13");
        put("バラエティ", "13");

        put("ドキュメンタリー", "10");
        put("記録", "10");
        put("ノンフィクション", "10");

        put("ドラマ", "6");
        put("ヒューマン", "6");
        put("ヒューマンドラマ", "6");

        put("ファンタジー", "19");

        put("歴史", "24");
        put("伝記", "24");

        put("時代劇", "25");

        put("ミュージカル", "15");
        put("音楽", "15");
        put("ステージ", "15");
        put("ミュージック", "15");

        put("ミステリー", "5");
        put("サスペンス", "5");

        put("恋愛", "7");
        put("ロマンス", "7");
        put("ラブコメ", "7");
        put("ロマコメ", "7");
        put("ラブロマンス", "7");

        put("サイエンスフィクション", "3");
        put("スペースオペラ", "3");
        put("宇宙", "3");
        put("サイバーパンク", "3");
        put("ロボット", "3");

        put("怪獣", "12");

        put("スポーツ", "16");
        put("スポ根", "16");

        put("戦争", "26");
        put("戦記", "26");

        put("西部劇", "27");
        put("ウェスタン", "27");

        put("ファミリー", "21");

        put("ホビー", "14");
        put("フィットネス", "14");
    }};

    /**
     * Both the country name and its TV-drama label map to the same code. So "アメリカのテレビドラマ" resolves
     * here to "US" and also through tvGenreIds to a category id.
     */
    private static final HashMap countryCodes = new HashMap<String, String>() { {
        put("アメリカ", "US");
        put("アメリカのテレビドラマ", "US");
        put("韓国", "KR");
        put("韓国のテレビドラマ", "KR");
    }};

    private static final HashMap tvGenreIds = new HashMap<String, String>() { {
        put("日本のテレビドラマ", "45953");
        put("アメリカのテレビドラマ", "45952");
        put("韓国のテレビドラマ", "45960");
    }};

}
