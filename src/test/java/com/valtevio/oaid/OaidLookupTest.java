package com.valtevio.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidLookupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<OaidParam> results = new ArrayList<>();
    private final IOAIDCallback callback = (param, errMsg) -> results.add(param);

    @Before
    public void setUp() {
        OaidManager.getInstance().init(app, "1.0.25", "msaoaidsec");
    }

    @Test
    public void aLookupAnswersOnceEvenWhenAskedAgain() {
        // The host's CPU lookup gives nothing, so the device counts as a simulator and gets no id.
        OaidSDK.getInstance().fetchOaid(app, callback);
        OaidSDK.getInstance().fetchOaid(app, callback);
        assertEquals(1, results.size());
        assertEquals("", results.get(0).getOaid());
    }

    @Test
    public void eachInitAllowsOneResultCarryingItsConfig() {
        OaidManager manager = OaidManager.getInstance();
        manager.onOAIDResult("id-1", "", null);
        manager.onOAIDResult("id-1", "", callback);
        manager.onOAIDResult("id-2", "", callback);
        assertEquals(1, results.size());
        assertEquals("id-1", results.get(0).getOaid());
        assertEquals("msaoaidsec", results.get(0).getOaidLibraryName());
        assertEquals("1.0.25", results.get(0).getOaidVersion());
        manager.init(app, "1.0.25", "msaoaidsec");
        manager.onOAIDResult("id-2", "", callback);
        assertEquals("id-2", results.get(1).getOaid());
    }

    @Test
    public void aGarbledIdOrAnswerIsNotPassedOn() {
        OaidManager.getInstance().onOAIDResult("id\u0000\uFFFD", "", callback);
        assertNotEquals("id\u0000\uFFFD", results.get(0).getOaid());
        OaidManager.getInstance().init(app, "1.0.25", "msaoaidsec");
        OaidManager.getInstance().parseOaidResult("not json", callback);
        assertEquals(2, results.size());
        assertEquals("", results.get(1).getOaid());
    }
}
