/*
 * Runs hand-written SQL on the tjwifi database where a single-table query is not enough. Its one
 * query joins offline_recommendation to content on the sponsor and contents id pair. It then maps
 * each resulting row onto a Content bean through a map keyed by field name.
 */
package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.util.EntityUtil;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.data.dao.base.TjwifiBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.entity.table.Content;

/**
 * 自由なSQLが実行可能なDAO。
 */
public class RawQueryDao extends TjwifiBaseDao<BaseEntity> {
    /**
     * 事前に取得し、キャッシュするべきオフラインコンテンツを抽出する。
     *
     * @return コンテンツのリスト
     */
    public List<Content> selectNotCachedContent() {
        // Returns content rows that have both coordinates but still lack an image file or a map
        // file. A row with a null lat or lng is left out even if its files are missing.
        final String sql = "SELECT cont.* "
                + " FROM offline_recommendation off_rec"
                + " INNER JOIN content cont"
                + "         ON cont.sponsor_id = off_rec.sponsor_id AND cont.contents_id = off_rec.contents_id"
                + " WHERE cont.lat IS NOT NULL AND cont.lng IS NOT NULL"
                + "    AND (cont.image_file IS NULL OR cont.map_file IS NULL)";
        final String[] param = new String[] {};
        final Cursor cursor = getDb().rawQuery(sql, param);
        // The cursor's row count presizes the result list.
        final List<Content> ret = new ArrayList<Content>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                final Map<String, Object> entityMap = new HashMap<String, Object>();
                final List<Field> fields = EntityUtil.extractColumnFields(Content.class);
                for (Field field : fields) {
                    final String columnName = EntityUtil.convertFieldToColumnName(field);
                    final int columnIndex = cursor.getColumnIndex(columnName);
                    // getColumnIndex returns -1 for a field that has no column in cont.*, so that
                    // field is left out of the map. Every value found is read as a string.
                    if (columnIndex != -1) {
                        entityMap.put(field.getName(), cursor.getString(columnIndex));
                    }
                }
                ret.add(MappingUtil.transformMapToBean(entityMap, Content.class));
            }
        } finally {
            cursor.close();
        }
        return ret;
    }
}
