package com.bytedance.sdk.component.x.f.it.entry;

import org.json.JSONObject;

/**
 * Reads an entry's JSON from where it was saved, when the entry is first asked for its data.
 */
public interface DataLoader {
    JSONObject load(String filePath);
}
