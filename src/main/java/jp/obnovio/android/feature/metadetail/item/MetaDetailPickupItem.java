/*
 * Models the entry that links a page's base item to a picked-up current item. Its label depends on
 * which kinds the two items are. Viewing progress is tracked only when a series page points at one
 * of its episodes. The constructor and setCurrentMeta both rebuild progress from the current item,
 * so progress always matches it, and getDuration and getPosition fall back to 0 when there is no
 * progress. Equality compares the ids of both items and the progress values, so a change to any of
 * them makes two entries unequal.
 */
package jp.obnovio.android.feature.metadetail.item;

import android.content.Context;
import android.text.TextUtils;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.SeriesMeta;
import jp.obnovio.android.model.ViewingData;

public class MetaDetailPickupItem extends MetaDetailItem {

    /**
     * An immutable pair of the episode runtime and the resume position, copied from the episode
     * when progress is created.
     */
    public static class ViewingProgress {

        public final int duration;
        public final int position;

        public ViewingProgress(final int duration,
                               final int position) {
            this.duration = duration;
            this.position = position;
        }

    }

    private final Meta baseMeta;
    private Meta currentMeta;
    private ViewingProgress viewingProgress;

    public MetaDetailPickupItem(final Meta baseMeta,
                                final Meta currentMeta) {
        this.baseMeta = baseMeta;
        this.currentMeta = currentMeta;
        // baseMeta must already be assigned before this call, because createViewingProgress checks
        // its type.
        this.viewingProgress = createViewingProgress(currentMeta);
    }

    /**
     * Joins the season and episode text with the formatted runtime using " / ", dropping whichever
     * part is empty, then places the result and the episode's short name into a format string. For
     * example, title text A and runtime B give "A / B", and an empty title gives just B.
     */
    private static String buildEpisodeText(final Context context,
                                           final EpisodeMeta episodeMeta) {
        final String episodeInfo = episodeMeta
                .joinSeasonAndEpisodeTitle(", ");
        final String runtimeInfo = HuluUtils.formatTimeText(episodeMeta.episode_runtime);
        final String description;
        if (!TextUtils.isEmpty(episodeInfo)) {
            if (!TextUtils.isEmpty(runtimeInfo)) {
                description = episodeInfo + " / " + runtimeInfo;
            } else {
                description = episodeInfo;
            }
        } else {
            description = runtimeInfo;
        }
        return context.getString(R.string.r0, description, episodeMeta.short_name);
    }

    // Progress is only tracked when a series page picks up one of its episodes
    private ViewingProgress createViewingProgress(final Meta currentMeta) {
        if (baseMeta instanceof SeriesMeta && currentMeta instanceof EpisodeMeta) {
            final EpisodeMeta episodeMeta = (EpisodeMeta) currentMeta;
            final ViewingData viewingData = episodeMeta.getViewingData();
            // Progress needs the feature switch on, viewing data present and a position above 0. A
            // position of 0 returns null, the same as having no viewing data.
            if (HuluUtils.isViewingProgressEnabled() && viewingData != null && viewingData.position > 0) {
                return new ViewingProgress(episodeMeta.episode_runtime, viewingData.position);
            }
        }
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.N;
    }

    @Override
    public String getLabel(final Context context) {
        final boolean isLoggedIn = DataManager.getInstance().isLoggedIn();
        // An episode base takes precedence, and login state then picks one of two fixed strings
        // whatever currentMeta is. Otherwise an episode current item gives the built episode text,
        // and any other pair gives an empty string.
        if (baseMeta instanceof EpisodeMeta) {
            return isLoggedIn
                    ? context.getString(R.string.v0)
                    : context.getString(R.string.u0);
        } else if (currentMeta instanceof EpisodeMeta) {
            final EpisodeMeta episodeMeta = (EpisodeMeta) currentMeta;
            return MetaDetailPickupItem.buildEpisodeText(context, episodeMeta);
        }
        return "";
    }

    /**
     * Returns non-empty text only for a series base in a Japanese locale, where login state picks
     * between two strings. Every other case returns an empty string.
     */
    public String getSeriesLabel(final Context context) {
        if (baseMeta instanceof SeriesMeta)  {
            final boolean isLoggedIn = DataManager.getInstance().isLoggedIn();
            if (LocaleManager.isJapanese(context)) {
                return isLoggedIn
                        ? context.getString(R.string.s0)
                        : context.getString(R.string.t0);
            }
        }
        return "";
    }

    public int getDuration() {
        return viewingProgress != null ? viewingProgress.duration : 0;
    }

    public int getPosition() {
        return viewingProgress != null ? viewingProgress.position : 0;
    }

    public boolean hasViewingProgress() {
        return viewingProgress != null;
    }

    public void setCurrentMeta(final Meta currentMeta) {
        this.currentMeta = currentMeta;
        // Progress is rebuilt together with the item, so a position from the previously picked
        // episode never carries over.
        viewingProgress = createViewingProgress(currentMeta);
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        final MetaDetailPickupItem thatItem = (MetaDetailPickupItem) that;
        // Both metas on both sides are dereferenced for their ids, so none of them may be null.
        if (baseMeta.metaId != thatItem.baseMeta.metaId) {
            return false;
        }
        if (currentMeta.metaId != thatItem.currentMeta.metaId) {
            return false;
        }
        // Null progress on both sides counts as equal, and null on only one side counts as
        // different. Otherwise duration and then position must both match.
        if (viewingProgress == null && thatItem.viewingProgress == null) {
            return true;
        }
        if (viewingProgress == null || thatItem.viewingProgress == null) {
            return false;
        }
        if (viewingProgress.duration != thatItem.viewingProgress.duration) {
            return false;
        }
        if (viewingProgress.position != thatItem.viewingProgress.position) {
            return false;
        }
        return true;
    }

}
