package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.EventRecord;
import com.vivo.mobilead.model.AdSelectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSelectTaskTest {

    private final List<Object> events = new ArrayList<>();
    private AdSelectResult result;

    private static EventRecord record(int id, int level, double weight) {
        EventRecord r = new EventRecord();
        r.id = id;
        r.level = level;
        r.weight = weight;
        return r;
    }

    private AdSelectTask<String> task(EventRecord... records) {
        HashMap<Integer, EventRecord> weights = new HashMap<>();
        HashMap<Integer, String> requests = new HashMap<>();
        for (EventRecord r : records) {
            weights.put(r.id, r);
            requests.put(r.id, "source" + r.id);
        }
        AdSelectTask<String> task = new AdSelectTask<>(weights, requests, "pos", "L1");
        task.setListener(new AdSelectTask.SelectListener() {
            @Override
            public void onResult(AdSelectResult r) {
                result = r;
            }

            @Override
            public void onAdSelected(Integer adId) {
                events.add(adId);
            }

            @Override
            public void onError(int code, String message) {
                events.add(code + ":" + message);
            }
        });
        return task;
    }

    @Test
    public void thePrimarySourcesPriorityListWins() {
        AdSelectTask<String> task = task(record(1, 1, 1), record(2, 0, 1), record(3, 0, 1));
        AdData third = new AdData();
        task.onResponse(AdResponse.success(3, third));
        task.onResponse(AdResponse.success(2, new AdData()));
        task.onResponse(AdResponse.success(1, new AdData()).setPrimaryInfo(new int[]{4, 3, 2}, "req-9", 2, "pos-9"));

        assertEquals(3, events.get(0));
        assertSame(third, result.adData);
        assertEquals("req-9", result.requestId);
        assertEquals("pos-9", result.positionId);
        assertEquals("3", result.selectedId);
    }

    @Test
    public void withoutPriorityTheLowestLevelAmongSuccessesWins() {
        AdSelectTask<String> task = task(record(1, 2, 1), record(2, 1, 1), record(3, 0, 1));
        task.onResponse(AdResponse.success(1, new AdData()));
        task.onResponse(AdResponse.success(2, new AdData()));
        task.onResponse(AdResponse.failure(3, 40218, "empty"));

        assertEquals(2, events.get(0));
        // The draw from weights alone looks at every configured source: level 0 is source 3.
        assertEquals(3, result.weightedId);
        assertEquals("40218", result.errorCodes.substring(result.errorCodes.length() - 5));
    }

    @Test
    public void aZeroWeightLosesTheDrawAtItsLevel() {
        AdSelectTask<String> task = task(record(1, 0, 1), record(2, 0, 0));
        task.onResponse(AdResponse.success(1, new AdData()));
        task.onResponse(AdResponse.success(2, new AdData()));
        assertEquals(1, events.get(0));
    }

    @Test
    public void tiedWeightsSummingBelowOneHundredthStillGiveAResult() {
        AdSelectTask<String> task = task(record(1, 0, 0.004), record(2, 0, 0.004));
        task.onResponse(AdResponse.success(1, new AdData()));
        task.onResponse(AdResponse.success(2, new AdData()));
        assertEquals(1, events.get(0));
    }

    @Test
    public void whenEverySourceFailsTheLastErrorIsReported() {
        AdSelectTask<String> task = task(record(1, 0, 1), record(2, 0, 1));
        task.onResponse(AdResponse.failure(1, 40213, "timeout"));
        task.onResponse(AdResponse.failure(2, 40218, "no fill"));

        assertEquals(1, events.size());
        assertEquals("40218:no fill", events.get(0));
        assertEquals(-1, result.resolvedId);
        assertTrue(result.adInfo.contains("no fill"));
        // Answers after the selection ran are ignored.
        task.onResponse(AdResponse.success(1, new AdData()));
        assertEquals(1, events.size());
    }
}
