/*
 * Extends Meta with season data parsed from one JSON object: an episode count, up to four featured
 * episodes and two lists of hierarchy types. The constructor lets Meta read the shared fields
 * first and then fills these. findEpisodeMeta later chooses among the featured episodes by parsed
 * type, excluded id and delivery period.
 */
package jp.obnovio.android.model;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import jp.obnovio.android.common.MetaParser;

public class SeasonMeta extends Meta {

    private static final long serialVersionUID = 4451945114495305654L;
    public int episode_count;
    public Meta sub_lead_episode;
    public Meta dub_lead_episode;
    public Meta sub_edge_episode;
    public Meta lead_episode;
    public List<HierarchyType> seasons;
    public List<HierarchyType> hierarchyTypes;

    public SeasonMeta(JsonObject json) {
        // Must run first; premiere_year is an inherited field that is then set here from the same
        // JSON.
        super(json);
        episode_count = getInt(json, "episode_count");
        premiere_year = getString(json, "premiere_year");
        parseEpisodeMetas(json);
        seasons = HierarchyType.parseList(json, "seasons");
        hierarchyTypes = HierarchyType.parseList(json, "hierarchy_types");
    }

    /**
     * シーズン一覧があるかどうか
     */
    @Override
    public boolean hasSeasons() {
        return seasons != null && !seasons.isEmpty();
    }

    /**
     * Each featured episode is parsed only when its key holds an object, otherwise the field stays
     * null; MetaParser returns a Meta, which is why findEpisodeMeta checks for EpisodeMeta.
     */
    private void parseEpisodeMetas(JsonObject json) {
        JsonElement subLead = json.get("sub_lead_episode");
        if (subLead != null && subLead.isJsonObject()) {
            sub_lead_episode = MetaParser.parse(subLead.getAsJsonObject());
        }

        JsonElement dubLead = json.get("dub_lead_episode");
        if (dubLead != null && dubLead.isJsonObject()) {
            dub_lead_episode = MetaParser.parse(dubLead.getAsJsonObject());
        }

        JsonElement subEdge = json.get("sub_edge_episode");
        if (subEdge != null && subEdge.isJsonObject()) {
            sub_edge_episode = MetaParser.parse(subEdge.getAsJsonObject());
        }

        JsonElement lead = json.get("lead_episode");
        if (lead != null && lead.isJsonObject()) {
            lead_episode = MetaParser.parse(lead.getAsJsonObject());
        }
    }
    /**
     * isSubIncludedがtrueでsub_edge_episodeがある場合はsub_lead_episode、
     * それ以外はdub_lead_episode>lead_episodeの順で、指定IDと異なるエピソードを選びます
     *
     * @param episodeMetaId 除外するエピソードのメタID
     * @param isSubIncluded 字幕版を含める場合はtrue
     * @return 配信期間中のEpisodeMeta。対象がなければnull
     */
    @Nullable
    public EpisodeMeta findEpisodeMeta(int episodeMetaId, boolean isSubIncluded) {
        EpisodeMeta episodeMeta;
        // Candidates are tried in order: the sub_lead one only when isSubIncluded and sub_edge is
        // present, then dub_lead, then lead, each skipped if not an EpisodeMeta or if it has the
        // excluded id. If episodeMetaId equals dub_lead_episode's id, lead_episode is chosen.
        if (isSubIncluded && (this.sub_edge_episode instanceof EpisodeMeta) && (this.sub_lead_episode instanceof EpisodeMeta) && episodeMetaId != sub_lead_episode.metaId) {
            episodeMeta = (EpisodeMeta) sub_lead_episode;
        } else if ((this.dub_lead_episode instanceof EpisodeMeta) && episodeMetaId != dub_lead_episode.metaId) {
            episodeMeta = (EpisodeMeta) dub_lead_episode;
        } else if ((this.lead_episode instanceof EpisodeMeta) && episodeMetaId != lead_episode.metaId) {
            episodeMeta = (EpisodeMeta) lead_episode;
        } else {
            episodeMeta = null;
        }

        // Only the chosen candidate is checked; if it is outside its delivery period the result is
        // null even when a later candidate would qualify.
        if (episodeMeta == null || !episodeMeta.isInDeliveryPeriod()) {
            return null;
        }

        return episodeMeta;
    }

}
