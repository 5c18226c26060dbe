/*
 * Runs the data layer against the Robolectric databases and checks four rules. A failing DAO
 * method rolls back the rows it already wrote. A content known only from a weekly ranking reads
 * its detail, open state, open report and favourite entry through the ranking tables. An Other.db
 * left at an older version is upgraded when it is opened. A saved map compares its zoom levels as
 * numbers. rankedOnly is public and static, so other tests can seed the same ranking-only content.
 */
package jp.ne.wi2.tjwifi.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsDetailDao;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao;
import jp.ne.wi2.tjwifi.data.dao.table.RankingContentsDao;
import jp.ne.wi2.tjwifi.data.dao.table.RankingDeliveryUnitDao;
import jp.ne.wi2.tjwifi.data.dao.table.ThreadDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary;
import jp.ne.wi2.tjwifi.data.entity.table.RankingContents;
import jp.ne.wi2.tjwifi.data.entity.table.Thread;
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo;
import jp.ne.wi2.tjwifi.data.vo.ContentsOpenVo;
import jp.ne.wi2.tjwifi.kotlin.ContentLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ContentsListVo;
import jp.ne.wi2.tjwifi.kotlin.FavoriteLogicDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.RankingLogicDefaultImpl;

@RunWith(AppTestRunner.class)
public class DaoRulesTest {

    /**
     * Both fields are strings, so a count such as "4.0" can be stored as it stands and only fails
     * when it is later parsed.
     */
    private static Thread thread(String threadId, String likeCount) {
        Thread thread = new Thread();
        thread.setThreadId(threadId);
        thread.setLikeCount(likeCount);
        return thread;
    }

    /** A content S9/C9 known only from a weekly ranking: its summary, its detail and an unopened ranking row. Returns the summary id. */
    public static String rankedOnly(String title) {
        // The returned string is the new delivery unit's id, which the ranking row below points
        // to. "202406" is the delivery date the open report later reads back.
        String rankingId = new RankingDeliveryUnitDao().insertRankingDeliveryDate("W", System.currentTimeMillis(), "202406", "2", "ALL", "ALL", "ALL");
        ContentsSummary summary = new ContentsSummary();
        summary.setSponsorId("S9");
        summary.setOrgContentsId("C9");
        summary.setCheckInCount("0");
        // The numeric id from insert is turned into a string, because the detail and the ranking
        // row take string ids.
        String summaryId = String.valueOf(new ContentsSummaryDao().insert(summary));
        ContentsDetail detail = new ContentsDetail();
        detail.setContentsSummaryId(summaryId);
        detail.setLanguage(LocaleUtil.getLangWithInvalidLocaleToEnUs());
        detail.setContentsTitle(title);
        new ContentsDetailDao().insert(detail);
        // The "F" in this row is the open flag that the test later sees as "T" once the ranking
        // row is opened.
        new RankingContentsDao().insertRows(Collections.singletonList(new RankingContents(summaryId, rankingId, "40", "F")));
        return summaryId;
    }

    /** A like on a thread whose second row holds a count that is not an integer fails there; the woven transaction takes back the first row's update. */
    @Test
    public void aTransactionRollsBackWhenItsMethodThrowsPartway() {
        ThreadDao dao = new ThreadDao();
        dao.insertThread(thread("S1@C1", "4"));
        dao.insertThread(thread("S1@C1", "4.0")); // a count written from a JSON number
        // The like parses each row's count as an integer, so it throws at the "4.0" row after the
        // first row has already been updated.
        assertThrows(NumberFormatException.class, () -> dao.doLikeContents("S1@C1"));
        // Ordered by id, the first row still reads "4", so the throw undid that row's update.
        assertEquals("4", dao.select("thread_id = ?", new String[]{"S1@C1"}, "id", null).get(0).getLikeCount());
        // The shared helper's database is left with no open transaction, so later writes on it are
        // not caught in one.
        assertFalse(CommunicationSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().inTransaction());
    }

    /**
     * A content known only from the ranking refresh (no delivery rows): its detail, its open report and its place
     * in the clipped favourites come from the ranking tables.
     */
    @Test
    public void aRankedContentIsReadThroughTheRankingTables() {
        String summaryId = rankedOnly("Ranked ramen");
        // The ranking row's own id is what the detail reports as its delivery contents id and what
        // opening and the open report take.
        String rankingContentsId = new RankingContentsDao().select("contents_summary_id = ?", new String[]{summaryId}, null, null).get(0).getId();

        ContentLogicDefaultImpl contents = new ContentLogicDefaultImpl();
        List<String> ids = Collections.singletonList(summaryId);
        ContentsDetailVo shown = contents.selectDetailByContentsSummaryIds(ids).get(0);
        assertEquals("Ranked ramen", shown.getContentsTitle());
        assertEquals(rankingContentsId, shown.getDeliveryContentsId());
        assertFalse(shown.getContentsOpen());

        // Opening is done by ranking row id. After it, the detail read through the ranking tables
        // reports the content as open.
        new RankingLogicDefaultImpl().updateRankingOpenFlag(rankingContentsId);
        assertTrue(contents.selectDetailByContentsSummaryIds(ids).get(0).getContentsOpen());
        // The report found from the ranking row id carries the summary's sponsor and contents ids
        // and the delivery unit's date.
        ContentsOpenVo report = contents.selectContentsOpenInfo("", rankingContentsId);
        assertEquals("S9", report.getSponsorId());
        assertEquals("C9", report.getContentsId());
        assertEquals("202406", report.getDeliveryDate());

        // The clip puts the summary among the CLIP favourites, and its open flag "T" comes from
        // the ranking row opened above.
        new ContentsSummaryDao().registerContentsClip(summaryId);
        ContentsListVo clipped = new FavoriteLogicDefaultImpl().getNewFavoriteContentsList(Type.FavoriteType.CLIP, 10, 0).get(0);
        assertEquals("Ranked ramen", clipped.getContentTitle());
        assertEquals("T", clipped.getOpenFlag());
    }

    /** An Other.db left at version 6 gets the lp_detail table of version 7 when it is opened. */
    @Test
    public void anOtherDbAtVersionSixIsUpgraded() {
        OtherSQLiteOpenHelper helper = OtherSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Dropping the table and setting version 6 makes the file look like an older one.
        db.execSQL("DROP TABLE lp_detail");
        db.setVersion(6);
        // Closing the helper makes the next getWritableDatabase open the file again, which runs
        // the upgrade from version 6.
        helper.close();
        // One sqlite_master row named lp_detail means the upgrade created the table again.
        assertEquals(1, DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "sqlite_master", "name = ?", new String[]{"lp_detail"}));
    }

    /** A saved map's zoom range compares zoom levels as numbers: 9 to 10, not 10 to 9. */
    @Test
    public void aMapsZoomRangeComparesLevelsAsNumbers() {
        MBTilesDao dao = new MBTilesDao();
        // The database is written here and closed before selectZoomLevel, which opens it again by
        // name.
        SQLiteDatabase db = dao.openOrCreateDatabase("zoomtest");
        // Zoom levels go in as strings. Compared as text, "10" sorts before "9", so the asserts
        // below only hold if the range compares them as numbers.
        dao.insertMyMapTileData(db, "9", "0", "0", new byte[]{1});
        dao.insertMyMapTileData(db, "10", "0", "0", new byte[]{1});
        db.close();
        Map<String, Integer> zoom = dao.selectZoomLevel("zoomtest");
        assertEquals(10, (int) zoom.get("max"));
        assertEquals(9, (int) zoom.get("min"));
    }
}
