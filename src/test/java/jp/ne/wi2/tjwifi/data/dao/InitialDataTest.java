/*
 * Loads the initial data twice and checks that the language messages and a pre-installed content
 * with its single detail row come from the CSV files. Running the load a second time shows that a
 * repeated start does not duplicate rows.
 */
package jp.ne.wi2.tjwifi.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsDetailDao;
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao;
import jp.ne.wi2.tjwifi.data.dao.table.LangMessageDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;

@RunWith(AppTestRunner.class)
public class InitialDataTest {

    /** The tables built from the entities take the language messages and the pre-installed contents of the CSV files. */
    @Test
    public void initialDataIsLoadedFromTheCsvFiles() {
        new CommonFacadeDefaultImpl().insertDbInitialValue();
        new CommonFacadeDefaultImpl().insertDbInitialValue(); // a second start adds nothing

        LangMessageDao messages = new LangMessageDao();
        // Messages are keyed by code and language. These "en" texts are the ones the agreement and
        // home screens show.
        assertEquals("Agree", messages.select("Cwzr002", "en").getMessage());
        assertEquals("Home", messages.select("Chom001", "en").getMessage());

        ContentsSummary summary = new ContentsSummaryDao().selectContentsSummaryById("", "PRE00001");
        assertNotNull(summary);
        assertEquals("S0001", summary.getSponsorId());
        assertEquals("T", summary.getSnsShareFlag());
        // Exactly one detail row after two loads shows the second load added no copy of it.
        assertEquals(1, new ContentsDetailDao().selectContentDetailByContentsSummaryIdNoLimit(summary.getId()).size());
        assertEquals("Tokyo Station", new ContentsDetailDao().selectContentDetailByContentsSummaryIdNoLimit(summary.getId()).get(0).getFacilityName());
    }
}
