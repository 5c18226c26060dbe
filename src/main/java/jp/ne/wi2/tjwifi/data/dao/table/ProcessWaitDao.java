/*
 * Manages queued work items in the process_wait table of the process database, ordered everywhere
 * by priority and then process_run_datetime, both descending. selectProcessWithoutInputIds reads
 * connection state from BackgroundService and turns it into a filter on the wi2_ap_allow_flag and
 * wifi_only_flag columns, skipping ids the caller passes in. Other methods fetch rows by process
 * code, by id, or by code and parameter, and deleteProcess clears a code's rows except the listed
 * ids. Every read and write happens inside dbLockObj.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ProcessBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.ProcessWait;

/**
 * 処理待ちテーブルのデータベースアクセスオブジェクト。
 *
 */
public class ProcessWaitDao extends ProcessBaseDao<ProcessWait> {


    /**
     * 処理待ちデータを新規登録する。
     *
     * @param entity 処理待ち
     * @return 挿入された行のIDを返す
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.PROCESS, isExclusive = false)
    public String insert(ProcessWait entity) {

        long lastRowId = -1;
        synchronized (dbLockObj) {
            // The returned value is used as the ROWID for the read-back below.
            lastRowId  = super.insert(entity);
        }

        synchronized (dbLockObj) {
            String[] param = {String.valueOf(lastRowId)};
            // The id column of the new row is returned; if no row has that ROWID, the method
            // returns null.
            List<ProcessWait> list = select("ROWID = ? ", param, null, null);

            if (!list.isEmpty()) {
                ProcessWait result = list.get(0);
                return result.getId();
            }
        }

        return null;
    }

    /**
     * 現在の回線状況を考慮して実行可能なProcessWaitを取得する
     *
     * @param whereNotInIds where条件で除外するID
     * @param limit         取得件数
     * @return 処理待ちリスト（実行可能な回線状況でない場合はnull）
     */
    public List<ProcessWait> selectProcessWithoutInputIds(List<String> whereNotInIds, String limit) {

        // This stays null when there is neither a Wi2 AP connection nor internet, so callers get
        // null rather than an empty list.
        List<ProcessWait> result = null;
        if (BackgroundService.isWi2ApConnected()
                && BackgroundService.isInternetConnected()) { //Wi2のAPに接続中かつ、インターネット接続可能な場合
            // On a Wi2 AP with internet every row qualifies, and an empty id list adds no
            // exclusion at all.
            String where = whereNotInIds.size() > 0 ? "id not in " + SqlUtil.makeInExpression(whereNotInIds) : null;
            synchronized (dbLockObj) {
                // Among rows of equal priority, the most recent process_run_datetime comes first.
                result = select(where, null, "priority DESC, process_run_datetime DESC", limit);
            }
        } else if (BackgroundService.isWi2ApConnected()
                && !BackgroundService.isInternetConnected()) { //Wi2のAPに接続中かつ、インターネット接続不可の場合
            // On a Wi2 AP without internet, only rows with wi2_ap_allow_flag 'T' are eligible.
            String where = (whereNotInIds.size() > 0 ? "wi2_ap_allow_flag = 'T' AND id not in " + SqlUtil.makeInExpression(whereNotInIds) : "wi2_ap_allow_flag = 'T'");
            synchronized (dbLockObj) {
                result = select(where, null, "priority DESC, process_run_datetime DESC", limit);
            }
        } else if (!BackgroundService.isWi2ApConnected()
                && BackgroundService.isInternetConnected()) { //Wi2以外の回線でインターネット接続可能な場合
            // Off Wi2 but online, a blank SSID after trimming quotes is treated as no Wi-Fi, so
            // rows must also have wifi_only_flag 'F'.
            if (StringUtil.isBlank(WifiUtil.trimQuote(BackgroundService.getSSID()))) { //SSIDが空（Wi-Fi未接続）の場合
                String where = (whereNotInIds.size() > 0 ? "wi2_ap_allow_flag = 'F' AND wifi_only_flag = 'F' AND id not in " + SqlUtil.makeInExpression(whereNotInIds) : "wi2_ap_allow_flag = 'F' AND wifi_only_flag = 'F' " );
                synchronized (dbLockObj) {
                    result = select(where, null, "priority DESC, process_run_datetime DESC", limit);
                }
            } else { //SSIDあり（Wi-Fi接続中）の場合
                // On a non-Wi2 SSID, Wi-Fi-only rows are allowed and only wi2_ap_allow_flag 'F' is
                // required.
                String where = (whereNotInIds.size() > 0 ? "wi2_ap_allow_flag = 'F' AND id not in " + SqlUtil.makeInExpression(whereNotInIds) : "wi2_ap_allow_flag = 'F'" );
                synchronized (dbLockObj) {
                    result = select(where, null, "priority DESC, process_run_datetime DESC", limit);
                }
            }
        }
        return result;
    }

