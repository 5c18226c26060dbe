/*
 * Stores and looks up saved reactions in the process database, filtered by thread id, target type
 * and reaction code. An insert returns the new row's id by reading the row back, every lookup
 * returns its matches sorted by reaction_datetime, and each delete returns the number of rows
 * removed by its filter.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.data.dao.base.ProcessBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.SaveReaction;

public class SaveReactionDao extends ProcessBaseDao<SaveReaction> {

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.PROCESS, isExclusive = false)
    public String insert(SaveReaction data) {
        // The base insert yields the SQLite ROWID, not the entity id, so the new row is fetched
        // again by ROWID to get its id column.
        long rowId = super.insert(data);

        List<SaveReaction> rowList = select("ROWID = ? ", new String[] {String.valueOf(rowId)}, null, null);

        String insertId = null;
        // When no row matches the ROWID, nothing is read and the method returns null instead of an
        // id.
        if (!rowList.isEmpty()) {
            insertId = rowList.get(0).getId();
        }
        return insertId;
    }

    public List<SaveReaction> select(String targetType) {
        // Matches come back in reaction_datetime order, the same sort used by the two other
        // lookups in this class.
        return select("target_type = ? ", new String[]{targetType}, "reaction_datetime", null);
    }

    public List<SaveReaction> select(String threadId, String targetType, String reactionCode) {
        return select("thread_id = ? AND target_type = ? AND reaction_code = ? ", new String[]{threadId, targetType, reactionCode}, "reaction_datetime", null);
    }

    /**
     * スレッドIDと処理区分を指定して削除する
     *
     * @param  threadId_ String    スレッドID
     * @param  targetType_ String    処理区分
     * @return int    削除レコード件数
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.PROCESS, isExclusive = false)
    public int deleteByThreadIdAndtargetType(String threadId_, String targetType_) {
        return super.delete("thread_id = ? AND target_type = ? ", new String[]{threadId_, targetType_});
    }

    public List<SaveReaction> select(String targetType, String reactionCode) {
        return select("target_type = ? AND reaction_code = ? ", new String[]{targetType, reactionCode}, "reaction_datetime", null);
    }

    /**
     * スレッドID、処理区分、リアクションコードを指定して削除する
     *
     * @param  threadId_ String スレッドID
     * @param  targetType_ String 処理区分
     * @param reactionCode_ String リアクションコード
     * @return int 削除レコード件数
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.PROCESS, isExclusive = false)
    public int delete(String threadId_, String targetType_, String reactionCode_) {
        return super.delete("thread_id = ? AND target_type = ? AND reaction_code = ? ", new String[]{threadId_, targetType_, reactionCode_});
    }

}
