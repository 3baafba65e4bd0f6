package com.bytedance.sdk.openadsdk.core.model;

import com.bytedance.sdk.component.x.f.it.entry.DataLoader;

import org.json.JSONObject;

import java.util.UUID;

/**
 * One ad event for the event log: its own id, its name, whether the network itself made it (first
 * party) or it came from a third party's tracking, and its JSON, which the log reads when it
 * uploads the event.
 */
public class AdEvent implements DataLoader {
    private final String eventId = UUID.randomUUID().toString();
    private final String eventName;
    private final boolean firstParty;
    private final JSONObject json;

    public AdEvent(String eventName, JSONObject json, boolean firstParty) {
        this.eventName = eventName;
        this.json = json;
        this.firstParty = firstParty;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public boolean isFirstParty() {
        return firstParty;
    }

    @Override
    public JSONObject load(String filePath) {
        return json;
    }
}
