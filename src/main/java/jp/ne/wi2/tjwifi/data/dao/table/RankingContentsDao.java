/*
 * Writes ranking contents rows in the contents database one entity at a time, and marks rows as
 * opened by id. Each hold of dbLockObj is bracketed by Log.lockStart and Log.lockStop, which are
 * given the current stack trace and the start value.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.RankingContents;

/**
 * ランキングコンテンツテーブルのデータベースアクセスオブジェクト。
 *
 */
public class RankingContentsDao extends ContentsBaseDao<RankingContents> {

    /**
     * ランキングのコンテンツ情報を登録する（コンテンツ1件毎に個別insert）
     *
     * @param list コンテンツ
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void insertRows(List<RankingContents> list) {

        // Each entity takes and releases the lock by itself, so other threads can run between
        // inserts; an empty list does nothing.
        for (RankingContents entity : list) {
            long startLock = Log.lockStart(new Throwable().getStackTrace());
            synchronized (dbLockObj) {
                insert(entity);
            }
            Log.lockStop(new Throwable().getStackTrace(), startLock);
        }
    }

    /**
     * ランキングコンテンツ情報のIDを指定して、開封フラグを更新する。
     *
     * @param id ID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void updateOpen(String id) {

        long startLock = Log.lockStart(new Throwable().getStackTrace());
        List<RankingContents> list;
        synchronized (dbLockObj) {
            list = select("id = ? ", new String[]{id}, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), startLock);

        for (RankingContents entity : list) {
            // Every row with this id gets open flag 'T'; an unknown id changes nothing.
            entity.setOpenFlag("T");

            startLock = Log.lockStart(new Throwable().getStackTrace());
            synchronized (dbLockObj) {
                super.update(entity);
            }
            Log.lockStop(new Throwable().getStackTrace(), startLock);
        }
    }

}
