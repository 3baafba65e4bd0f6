/*
 * Turns the config server's JSON reply into a flat string map. It takes a nested object, reads
 * from it a string field that itself contains JSON text, parses that text and copies every
 * top-level key into a HashMap wrapped in ParsedData.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.media.BaseParser;
import com.vivo.unionsdk.media.ParsedData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigParser extends BaseParser {
    
    public ConfigParser(Context context) {      
    }

    @Override
    protected ParsedData parseData(JSONObject json) throws JSONException {
        // A missing key or a wrong type throws JSONException out of parseData.
        JSONObject dataJson = json.getJSONObject(decrypt_string.decrypt(new int[]{60352, 164, 161, 180, 161}));
        String configInfo = dataJson.getString(decrypt_string.decrypt(new int[]{37464, 46, 57, 52, 45, 61}));
        
        // The field holds JSON encoded as a string, so it needs a second parse.
        final JSONObject jsonArray = new JSONObject(configInfo);
        Map<String, String> configMap = new HashMap<String, String>();
        Iterator<String> iterator = jsonArray.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // getString converts non-string values, such as numbers or nested objects, into their
            // string form. Nested structures therefore end up stored as JSON text.
            String value = jsonArray.getString(key);
            
            configMap.put(key, value);
        }
        
        ParsedData result = new ParsedData();
        result.setData(configMap);
        return result;
    }

}
