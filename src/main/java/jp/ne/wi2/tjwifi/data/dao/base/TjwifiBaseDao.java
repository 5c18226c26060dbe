/*
 * Gives DAOs the tjwifi SQLite database by overriding getDb to fetch it from ContextHolder on
 * first use.
 */
package jp.ne.wi2.tjwifi.data.dao.base;

import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.common.util.ContextHolder;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * tjwifi用データベースのDAO基底クラス。
 *
 * @param <T>
 *            DAOが担当するテーブルに対応したEntityクラス
 */
public abstract class TjwifiBaseDao<T extends BaseEntity> extends BaseDao<T> {
    /**
     * データベースの取得。
     */
    @Override
    protected SQLiteDatabase getDb() {
        // The inherited db field holds the handle, so it is fetched only while still null and
        // reused afterwards.
        if (db == null) {
            db = ContextHolder.getTjwifiDatabase();
        }
        return db;
    }
}
