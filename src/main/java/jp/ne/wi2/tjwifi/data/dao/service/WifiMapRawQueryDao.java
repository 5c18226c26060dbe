/*
 * Runs raw reads on my_map_place through the base DAO's database and returns the open cursors,
 * which callers must close; both queries call getDb() with no null check, so isNullDb tells
 * callers whether they can run.
 */
package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import jp.ne.wi2.tjwifi.data.dao.base.WifiMapBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 処理検索.
 */
public class WifiMapRawQueryDao extends WifiMapBaseDao<BaseEntity> {

    /**
     * DBがまだnullかをチェックします。
     *
     * @return DBがnull場合、trueを返します
     */
    public boolean isNullDb() {
        return (getDb() == null);
    }

    /**
     * マイマップIDの最大番号を取得します。
     *
     * @return マイマップIDの最大番号のカーソル
     */
    public Cursor getMaxMyMapId() {
        // SUBSTR is 1-based, so 'mymap12' yields 12.
        return getDb().rawQuery("SELECT MAX(CAST(SUBSTR(map_id,6) AS integer)) maxid" +
                " FROM my_map_place WHERE map_id LIKE 'mymap%'", null);
    }

    /**
     * マイマップ地点数を取得します。
     *
     * @return マイマップ地点数のカーソル
     */
    public Cursor getCountMyMap() {
        return getDb()
                .rawQuery("SELECT count(id) count FROM my_map_place", null);
    }
}
