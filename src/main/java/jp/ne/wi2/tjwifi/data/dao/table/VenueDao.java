/*
 * Fetches one venue row by its venue_id.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Venue;

/**
 * アクセスポイントテーブルのDAOクラス。
 */
public class VenueDao extends TjwifiBaseDao<Venue> {
    public Venue selectByVenueId(String venueId) {
        final List<Venue> list = select("venue_id = ?", new String[] { venueId }, null, null);
        // Returns null when no row matches, and the first row returned when several do.
        return !list.isEmpty() ? list.get(0) : null;
    }
}
