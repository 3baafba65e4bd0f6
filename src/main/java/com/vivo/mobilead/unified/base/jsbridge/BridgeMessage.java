/*
 * Wraps one message sent by the page's JS bridge. The constructor reads four fields from the given
 * JSON object using keys produced by decrypt_string.decrypt. Callers can read only the data object
 * and the callback id; toString joins all four fields for logging.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import com.common.decrypt_string;
import com.vivo.ic.webview.JsonParserUtil;

import org.json.JSONObject;

public class BridgeMessage {

    private String name;
    private JSONObject data;
    private String type;
    private String callbackId;

    /**
     * All four fields are set here and have no setters, so a message does not change after
     * construction. Each value comes from JsonParserUtil under its own decrypted key.
     */
    public BridgeMessage(JSONObject jsonObject) {
        name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{21062, 32, 51, 40, 37}), jsonObject);
        data = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{51205, 117, 100, 119, 100, 104, 118}), jsonObject);
        type = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{14796, 147, 147, 161, 191, 171, 147, 184, 181, 188, 169}), jsonObject);
        callbackId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{24465, 206, 206, 242, 240, 253, 253, 243, 240, 242, 250, 206, 248, 245}), jsonObject);
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        // Each decrypted prefix is followed by one field value. name, callbackId and type get a
        // closing single quote, data is appended as the object itself, and a closing brace ends
        // the text.
        return decrypt_string.decrypt(new int[]{28201, 99, 72, 95, 72, 122, 74, 91, 64, 89, 93, 100, 76, 90, 90, 72, 78, 76, 82, 79, 92, 71, 74, 20, 14}) + name + '\'' +
                decrypt_string.decrypt(new int[]{26066, 254, 242, 162, 179, 160, 179, 191, 161, 239}) + data +
                decrypt_string.decrypt(new int[]{37055, 147, 159, 220, 222, 211, 211, 221, 222, 220, 212, 246, 219, 130, 152}) + callbackId + '\'' +
                decrypt_string.decrypt(new int[]{24214, 186, 182, 251, 229, 241, 194, 239, 230, 243, 171, 177}) + type + '\'' +
                '}';
    }
}
