/*
 * Reads and writes rows of the contents_detail table through the select, update and database
 * handle inherited from ContentsBaseDao. Paging reads take an optional id bound and a row limit,
 * and sort by insert_timestamp and then id, both descending; the other reads match on
 * contents_summary_id, sometimes with language as well. The two update methods load every row for
 * a summary id, change one path field on each entity and write each one back separately. Every
 * select and the batched inserts run while holding dbLockObj, but the per-entity update calls are
 * made after that lock has been released.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail;

/**
 * コンテンツ詳細テーブル用Daoクラス
 * 
 * <br/>
 * <br/>
 */
public class ContentsDetailDao extends ContentsBaseDao<ContentsDetail> {

    /*****************************************************
     * 
     *  公開メソッド（SELECT）
     * 
     ******************************************************/

    /**
     * 新しいコンテンツ詳細を取得
     * 
     * @param setTimestamp 基準ID
     * @param limitNum 取得最大数
     * @return コンテンツ詳細リスト
     */
    public List<ContentsDetail> selectNew(String setTimestamp, String limitNum) {
        // Passes isNext as true, so a non-blank bound selects ids greater than it.
        return selectContentsDetail(setTimestamp, true, limitNum);
    }

    /**
     * 古いコンテンツ詳細を取得
     * 
     * @param setTimestamp 基準ID
     * @param limitNum 取得最大数
     * @return コンテンツ詳細リスト
     */
    public List<ContentsDetail> selectOld(String setTimestamp, String limitNum) {
        // Passes isNext as false, so a non-blank bound selects ids smaller than it.
        return selectContentsDetail(setTimestamp, false, limitNum);
    }

    /**
     * 基準IDを指定しない場合は上位limitNum件のリストを取得
     * 基準IDを指定した場合は該当IDより大きい（または小さい）データリストを新しい順に取得
     * 
     * @param setTimestamp 基準ID
     * @param isNext 次のインデックスを取得するか
     * @param limitNum 取得最大数
     * @return コンテンツ詳細リスト
     */
    private List<ContentsDetail> selectContentsDetail(String setTimestamp, Boolean isNext,
            String limitNum) {
        synchronized (dbLockObj) {
            // A blank bound applies no filter, so the first page is simply the newest limitNum
            // rows.
            if (StringUtil.isBlank(setTimestamp)) {
                return select(null, null, "insert_timestamp DESC, id DESC", limitNum);
            } else {
                // The bound is compared against the id column, not insert_timestamp, although
                // results are still sorted by insert_timestamp. For example, a bound of "40" with
                // isNext true returns rows whose id is above 40, newest first, up to limitNum of
                // them. isNext is unboxed only when the bound is non-blank, and in that case it
                // must not be null.
                if (isNext) {
                    return select("id > ?", new String[] { setTimestamp },
                            "insert_timestamp DESC, id DESC", limitNum);
                } else {
                    return select("id < ?", new String[] { setTimestamp },
                            "insert_timestamp DESC, id DESC", limitNum);
                }
            }
        }
    }

    /**
     * 引数で指定されたタイムスタンプ以前のコンテンツ詳細を取得する
     * 
     * @param dcInsertTimestamp 挿入されたタイムスタンプ
     * @return List<ContentsDetail>
     */
    public List<ContentsDetail> selectOldByTimestamp(String dcInsertTimestamp) {
        // The bound is inclusive, so rows inserted exactly at dcInsertTimestamp are returned too;
        // no ordering or limit is applied.
        synchronized (dbLockObj) {
            return select("insert_timestamp <= ?", new String[] { dcInsertTimestamp }, null, null);
        }
    }

    /**
     * コンテンツ概要IDと言語種別からコンテンツ詳細を取得する
     * 
     * @param contentsSummaryId contentsSummaryオブジェクトのコンテンツID
     * @param language 言語種別
     * @return リスト<コンテンツ詳細>
     */
    public List<ContentsDetail> selectContentDetailByContentsSummaryIdAndLang(
            String contentsSummaryId, String language) {

        synchronized (dbLockObj) {
            // This can return several rows if the table holds duplicates for the pair; an empty
            // list means there is no match.
            return select("contents_summary_id = ? AND language = ?", new String[] {
                    contentsSummaryId, language }, null, null);
        }
    }

    /**
     * コンテンツ概要IDからコンテンツ詳細を取得する。(言語種別は降順)
     * 
     * @param contentsSummaryId contentsSummaryオブジェクトのコンテンツID
     * @return リスト<コンテンツ詳細>
     */
    public List<ContentsDetail> selectContentDetailByContentsSummaryIdAndLangOrdered(
            String contentsSummaryId) {

        synchronized (dbLockObj) {
            // The selection text carries ORDER BY language DESC LIMIT 1 itself, while the order
            // and limit arguments are null, so which row comes back depends on how select places
            // this text in the query.
            return select("contents_summary_id = ? ORDER BY language DESC LIMIT 1", new String[] {
                    contentsSummaryId }, null, null);
        }
    }

