/*
 * Parses a small result record (code, count, title and message) from JSON text or a JSONObject,
 * and turns it back into JSON text through toString. parse wraps parseJson and replaces a parse
 * failure with an empty instance after logging it through Logger2. isSuccess reads only the code,
 * and two extra getters expose title and message under other names.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelInfo {
    private int code;
    private int count;

    private String message;
    private String title;


    /**
     * Malformed text is logged and replaced by an empty ModelInfo whose code 0 makes isSuccess
     * false, so this path still returns an object.
     */
    public static ModelInfo parse(String text) {
        ModelInfo info;
        try {
            info = parseJson(new JSONObject(text));
        } catch (JSONException e) {
            String msg = decrypt_string.decrypt(new int[]{15300, 180, 165, 182, 183, 161, 228, 162, 165, 173, 168, 161, 160, 254}) + e;
            Logger2.log(decrypt_string.decrypt(new int[]{56980, 216, 253, 226, 241, 199, 240, 255, 215, 251, 250, 242, 253, 243}), msg);
            info = new ModelInfo();
        }
        return info;
    }


    /**
     * Missing keys give a code and count of 0 and an empty title and message.
     */
    public static ModelInfo parseJson(JSONObject json) {
        ModelInfo info = new ModelInfo();
        info.setCode(json.optInt(decrypt_string.decrypt(new int[]{36412, 93, 88, 99, 80, 85, 74, 89, 99, 79, 72, 93, 72, 73, 79})));
        info.setCount(json.optInt(decrypt_string.decrypt(new int[]{40517, 36, 53, 53, 26, 44, 33})));
        info.setTitle(json.optString(decrypt_string.decrypt(new int[]{51132, 204, 221, 206, 200, 210, 217, 206})));
        info.setMessage(json.optString(decrypt_string.decrypt(new int[]{34076, 111, 121, 127, 105, 110, 121, 67, 119, 121, 101})));
        return info;
    }

    /**
     * Builds JSON text from the getters. A failed put is printed, and the text of whatever was
     * already added is returned.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{52361, 232, 237, 214, 229, 224, 255, 236, 214, 250, 253, 232, 253, 252, 250}), getCode());
            json.put(decrypt_string.decrypt(new int[]{4479, 30, 15, 15, 32, 22, 27}), getCount());

            json.put(decrypt_string.decrypt(new int[]{34095, 95, 78, 93, 91, 65, 74, 93}), getTitle());
            json.put(decrypt_string.decrypt(new int[]{36569, 170, 188, 186, 172, 171, 188, 134, 178, 188, 160}), getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    /** The model's id, as the live plugin reads it: its title. */
    public String getId() {
        return title;
    }

    /** The model's name, as the live plugin reads it: its message. */
    public String getName() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only code 1 counts as success. The default 0 from a missing key or a failed parse does not.
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
