package jp.ne.wi2.tjwifi.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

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

    private static Thread thread(String threadId, String likeCount) {
        Thread thread = new Thread();
        thread.setThreadId(threadId);
        thread.setLikeCount(likeCount);
        return thread;
    }

    /** A content S9/C9 known only from a weekly ranking: its summary, its detail and an unopened ranking row. Returns the summary id. */
    public static String rankedOnly(String title) {
        String rankingId = new RankingDeliveryUnitDao().insertRankingDeliveryDate("W", System.currentTimeMillis(), "202406", "2", "ALL", "ALL", "ALL");
        ContentsSummary summary = new ContentsSummary();
        summary.setSponsorId("S9");
        summary.setOrgContentsId("C9");
        summary.setCheckInCount("0");
        String summaryId = String.valueOf(new ContentsSummaryDao().insert(summary));
        ContentsDetail detail = new ContentsDetail();
        detail.setContentsSummaryId(summaryId);
        detail.setLanguage(LocaleUtil.getLangWithInvalidLocaleToEnUs());
        detail.setContentsTitle(title);
        new ContentsDetailDao().insert(detail);
        new RankingContentsDao().insertRows(Collections.singletonList(new RankingContents(summaryId, rankingId, "40", "F")));
        return summaryId;
    }

    /** A like on a thread whose second row holds a count that is not an integer fails there; the woven transaction takes back the first row's update. */
    @Test
    public void aTransactionRollsBackWhenItsMethodThrowsPartway() {
        ThreadDao dao = new ThreadDao();
        dao.insertThread(thread("S1@C1", "4"));
        dao.insertThread(thread("S1@C1", "4.0")); // a count written from a JSON number
        assertThrows(NumberFormatException.class, () -> dao.doLikeContents("S1@C1"));
        assertEquals("4", dao.select("thread_id = ?", new String[]{"S1@C1"}, "id", null).get(0).getLikeCount());
        assertFalse(CommunicationSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().inTransaction());
    }

    /**
     * A content known only from the ranking refresh (no delivery rows): its detail, its open report and its place
     * in the clipped favourites come from the ranking tables.
     */
    @Test
    public void aRankedContentIsReadThroughTheRankingTables() {
        String summaryId = rankedOnly("Ranked ramen");
        String rankingContentsId = new RankingContentsDao().select("contents_summary_id = ?", new String[]{summaryId}, null, null).get(0).getId();

        ContentLogicDefaultImpl contents = new ContentLogicDefaultImpl();
        List<String> ids = Collections.singletonList(summaryId);
        ContentsDetailVo shown = contents.selectDetailByContentsSummaryIds(ids).get(0);
        assertEquals("Ranked ramen", shown.getContentsTitle());
        assertEquals(rankingContentsId, shown.getDeliveryContentsId());
        assertFalse(shown.getContentsOpen());

        new RankingLogicDefaultImpl().updateRankingOpenFlag(rankingContentsId);
        assertTrue(contents.selectDetailByContentsSummaryIds(ids).get(0).getContentsOpen());
        ContentsOpenVo report = contents.selectContentsOpenInfo("", rankingContentsId);
        assertEquals("S9", report.getSponsorId());
        assertEquals("C9", report.getContentsId());
        assertEquals("202406", report.getDeliveryDate());

        new ContentsSummaryDao().registerContentsClip(summaryId);
        ContentsListVo clipped = new FavoriteLogicDefaultImpl().getNewFavoriteContentsList(Type.FavoriteType.CLIP, 10, 0).get(0);
        assertEquals("Ranked ramen", clipped.getContentTitle());
        assertEquals("T", clipped.getOpenFlag());
    }
}