    /**
     * process_codeのみを条件とした処理待ちデータを優先度順に取得する
     *
     * @param code 処理コード
     * @return 処理待ちリスト(priority順)
     */
    public List<ProcessWait> selectProcess(Type.ProcessingCode code) {

        StringBuilder sb = new StringBuilder()
                .append("SELECT * FROM process_wait")
                .append(" WHERE process_code = ? ")
                .append(" ORDER BY priority DESC, process_run_datetime DESC");

        // With no database this returns an empty list instead of running the query.
        if (getDb() == null) {
            return new ArrayList<>();
        }

        synchronized (dbLockObj) {
            Cursor c = null;
            try {
                c = getDb().rawQuery(sb.toString(), new String[]{code.getValue()});
                return SqlUtil.getRawQueryResult(c, new ProcessWait());
            } finally {
                // The cursor is closed in finally even when reading the rows throws.
                SqlUtil.closeCursor(c);
            }
        }
    }

    /**
     * process_codeを条件とした処理待ちデータを優先度順に最大1件取得する
     *
     * @param code 処理コード
     * @return 処理待ちリスト(priority順)
     */
    public List<ProcessWait> selectProcessOne(Type.ProcessingCode code) {

        // This is the same query as selectProcess with LIMIT 1, so the list holds zero or one
        // item.
        StringBuilder sb = new StringBuilder()
                .append("SELECT * FROM process_wait")
                .append(" WHERE process_code = ? ")
                .append(" ORDER BY priority DESC, process_run_datetime DESC LIMIT 1");

        synchronized (dbLockObj) {
            Cursor c = null;
            try {
                c = getDb().rawQuery(sb.toString(), new String[]{code.getValue()});
                return SqlUtil.getRawQueryResult(c, new ProcessWait());
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
    }

    public ProcessWait selectProcessOne(final String id) {

        synchronized (dbLockObj) {
            // Looks up a single row by its id.
            return selectOne("id= ? ", new String[]{id}, null);
        }
    }

    public List<ProcessWait> selectProcessesByParameterAndProcessCode(Type.ProcessingCode code, String parameter) {
        synchronized (dbLockObj) {
            // Both process_code and parameter must match exactly.
            return select("process_code = ? AND parameter = ?", new String[]{code.getValue(), parameter}, null, null);
        }
    }

    /**
     * 条件を指定せずに処理待ちデータ全件を取得する
     *
     * @return 処理待ちリスト
     */
    public List<ProcessWait> selectProcessAll() {

        StringBuilder sb = new StringBuilder()
                .append("SELECT * FROM process_wait")
                .append(" ORDER BY priority DESC, process_run_datetime DESC");

        synchronized (dbLockObj) {
            Cursor c = null;
            try {
                // No selection arguments are passed because the query has no placeholders.
                c = getDb().rawQuery(sb.toString(), null);
                return SqlUtil.getRawQueryResult(c, new ProcessWait());
            } finally {
                SqlUtil.closeCursor(c);
            }
        }
    }


    /**
     * 指定された処理コードで指定のID以外のProcessWaitを削除する。
     *
     * @param pCode  処理コード
     * @param notIds 保存するID一覧
     */
    public void deleteProcess(Type.ProcessingCode pCode, List<String> notIds) {

        String where = "process_code = ? ";
        // With an empty notIds list, every row with this process code is deleted.
        if (notIds.size() > 0) {
            where += "AND id not in " + SqlUtil.makeInExpression(notIds);
        }

        synchronized (dbLockObj) {
            // Only the code is bound; the excluded ids are already part of the where string.
            super.delete(where, new String[]{pCode.getValue()});
        }
    }

}
