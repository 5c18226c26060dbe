/*
 * Queries and updates rows of the contents_summary table. Lookups work by sponsor and original
 * content id, by summary id or by geohash prefix; counts cover rows that are clipped or placed in
 * a folder; updates change check-in counters and clip or folder membership. Each read and count
 * method runs its select or countAll under dbLockObj, bracketed by Log.lockStart and Log.lockStop
 * with the start value passed between them. The check-in and clip updates load rows by id with
 * select outside that lock, change each entity and write it back through super.update.
 * registerContentsFolder instead issues one raw UPDATE whose folder_id comes from a subquery on
 * contents_folder.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import android.database.Cursor;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary;

/**
 * コンテンツ概要テーブル用Daoクラス
 * 
 * <br/>
 * <br/>
 */
public class ContentsSummaryDao extends ContentsBaseDao<ContentsSummary> {

    /*****************************************************
    * 
    *  公開メソッド（SELECT）
    * 
    ******************************************************/

    /**
     * スポンサーIDに対応したコンテンツ概要を取得
     * 
     * @param sponsorId スポンサーID
     * @param orgContentsId オリジナルコンテンツID
     * @return ContentsSummary
     */
    public ContentsSummary selectContentsSummaryById(String sponsorId, String orgContentsId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        ContentsSummary result = null;
        List<ContentsSummary> selectList = null;
        synchronized (dbLockObj) {
            // A blank sponsorId drops the sponsor condition, so a row from any sponsor with that
            // orgContentsId may match.
            if (StringUtil.isBlank(sponsorId)) {
                selectList = select("org_contents_id = ?", new String[] { orgContentsId }, null, null);
            } else {
                selectList = select("sponsor_id = ? AND org_contents_id = ?", new String[] {
                    sponsorId,
                    orgContentsId }, null, null);
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        // When several rows match, only the first in select's order is returned; when none match,
        // the result is null.
        if (!selectList.isEmpty()) {
            result = selectList.get(0);
        }
        return result;
    }

    /**
     * geoHashが近いコンテンツ概要を取得
     * 
     * @param geoHash ジオハッシュ
     * @return リスト<コンテンツ概要>
     */
    public List<ContentsSummary> selectContentsSummaryByNear(String geoHash) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        List<ContentsSummary> list;
        // Appending % makes this a prefix match: "abc" matches stored hashes such as "abcd" and
        // "abc" itself. Any % or _ inside geoHash also acts as a wildcard.
        synchronized (dbLockObj) {
            // ジオハッシュの前方一致でコンテンツ概要を取得
            list = select("geo_hash LIKE ?", new String[] { geoHash + "%" }, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        return list;
    }

    /**
     * フォルダ内or保持コンテンツ数取得
     * 
     * @param favoriteType お気に入り種別
     * @param isClip 保持かどうか
     * @return 保持件数
     */
    public int countFavorite(Type.FavoriteType favoriteType, Boolean isClip) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        int allContents = 0;
        synchronized (dbLockObj) {
            // isClip is unboxed, so it must not be null. If no folder has the requested name, the
            // subquery yields NULL, folder_id = NULL matches nothing, and the count is 0.
            if (isClip) {
                // 保持件数取得
                allContents = countAll("clip_flag = 'T'", null);
            } else {
                // フォルダ内件数取得
                allContents = countAll(
                        "folder_id = (SELECT id FROM contents_folder WHERE name = ? )",
                        new String[] { favoriteType.getValue() });
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        return allContents;
    }

    /**
     * 全てのフォルダ内or保持コンテンツ数取得
     * 
     * @return フォルダ内or保持コンテンツ数
     */
    public int countAllFavorite() {
        long start = Log.lockStart(new Throwable().getStackTrace());
        int allContents = 0;
        // A row counts if clip_flag is 'T' or folder_id is a non-empty string. Under SQL rules a
        // NULL folder_id makes the second test unknown, so such a row counts only when it is
        // clipped.
        synchronized (dbLockObj) {
            // 保持件数取得
            allContents = countAll("clip_flag = 'T' OR folder_id != ''", null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        return allContents;
    }

    /**
     * 概要IDに対応したコンテンツ概要を取得
     * 
     * @param contentsSummaryId コンテンツ概要ID
     * @return コンテンツ概要
     */
    public ContentsSummary selectContentsSummaryByCSId(String contentsSummaryId) {
        long start = Log.lockStart(new Throwable().getStackTrace());
        ContentsSummary result = null;
        List<ContentsSummary> selectList = null;
        synchronized (dbLockObj) {
            selectList = select("id = ? ", new String[] { contentsSummaryId }, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        // Unlike selectContentsSummaryById, this returns the last element of the list when several
        // rows share the id.
        if (!selectList.isEmpty()) {
            result = selectList.get(selectList.size() - 1);
        }

        return result;
    }

    /*****************************************************
    * 
    *  公開メソッド（UPDATE）
    * 
    ******************************************************/

    /**
     * チェックイン時コンテンツ概要更新
     * 
     * @param contentsSummaryId コンテンツ概要ID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void doCheckinContents(String contentsSummaryId) {
        // コンテンツ概要一覧取得
        List<ContentsSummary> entityList = select("id = ? ", new String[] { contentsSummaryId },
                null, null);
        // Integer.parseInt needs checkInCount to hold a decimal integer: "3" becomes "4", while
        // null or non-numeric text throws NumberFormatException.
        for (ContentsSummary entity : entityList) {
            // コンテンツ概要のチェックイン数＋１
            entity.setCheckInCount(String
                    .valueOf(Integer.parseInt(entity.getCheckInCount()) + 1));
            // チェックイン可能
            entity.setCheckInAllowFlag("T");
            // チェックイン済
            entity.setCheckInPerformedFlag("T");

            // 更新
            super.update(entity);
        }
    }

    /**
     * チェックアウト時コンテンツ概要更新
     * 
     * @param contentsSummaryId コンテンツ概要ID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void cancelCheckinContents(String contentsSummaryId) {
        // コンテンツ概要一覧取得
        List<ContentsSummary> entityList = select("id = ? ", new String[] { contentsSummaryId },
                null, null);
        // The count is decremented with no lower bound, so "0" becomes "-1"; null or non-numeric
        // text throws just as it does on check-in.
        for (ContentsSummary entity : entityList) {
            // コンテンツ概要のチェックイン数-１
            entity.setCheckInCount(String
                    .valueOf(Integer.parseInt(entity.getCheckInCount()) - 1));
            // チェックイン可能
            entity.setCheckInAllowFlag("T");
            // チェックイン未
            entity.setCheckInPerformedFlag("F");

            // 更新
            super.update(entity);
        }
    }

    /**
     * コンテンツ保持
     * 
     * @param contentsSummaryId コンテンツ概要ID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void registerContentsClip(String contentsSummaryId) {
        // コンテンツ概要リスト
        List<ContentsSummary> entityList = select("id = ? ", new String[] { contentsSummaryId },
                null, null);
        // Clipping clears folder_id to the empty string, so a row ends up clipped or in a folder
        // but not both; the change time comes from DateUtil.getTime().
        for (ContentsSummary entity : entityList) {
            // 更新内容セット
            entity.setClipFlag("T");
            entity.setFolderId("");
            entity.setFolderChangeTime(DateUtil.getTime());
            super.update(entity);
        }
    }

    /**
     * フォルダ登録
     * 
     * @param contentsSummaryId コンテンツ概要ID
     * @param folderName フォルダ名
     */
    public void registerContentsFolder(String contentsSummaryId, String folderName) {
        // The statement clears clip_flag and sets folder_id from the folder named folderName,
        // which becomes NULL if no such folder exists. The change time is written into the SQL
        // text as a quoted literal, and the two ? slots bind folderName and then
        // contentsSummaryId.
        StringBuilder sql = new StringBuilder();

        sql.append("UPDATE ").append("contents_summary")
                .append(" SET ")
                .append("folder_id = ")
                .append(" (SELECT id FROM contents_folder WHERE name = ?), ")
                .append("clip_flag = 'F', ")
                .append("folder_change_time = '")
                .append(DateUtil.getTimeString())
                .append("' WHERE id = ?");

        long start = Log.lockStart(new Throwable().getStackTrace());
        // Without a database handle nothing is executed, but lockStop below is still called.
        if (getDb() != null) {
            synchronized (dbLockObj) {
                Cursor cursor = getDb().rawQuery(sql.toString(), new String[] { folderName,
                        contentsSummaryId });
                try {
                    // rawQuery hands back a cursor for the UPDATE and moveToFirst drives its
                    // execution; the cursor is closed whether or not that call throws.
                    cursor.moveToFirst();
                } finally {
                    SqlUtil.closeCursor(cursor);
                }
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
    }

    /**
     * フォルダ登録解除
     * 
     * @param contentsSummaryId コンテンツID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void unregisterContentsFolder(String contentsSummaryId) {
        // コンテンツ概要リスト
        List<ContentsSummary> entityList = select("id = ? ", new String[] { contentsSummaryId },
                null, null);
        // Each matching row is cleared of clip and folder and its change time is set to null; only
        // the update call is bracketed by lockStart and lockStop, and dbLockObj is not held.
        for (ContentsSummary entity : entityList) {
            // 更新内容セット
            entity.setClipFlag("F");
            entity.setFolderId("");
            entity.setFolderChangeTime(null);

            long start = Log.lockStart(new Throwable().getStackTrace());
            super.update(entity);
            Log.lockStop(new Throwable().getStackTrace(), start);
        }
    }
}