    /**
     * コンテンツ概要IDからコンテンツ詳細を取得する。(言語種別なし)
     * 
     * @param contentsSummaryId contentsSummaryオブジェクトのコンテンツID
     * @return リスト<コンテンツ詳細>
     */
    public List<ContentsDetail> selectContentDetailByContentsSummaryIdNoLimit(
            String contentsSummaryId) {

        synchronized (dbLockObj) {
            // Returns every language variant of the summary, in whatever order select produces
            // when no order argument is given.
            return select("contents_summary_id = ?", new String[] { contentsSummaryId }, null, null);
        }
    }

    /**
     * サムネイル画像がDBに登録されているかをチェックします。
     * 
     * @param contentsSummaryId contentsSummaryオブジェクトのコンテンツID
     * @param language 言語種別
     * @return Boolean
     */
    public Boolean checkThumbnailDownload(String contentsSummaryId, String language) {

        List<ContentsDetail> list;
        synchronized (dbLockObj) {
            // The read happens under the lock, but the scan below runs after the lock is released
            // and only touches the entities already in memory.
            list = select("contents_summary_id = ? AND language = ?",
                    new String[] { contentsSummaryId, language }, null, null);
        }
        // Returns true on the first row whose thumbnail path is non-blank; an empty result, or
        // rows whose paths are all blank, give false.
        for (ContentsDetail contentsDetail : list) {
            // サムネイル画像が登録されているとき、trueを返す
            if (StringUtil.isNotBlank(contentsDetail.getThumbnailImagePath())) {
                return true;
            }
        }
        return false;
    }

    /*****************************************************
     * 
     *  公開メソッド（UPDATE）
     * 
     ******************************************************/

    /**
     * サムネイル画像ファイルパス更新
     * 
     * @param contentsSummaryId コンテンツ概要ID
     * @param thumbnailImagePath サムネイル画像ファイルパス
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void updateThumbnailPath(String contentsSummaryId, String thumbnailImagePath) {
        List<ContentsDetail> entityList;
        synchronized (dbLockObj) {
            // Matches on the summary id only, so every language row of that summary receives the
            // same thumbnail path.
            entityList = select("contents_summary_id = ?",
                    new String[] { contentsSummaryId }, null, null);
        }
        for (ContentsDetail entity : entityList) {
            entity.setThumbnailImagePath(thumbnailImagePath);
            // Each entity is written back with its own super.update call, made after dbLockObj has
            // been released.
            super.update(entity);
        }
    }

    /**
     * MapファイルUrl更新
     * 
     * @param contentsSummaryId コンテンツ概要ID
     * @param mapFilePath mapファイルパス
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void updateMapFilePath(String contentsSummaryId, String mapFilePath) {
        List<ContentsDetail> entityList;
        synchronized (dbLockObj) {
            // Like updateThumbnailPath, this changes every language row of the summary.
            entityList = select("contents_summary_id = ?",
                    new String[] { contentsSummaryId }, null, null);
        }
        for (ContentsDetail entity : entityList) {
            entity.setMapFilePath(mapFilePath);
            super.update(entity);
        }
    }

    /*****************************************************
     * 
     *  公開メソッド（INSERT）
     * 
     ******************************************************/

