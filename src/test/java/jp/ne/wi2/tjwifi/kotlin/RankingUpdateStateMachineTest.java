/*
 * Runs the background ranking refresh three times. After each run it checks which process was
 * queued and which state code was left in Profile for the next run: the update check, the weekly
 * all-language ranking, then the contents fetch, which hands back to the check. Profile state
 * carries over between runs, so the runs must stay in this order.
 */
package jp.ne.wi2.tjwifi.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/** Each state of the background ranking refresh queues its call and hands over to the next state. */
@RunWith(AppTestRunner.class)
public class RankingUpdateStateMachineTest {

    /**
     * Reads back from the process wait table the queued process with this code.
     */
    private static ProcessWaitVo queued(Type.ProcessingCode code) {
        return new ProcessWaitLogicDefaultImpl().getProcess(code);
    }

    @Test
    public void statesQueueTheirCallsInTurnAndComeBackToTheCheck() {
        // Offline (no service), so each call stays queued for the executor.
        Profile.setUdefBackGroundFetchCode(null);
        // A null fetch code makes the first run start at the update check. The stored date is
        // passed on as that check's RANKING_UPDATE_DATE parameter.
        Profile.setUdefLastRankingDataUpdateDate("2024/06/01 10:00:00");

        new RankingUpdateStateMachine().run();
        assertEquals("RANKING_UPDATE_WEEK_ALL_LANG_ALL", Profile.getUdefBackGroundFetchCode());
        assertEquals("2024/06/01 10:00:00", queued(Type.ProcessingCode.RANKING_UPDATE_CHECK).getParameter()
                .get(Type.ParameterList.RANKING_UPDATE_DATE.getValue()));

        new RankingUpdateStateMachine().run();
        // The ranking state queues a weekly ("W") request for ten entries and names the contents
        // fetch as the next state.
        assertEquals("CONTENTS_GET", Profile.getUdefBackGroundFetchCode());
        ProcessWaitVo ranking = queued(Type.ProcessingCode.RANKING_UPDATE_WEEK_ALL_LANG_ALL);
        assertEquals("W", ranking.getParameter().get(Type.ParameterList.RANKING_UPDATE_TYPE.getValue()));
        assertEquals("10", ranking.getParameter().get(Type.ParameterList.RANKING_GET_COUNT.getValue()));

        new RankingUpdateStateMachine().run();
        // After the contents fetch the state code is back at the check, so a fourth run would
        // start the cycle again.
        assertEquals("RANKING_CHECK", Profile.getUdefBackGroundFetchCode());
        ProcessWaitVo contents = queued(Type.ProcessingCode.CONTENTS_GET);
        assertNotNull(contents);
        // Without a location the near-by contents are left out.
        assertEquals(Type.ViewType.ALL_WITHOUT_NEARBY.getValue(),
                contents.getParameter().get(Type.ParameterList.VIEW_TYPE.getValue()));
        assertEquals("3", contents.getParameter().get(Type.ParameterList.LIMIT.getValue()));
    }
}
