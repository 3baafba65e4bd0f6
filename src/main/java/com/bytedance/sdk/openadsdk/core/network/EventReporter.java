/*
 * Takes report callables from callers and uploads them as cache entries on a background task.
 * submit schedules the work through ThreadUtils2, and on that task a sampling check decides
 * whether the event goes on. sendEvent then runs the callable and merges the sequence number,
 * session id, personalization flag and sanitized URL and package into the nested payload string.
 * It hands the result to NetworkManager.sendRequest. Any failure inside sendEvent ends the call
 * silently, so a dropped event leaves no trace.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.text.TextUtils;

import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.network.sink.EventSink;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import java.util.UUID;

import org.json.JSONObject;

class EventReporter implements EventSink {
    /**
     * Sole instance; the private constructor below keeps other code from creating more.
     */
    public static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    @Override
    public void submit(ReportCallable event, String eventType, boolean sample) {
        ThreadUtils2.runIfAllowed(new AsyncTask2(decrypt_string.decrypt(new int[]{55789,152,157,129,130,140,137,161,130,138,168,155,136,131,153})) {
            @Override
            public void run() {
                // With a default rate of 1, event types missing from the switch config count as
                // sampled. The event is dropped only when it was not sampled and the caller asked
                // for sampling; with sample false it is always sent.
                boolean sampled = Sampler.isSampled(eventType, 1);
                if (!sampled && sample) {
                    return;
                }
                sendEvent(event, sample);
            }
        });
    }

    private void sendEvent(ReportCallable event, boolean sample) {
        String payloadKey = decrypt_string.decrypt(new int[]{27127,146,129,146,153,131,168,146,143,131,133,150});
        String seqKey = decrypt_string.decrypt(new int[]{26903,100,99,118,99,100,72,126,121,115,114,111});
        String sessionKey = decrypt_string.decrypt(new int[]{62881,210,197,202,254,210,196,210,210,200,206,207,254,200,197});
        String personalizeKey = decrypt_string.decrypt(new int[]{26550,213,197,220,233,194,207,198,211});
        String urlKey = decrypt_string.decrypt(new int[]{27265,246,243,238,239,230,222,242,245,224,245,242,222,244,243,237});
        String packageKey = decrypt_string.decrypt(new int[]{27337,190,187,166,167,174,150,168,185,185,165,166,174,150,188,187,165});
        String requestKey = decrypt_string.decrypt(new int[]{32273,101,104,97,116});
        try {
            JSONObject payload = null;
            // The callable runs here on the background task, not on the caller's thread; a null
            // JSON result ends the call with nothing sent.
            JSONObject parsed = event.call().toJson();
            if (parsed == null) return;
            try {
                String existingPayload = parsed.optString(payloadKey);
                // The payload is kept as a JSON string inside the outer object. A missing or empty
                // string starts a fresh object, and an unparsable one drops the whole event.
                payload = TextUtils.isEmpty(existingPayload) ? new JSONObject() : new JSONObject(existingPayload);
            } catch (Throwable e) {
                return;
            }
            // The counter is shared through NetworkManager and incremented before the steps that
            // can still return early, so a dropped event can leave a gap in the numbers.
            int seq = NetworkManager.sequence.incrementAndGet();
            payload.put(seqKey, seq);
            payload.put(sessionKey, NetworkManager.sessionId);
            payload.put(personalizeKey, AdSdkManager.getInstance().isPersonalized() ? 1 : 0);
            // URL and package are added only when non-empty; an exception while adding either
            // drops the event rather than sending a partial payload.
            try {
                if (!TextUtils.isEmpty(AdUtils2.sanitizedUrl)) {
                    payload.put(urlKey, AdUtils2.sanitizedUrl);
                }
            } catch (Throwable e) {
                return;
            }
            try {
                if (!TextUtils.isEmpty(AdUtils2.sanitizedPackage)) {
                    payload.put(packageKey, AdUtils2.sanitizedPackage);
                }
            } catch (Throwable e) {
                return;
            }
            // Writes the enriched payload back as a string under the same key, so the outer JSON
            // keeps the shape it arrived with.
            parsed.put(payloadKey, payload.toString());
            // Each entry gets a random UUID id. Priority 3 here differs from the 2 used by
            // NetworkConfig.buildRequest and the 1 or 2 used by NetworkManager.reportEvent.
            CacheEntry cacheEntry = new CacheEntry(UUID.randomUUID().toString(), parsed);
            cacheEntry.setFlag((byte) 0);
            cacheEntry.setPriority((byte) 3);
            cacheEntry.setType((byte) 1);
            NetworkManager.sendRequest(cacheEntry, parsed.optString(requestKey), seq);
        } catch (Throwable e) {
            // failures are ignored
        }
    }

}
