/*
 * Keeps ranking delivery units in the contents database. It reads a delivery time to send as a
 * request parameter, inserts a new unit and returns its id, and stamps a display time on the unit
 * with the latest delivery time. All reads and writes are done under dbLockObj.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.Date;
import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.RankingDeliveryUnit;

/**
 * ランキング単位テーブルのデータベースアクセスオブジェクト。
 *
 */
public class RankingDeliveryUnitDao extends ContentsBaseDao<RankingDeliveryUnit> {

    /**
     * WebAPI(ランキング取得)へのリクエストパラメータとして使用する配信日時を取得する
     *
     * @return String String型で返す(配信日時無い場合は"0")
     */
    public String selectRankingDeliveryDate() {

        synchronized (dbLockObj) {
            // No ORDER BY is given, so the date comes from the last row of an unsorted select; an
            // empty table gives "0".
            List<RankingDeliveryUnit> list = select(null, null, null, null);
            if (list.isEmpty()) {
                return "0";
            }
            Long datetime = list.get(list.size() - 1).getDeliveryDatetime();
            // A null delivery datetime goes through String.valueOf(Object) and comes back as the
            // text "null".
            return String.valueOf(datetime);
        }

    }

    /**
     * ランキング単位テーブルへの挿入
     *
     * @param summaryTermType  集計期間種別
     * @param deliveryDatetime 配信日時
     * @param targetYearMonth  対象年月
     * @param targetWeekNo     対象週番号
     * @param targetLang       対象言語
     * @param targetPlace      対象場所
     * @param targetCategory   対象カテゴリ
     * @return 挿入された行のID
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public String insertRankingDeliveryDate(String summaryTermType, Long deliveryDatetime,
                                            String targetYearMonth, String targetWeekNo, String targetLang, String targetPlace,
                                            String targetCategory) {
        long lastRowId = -1;

        RankingDeliveryUnit entity = new RankingDeliveryUnit();
        entity.setSummaryTermType(summaryTermType);
        entity.setDeliveryDatetime(deliveryDatetime);
        entity.setTargetYearMonth(targetYearMonth);
        entity.setTargetWeekNo(targetWeekNo);
        entity.setTargetLang(targetLang);
        entity.setTargetPlace(targetPlace);
        entity.setTargetCategory(targetCategory);
        synchronized (dbLockObj) {
            // The insert's return value is used as the ROWID to read the row back and return its
            // id; if no row has that ROWID, the method returns null.
            lastRowId = super.insert(entity);
        }

        synchronized (dbLockObj) {
            String[] param = {String.valueOf(lastRowId)};
            List<RankingDeliveryUnit> list = select("ROWID = ? ", param, null, null);

            if (!list.isEmpty()) {
                RankingDeliveryUnit result = list.get(0);
                return result.getId();
            }
        }

        return null;
    }

    /**
     * ランキング単位テーブルの表示日時更新
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.CONTENTS, isExclusive = false)
    public void updateRankingBrowseDate() {
        // The subquery is pasted into the where text, so the row with the largest
        // delivery_datetime is chosen in a single query.
        String deliveryDatetime = "(SELECT MAX(delivery_datetime) as delivery_datetime FROM ranking_delivery_unit)";
        RankingDeliveryUnit deliveryUnit;
        // The display time is stored as epoch milliseconds in a string.
        String displayDateTime = String.valueOf((new Date()).getTime());

        synchronized (dbLockObj) {
            deliveryUnit = selectOne("delivery_datetime = " + deliveryDatetime, null, null);
        }

        deliveryUnit.setDisplayDatetime(displayDateTime);

        // The unit read above is written back in a separate lock block, so other threads can run
        // between the select and the update.
        synchronized (dbLockObj) {
            super.update(deliveryUnit);
        }
    }

}
