/*
 * Snapshot of a meta's header content: its title plus four section models, all built once from the
 * same Meta in the constructor. It is Serializable so it can travel in fragment arguments. Default
 * Java serialization then requires the four section types to be serializable as well, or writing
 * throws NotSerializableException.
 */
package jp.obnovio.android.feature.detail.header;

import java.io.Serializable;

import jp.obnovio.android.feature.detail.header.caststaff.CastStaff;
import jp.obnovio.android.feature.detail.header.contentdetail.ContentDetail;
import jp.obnovio.android.feature.detail.header.ranking.RankingDetail;
import jp.obnovio.android.feature.detail.header.summary.Summary;
import jp.obnovio.android.model.Meta;

public class DetailHeader implements Serializable {
    private final String title;
    private final Summary summary;
    private final ContentDetail contentDetail;
    private final CastStaff castStaff;
    private final RankingDetail rankingDetail;

    public DetailHeader(Meta meta) {
        // meta.name must be non-null. The title is stored as a String, so later changes to meta do
        // not alter it.
        this.title = meta.name.getValue();
        this.summary = new Summary(meta);
        this.contentDetail = new ContentDetail(meta);
        this.castStaff = new CastStaff(meta);
        this.rankingDetail = new RankingDetail(meta);
    }

    public CastStaff getCastStaff() {
        return castStaff;
    }

    public ContentDetail getContentDetail() {
        return contentDetail;
    }

    public RankingDetail getRankingDetail() {
        return rankingDetail;
    }

    public Summary getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
