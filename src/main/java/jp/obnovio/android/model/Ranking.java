/*
 * Holds one ranking position of the overall, category or genre kind, read from a JSON object or
 * built directly, and turns it into display text. describe is the entry point: it returns an empty
 * string for an unranked entry with rank 0. Otherwise it joins the kind label from getTypeLabel
 * and the rank label from getRank with a single space. Fields are final, so an instance never
 * changes once built.
 */
package jp.obnovio.android.model;

import android.content.Context;

import androidx.annotation.IntDef;

import com.google.gson.JsonObject;

import jp.obnovio.android.R;

public class Ranking extends BaseModel {
    public static final int TYPE_TOTAL_RANKING = 0;
    public static final int TYPE_CATEGORY_RANKING = 1;
    public static final int TYPE_GENRE_RANKING = 2;

    /**
     * Lint-checked set of the three kind constants; the constructors and the type field accept
     * only these values.
     */
    @IntDef({TYPE_TOTAL_RANKING, TYPE_CATEGORY_RANKING, TYPE_GENRE_RANKING})
    public @interface Type {
    }

    @Type
    private final int type;
    private final String name;
    private final int rank;

    /**
     * Name and rank come from the BaseModel helpers, while the kind is supplied by the caller
     * because this JSON object does not carry it.
     */
    public Ranking(@Type int type, JsonObject json) {
        this.type = type;
        name = getString(json, "name");
        rank = getInt(json, "rank");
    }

    public Ranking(@Type int type, String name, int rank) {
        this.type = type;
        this.name = name;
        this.rank = rank;
    }

    /**
     * Ranks 1 to 10 each map to their own string resource, and any other rank, including 0 and 11,
     * yields an empty string; for example rank 3 returns the text of R.string.R.
     */
    public String getRank(Context context) {
        String label;
        switch (rank) {
            case 1:
                label = context.getString(R.string.O);
                break;
            case 2:
                label = context.getString(R.string.Q);
                break;
            case 3:
                label = context.getString(R.string.R);
                break;
            case 4:
                label = context.getString(R.string.S);
                break;
            case 5:
                label = context.getString(R.string.T);
                break;
            case 6:
                label = context.getString(R.string.U);
                break;
            case 7:
                label = context.getString(R.string.V);
                break;
            case 8:
                label = context.getString(R.string.W);
                break;
            case 9:
                label = context.getString(R.string.X);
                break;
            case 10:
                label = context.getString(R.string.P);
                break;
            default:
                label = "";
                break;
        }
        return label;
    }

    /**
     * The overall kind uses a fixed label with no name, while category and genre kinds format the
     * ranking's name into their resource, so name matters only for those two kinds.
     */
    private String getTypeLabel(Context context) {
        if (type == TYPE_TOTAL_RANKING) {
            return context.getString(R.string.Z);
        }
        return context.getString(R.string.Y, name);
    }

    public String getName() {
        return name;
    }

    public String describe(Context context) {
        if (isUnranked()) {
            return "";
        }
        return getTypeLabel(context) + " " + getRank(context);
    }

    /**
     * Rank 0 marks an entry with no position, and RankingSet relies on it to pass over the overall
     * ranking.
     */
    public boolean isUnranked() {
        return rank == 0;
    }

    @Override
    public String toString() {
        return "Ranking{"
                + "type=" + type
                + ", name='" + name + '\''
                + ", rank='" + rank + '\''
                + '}';
    }
}
