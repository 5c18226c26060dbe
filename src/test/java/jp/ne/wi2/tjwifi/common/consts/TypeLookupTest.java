package jp.ne.wi2.tjwifi.common.consts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import jp.ne.wi2.tjwifi.AppTestRunner;

/**
 * The lookups the process queue, the visit-Japan parameters and the subscription go through.
 */
@RunWith(AppTestRunner.class)
public class TypeLookupTest {

    @Test
    public void everyQueuedProcessCodeAndVisitJapanParameterIsFound() {
        for (Type.ProcessingCode code : Type.ProcessingCode.values()) {
            assertEquals(code, Type.ProcessingCode.getType(code.getValue()));
        }
        assertEquals(Type.ProcessingCode.NOTHING, Type.ProcessingCode.getType("UNKNOWN"));

        for (Type.ParameterList p : new Type.ParameterList[]{Type.ParameterList.IS_VISIT_JAPAN_CHECK_ONLY,
                Type.ParameterList.VISIT_JAPAN_CALL_TYPE, Type.ParameterList.VISIT_JAPAN_DATE_TIME,
                Type.ParameterList.PREFIX, Type.ParameterList.LINK_INFO}) {
            assertEquals(p, Type.ParameterList.getType(p.getValue()));
        }
        assertEquals(Type.ParameterList.DEADBEEF, Type.ParameterList.getType("visitJapanDateTime"));

        // the subscription's called process, the version-3 one with no value
        for (Type.CalledProcess p : Type.CalledProcess.values()) {
            assertEquals(p, Type.CalledProcess.getType(p.getValue()));
        }
    }

    /** The survey's stored answer for the oldest group reads back as that group, not as no answer. */
    @Test
    public void theOldestAgeGroupReadsBack() {
        assertEquals(Type.SurveyAge.AGE_OVER_60, Type.SurveyAge.getType(Type.SurveyAge.AGE_OVER_60.getValue()));
    }
}
