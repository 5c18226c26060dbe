/*
 * Queries and deletes offline recommendation rows by delivery hour or by the sponsor and contents
 * id pair. It also lists the rows whose caching is not yet finished. Each single-row lookup
 * returns the first match, or null when there is none.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;
import java.util.Locale;

import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.OfflineRecommendation;

/**
 * オフライン推薦テーブルのDAOクラス。
 */
public class OfflineRecommendationDao extends TjwifiBaseDao<OfflineRecommendation> {
    /** 内容未取得のレコード取得用のWHERE条件 */
    private static final String WHERE_NOT_CACHED_ELSE = "contents_cache_done<>'1' OR static_map_cache_done<>'1'";

    /**
     * 配信時刻でオフライン推薦のレコードを取得する。
     *
     * @param deliveryHour
     *            配信時刻
     * @return 取得できたオフライン推薦、あるいはnull
     */
    public OfflineRecommendation selectByDeliveryHour(String deliveryHour) {
        // String.format only builds the clause text delivery_hour=?, and the hour itself goes in
        // as a bound argument.
        final List<OfflineRecommendation> entities = select(String.format(Locale.JAPAN,
                "%s=?", "delivery_hour"), new String[] { deliveryHour }, null, null);
        return !entities.isEmpty() ? entities.get(0) : null;
    }

    /**
     * 送信元IDとコンテンツIDでオフライン推薦のレコードを取得する。
     *
     * @param sponsorId
     *            送信元ID
     * @param contentsId
     *            コンテンツID
     * @return 取得できたオフライン推薦、あるいはnull
     */
    public OfflineRecommendation selectBySponsorIdContentsId(String sponsorId, String contentsId) {
        final List<OfflineRecommendation> entities = select(String.format(Locale.JAPAN,
                "%s=? AND %s=?", "sponsor_id", "contents_id"), new String[] { sponsorId, contentsId },
                null, null);
        return !entities.isEmpty() ? entities.get(0) : null;
    }

    /**
     * 内容未取得のレコードを取得する。
     *
     * @return 内容未取得のオフライン推薦のリスト
     */
    public List<OfflineRecommendation> selectNotCached() {
        // Matches rows where contents_cache_done or static_map_cache_done differs from '1'. In SQL
        // a NULL flag does not satisfy <>, so a row whose flags are all NULL is not returned.
        return select(WHERE_NOT_CACHED_ELSE, null, null, null);
    }

    /**
     * 配信時刻でオフライン推薦のレコードを削除する。
     *
     * @param deliveryHour
     *            配信時刻
     * @return 削除したレコード数
     */
    public int deleteByDeliveryHour(String deliveryHour) {
        // Returns how many rows were removed for that delivery hour, which is zero when none
        // match.
        return delete(String.format(Locale.JAPAN, "%s=?", "delivery_hour"),
                new String[] { deliveryHour });
    }
}