    /**
     * 複数データの挿入処理<br/>
     * 複数のcontentsDetailを挿入<br/>
     * 
     * 既にDB内に該当データがないことを前提としている点に注意
     * 
     * @param contentsDatailList 挿入データのリスト
     * @return 保存したコンテンツ数
     */
    public int insertAll(List<ContentsDetail> contentsDatailList) {
        // Null or empty input returns 0 without touching the database.
        if (contentsDatailList == null || contentsDatailList.size() == 0) {
            return 0;
        }
        // A missing database handle also returns 0, which the caller cannot tell apart from empty
        // input.
        if (getDb() == null) {
            // DBインスタンス取得エラー
            return 0;
        }

        synchronized (dbLockObj) {
            int recordNum = 0;
            int savedNum = 0;
            try {
                // Each pass writes one multi-row INSERT of up to 58 rows in its own transaction,
                // which is committed right after execSQL. Batches already committed stay in the
                // table if a later batch fails. Example: 250 rows run as batches of 58, 58, 58,
                // 58 and 18.
                while (recordNum < contentsDatailList.size()) {
                    // A transaction is begun only when the handle is open and no transaction is
                    // already active on it.
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        getDb().beginTransaction();
                    }

                    // A fresh statement is built for each batch; the 17 columns named here must
                    // stay in the same order as the params slots filled below.
                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO ");
                    sql.append("contents_detail");
                    sql.append(" (");
                    sql.append("contents_summary_id,");
                    sql.append("language,");
                    sql.append("delivery_language,");
                    sql.append("facility_name,");
                    sql.append("image_file_path,");
                    sql.append("image_file_url,");
                    sql.append("map_file_path,");
                    sql.append("thumbnail_image_path,");
                    sql.append("url,");
                    sql.append("address,");
                    sql.append("business_days,");
                    sql.append("business_hours,");
                    sql.append("tel,");
                    sql.append("contents_title,");
                    sql.append("contents_summary,");
                    sql.append("insert_timestamp,");
                    sql.append("update_timestamp");
                    sql.append(")");
                    sql.append(" VALUES ");

                    // 1回のINSERTで挿入する最大レコード数
                    int maxRecordNum = 999 / 17;
                    // There are 17 bind values per row, one per column listed above. A full batch
                    // uses 986 slots, and the 18-row last batch of the example uses 306.
                    String[] params = new String[17 * Math.min(contentsDatailList.size() - recordNum,
                            maxRecordNum)];
                    // One timestamp is taken per batch, so all rows in a batch share the same
                    // insert_timestamp and update_timestamp values.
                    long currentTime = DateUtil.now().getTime();

                    // execQueryRecordNum counts the rows in the current batch and indexes its
                    // params slots, while recordNum keeps advancing through the whole list.
                    int execQueryRecordNum = 0;
                    while (execQueryRecordNum < maxRecordNum && recordNum < contentsDatailList
                            .size()) {
                        // Each placeholder group is followed by a comma, and the last comma is
                        // trimmed after the loop.
                        sql.append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");

                        sql.append(")");
                        sql.append(",");

                        // Row k of a batch occupies slots 17k to 17k+16; for example, the third
                        // row (k = 2) fills slots 34 to 50.
                        int baseIndex = 17 * execQueryRecordNum;

                        params[baseIndex] = contentsDatailList.get(recordNum).getContentsSummaryId();
                        params[baseIndex + 1] = contentsDatailList.get(recordNum).getLanguage();
                        params[baseIndex + 2] = contentsDatailList.get(recordNum)
                                .getDeliveryLanguage();
                        params[baseIndex + 3] = contentsDatailList.get(recordNum).getFacilityName();
                        params[baseIndex + 4] = contentsDatailList.get(recordNum).getImageFilePath();
                        params[baseIndex + 5] = contentsDatailList.get(recordNum).getImageFileUrl();
                        params[baseIndex + 6] = contentsDatailList.get(recordNum).getMapFilePath();
                        params[baseIndex + 7] = contentsDatailList.get(recordNum)
                                .getThumbnailImagePath();
                        params[baseIndex + 8] = contentsDatailList.get(recordNum).getUrl();
                        params[baseIndex + 9] = contentsDatailList.get(recordNum).getAddress();
                        params[baseIndex + 10] = contentsDatailList.get(recordNum)
                                .getBusinessDays();
                        params[baseIndex + 11] = contentsDatailList.get(recordNum)
                                .getBusinessHours();
                        params[baseIndex + 12] = contentsDatailList.get(recordNum).getTel();
                        params[baseIndex + 13] = contentsDatailList.get(recordNum)
                                .getContentsTitle();
                        params[baseIndex + 14] = contentsDatailList.get(recordNum)
                                .getContentsSummary();
                        // Both timestamp columns receive the batch's currentTime as a decimal
                        // string.
                        params[baseIndex + 15] = String.valueOf(currentTime);
                        params[baseIndex + 16] = String.valueOf(currentTime);
                        execQueryRecordNum++;
                        recordNum++;
                    }
                    // Removes the comma after the last group, turning "(...),(...)," into
                    // "(...),(...)".
                    sql.deleteCharAt(sql.length() - 1);

                    // execSQL binds params by position; its length is exactly 17 times the rows
                    // appended in this batch, so no slot is left empty.
                    getDb().execSQL(sql.toString(), params);

                    // Commits this batch before the next pass begins a new transaction.
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                    // savedNum advances only after a batch has been executed and committed. With
                    // 250 rows, a failure in the fourth batch returns 174.
                    savedNum = recordNum;
                }
            } catch (Throwable e) {
            } finally {
                // A transaction still open here belongs to a batch that did not commit; ending it
                // without setTransactionSuccessful rolls that batch back.
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
            // Once past the guards, this returns the number of rows in batches that completed.
            return savedNum;
        }
    }
}
