/*
 * Reads one page of tips for a given language, joined with the type name in that same language,
 * and keeps only view_kbn 'A' or 'B'.
 */
package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.base.OtherBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

public class OtherRawQueryDao extends OtherBaseDao<BaseEntity> {

    public Cursor getTipsByLimitAndOffset(String language, String limit, String offset) {
        StringBuilder sql = createSqlForSelectTipsByLimitAndOffset();
        Log.d("OtherRawQueryDo",sql.toString());
        // The open cursor is returned without being closed, so the caller owns it and must close
        // it. Arguments bind in the order language, limit, offset.
        return getDb().rawQuery(sql.toString(), new String[]{language, String.valueOf(limit), String.valueOf(offset)});
    }

    private StringBuilder createSqlForSelectTipsByLimitAndOffset(){
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(" tt.name, ");
        sql.append(" t.id, ");
        sql.append(" t.title, ");
        sql.append(" t.icon_image_url, ");
        sql.append(" t.icon_image_path, ");
        sql.append(" t.description, ");
        sql.append(" t.url, ");
        sql.append(" t.view_kbn, ");
        sql.append(" t.target_kbn ");
        sql.append(" FROM tips t ");
        // The inner join drops any tip with no type row in the same language.
        sql.append(" INNER JOIN tips_type tt ON ( tt.type_id = t.tips_type_id AND tt.language = t.language) ");
        sql.append(" WHERE t.language = ? ");
        sql.append(" AND (view_kbn = 'A' OR view_kbn = 'B') ");
        sql.append(" ORDER BY t.id ASC LIMIT ? OFFSET ?");

        return sql;
    }
}
