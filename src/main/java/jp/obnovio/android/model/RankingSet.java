/*
 * Gathers a title's rankings from one JSON object, one overall rank plus lists of category and
 * genre rankings, and picks the one to show. getPrimaryRanking first looks for a category or genre
 * entry whose name equals the palette name set through setPaletteName. It then falls back to the
 * overall rank if non-zero, then the first category entry, then the first genre entry, else null.
 * The palette name is the only mutable state, and changing it changes that result.
 */
package jp.obnovio.android.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RankingSet extends BaseModel {
    public final Ranking totalRanking;
    public final List<Ranking> categoryRankings;
    public final List<Ranking> genreRankings;

    private String paletteName;

    public RankingSet(JsonObject json) {
        // The overall ranking is built with a null name, which its label never reads.
        totalRanking = new Ranking(Ranking.TYPE_TOTAL_RANKING, null,
                getInt(json, "total_ranking"));
        categoryRankings = parseRankings(Ranking.TYPE_CATEGORY_RANKING, json, "category_ranking");
        genreRankings = parseRankings(Ranking.TYPE_GENRE_RANKING, json, "genre_ranking");
    }

    /**
     * Returns an empty list, never null, when json is null or the key is missing or not an array;
     * array items that are not objects are skipped, so the list can be shorter than the array.
     */
    private static List<Ranking> parseRankings(int type, JsonObject json, String name) {
        List<Ranking> rankings = new ArrayList<>();
        if (json == null) {
            return rankings;
        }
        JsonElement rankingsElement = json.get(name);
        if (rankingsElement == null || !rankingsElement.isJsonArray()) {
            return rankings;
        }
        JsonArray rankingJsons = rankingsElement.getAsJsonArray();
        for (JsonElement element : rankingJsons) {
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            JsonObject rankingJson = element.getAsJsonObject();
            rankings.add(new Ranking(type, rankingJson));
        }
        return rankings;
    }

    public Ranking getPrimaryRanking() {
        Ranking ranking = findPaletteRanking();
        if (ranking != null) {
            return ranking;
        }

        if (!totalRanking.isUnranked()) {
            return totalRanking;
        }
        // The first category or genre entry is returned without checking whether its own rank is
        // 0.
        if (!categoryRankings.isEmpty()) {
            return categoryRankings.get(0);
        }
        if (!genreRankings.isEmpty()) {
            return genreRankings.get(0);
        }
        return null;
    }

    /**
     * Category entries are searched before genre entries and the first name match wins, so a name
     * present in both returns the category entry; a null palette name matches nothing.
     */
    private Ranking findPaletteRanking() {
        if (paletteName == null) {
            return null;
        }
        for (Ranking ranking : categoryRankings) {
            if (paletteName.equals(ranking.getName())) {
                return ranking;
            }
        }
        for (Ranking ranking : genreRankings) {
            if (paletteName.equals(ranking.getName())) {
                return ranking;
            }
        }
        return null;
    }

    public void setPaletteName(String paletteName) {
        this.paletteName = paletteName;
    }

    @Override
    public String toString() {
        return "RankingSet{"
                + "totalRanking=" + totalRanking
                + ", categoryRankings=" + categoryRankings
                + ", genreRankings=" + genreRankings
                + '}';
    }
}
