package com.bytedance.sdk.openadsdk.core.action.handler.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class EcpmReportHandlerTest {

    private static int reports(AdModel ad, final boolean conditionHolds, boolean withCondition) {
        EcpmReportHandler handler = new EcpmReportHandler(ad, RuntimeEnvironment.getApplication());
        handler.setSlotId("slot-1");
        handler.setEcpm(12.5);
        handler.addExtraInfo(new HashMap<String, Object>());
        if (withCondition) {
            handler.setListener(() -> conditionHolds);
        }
        int before = AdEventReporter.status;
        assertFalse(handler.loadWithCallback(new HashMap<String, Object>()));
        return AdEventReporter.status - before;
    }

    @Test
    public void anEcpmIsReportedOnlyForAReportingAdWhoseConditionFails() throws Exception {
        AdModel reporting = new AdModel(new JSONObject().put("ecpm_report_mode", 1));
        AdModel silent = new AdModel(new JSONObject().put("ecpm_report_mode", 0));

        assertEquals(1, reports(reporting, false, true));
        assertEquals(0, reports(reporting, true, true));
        assertEquals(0, reports(reporting, false, false));
        assertEquals(0, reports(silent, false, true));
    }
}
