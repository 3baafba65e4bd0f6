/*
 * Holds a playback snapshot of enabled, auto-play, looping, completed, position, duration,
 * last-position, muted and paused values, and converts it to and from a JSONObject so it can be
 * passed around as text. Every setter except setMuted returns the instance so calls can be
 * chained, and fromJson fills a fresh object field by field through those setters. The paused
 * field is neither written by toJson nor read by fromJson, so a state rebuilt by fromJson always
 * has paused set to false.
 */
package com.bytedance.sdk.openadsdk.core.multipro.f;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ProcessState {
    /**
     * All fields are public and mutable, and the setters add no validation, so assigning a field
     * directly has the same effect as calling its setter.
     */
    public boolean enabled;
    public boolean autoPlay;
    public boolean looping;
    public boolean completed;
    /**
     * Position, duration and last position are stored as raw longs, with no unit conversion or
     * range check anywhere in this class.
     */
    public long position;
    public long duration;
    public long lastPosition;
    public boolean muted;
    public boolean paused;

    /**
     * Contract for objects that hand out a ProcessState together with a readiness flag.
     */
    public interface StateHolder {
        ProcessState getState();
        boolean isReady();
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained, and fromJson calls it
     * as a separate final statement.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public ProcessState setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public ProcessState setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ProcessState setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public ProcessState setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    public ProcessState setPosition(long position) {
        this.position = position;
        return this;
    }

    public ProcessState setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ProcessState setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
        return this;
    }

    /**
     * Each field is put under its own decoded key. An exception stops the remaining puts but is
     * swallowed, so a partly filled object is returned instead of an error.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{49986, 43, 49, 1, 45, 47, 50, 46, 39, 54, 39, 38}), this.enabled);
            json.put(decrypt_string.decrypt(new int[]{42276, 77, 87, 98, 86, 75, 73, 114, 77, 64, 65, 75, 96, 65, 80, 69, 77, 72, 116, 69, 67, 65}), this.looping);
            json.put(decrypt_string.decrypt(new int[]{26736, 25, 3, 54, 2, 31, 29, 52, 21, 4, 17, 25, 28, 32, 17, 23, 21}), this.completed);
            json.put(decrypt_string.decrypt(new int[]{27286, 242, 227, 228, 247, 226, 255, 249, 248}), this.position);
            json.put(decrypt_string.decrypt(new int[]{11662, 250, 225, 250, 239, 226, 222, 226, 239, 247, 202, 251, 252, 239, 250, 231, 225, 224}), this.duration);
            json.put(decrypt_string.decrypt(new int[]{17443, 64, 86, 81, 81, 70, 77, 87, 115, 79, 66, 90, 115, 76, 80, 74, 87, 74, 76, 77}), this.lastPosition);
            json.put(decrypt_string.decrypt(new int[]{40192, 105, 115, 65, 117, 116, 111, 80, 108, 97, 121}), this.autoPlay);
            json.put(decrypt_string.decrypt(new int[]{44568, 113, 107, 85, 109, 108, 125}), this.muted);
        } catch (Exception unused) {
        }
        return json;
    }

    /**
     * Returns null for null input. Missing or uncoercible keys fall back to the org.json defaults
     * of false for booleans and 0 for longs, so an empty JSONObject yields a state with every
     * field cleared.
     */
    public static ProcessState fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ProcessState processState = new ProcessState();
        processState.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{23495, 174, 180, 132, 168, 170, 183, 171, 162, 179, 162, 163})));
        processState.setLooping(json.optBoolean(decrypt_string.decrypt(new int[]{33733, 172, 182, 131, 183, 170, 168, 147, 172, 161, 160, 170, 129, 160, 177, 164, 172, 169, 149, 164, 162, 160})));
        processState.setCompleted(json.optBoolean(decrypt_string.decrypt(new int[]{38, 79, 85, 96, 84, 73, 75, 98, 67, 82, 71, 79, 74, 118, 71, 65, 67})));
        processState.setPosition(json.optLong(decrypt_string.decrypt(new int[]{4555, 175, 190, 185, 170, 191, 162, 164, 165})));
        processState.setDuration(json.optLong(decrypt_string.decrypt(new int[]{38734, 58, 33, 58, 47, 34, 30, 34, 47, 55, 10, 59, 60, 47, 58, 39, 33, 32})));
        processState.setLastPosition(json.optLong(decrypt_string.decrypt(new int[]{822, 85, 67, 68, 68, 83, 88, 66, 102, 90, 87, 79, 102, 89, 69, 95, 66, 95, 89, 88})));
        processState.setAutoPlay(json.optBoolean(decrypt_string.decrypt(new int[]{9905, 216, 194, 240, 196, 197, 222, 225, 221, 208, 200})));
        processState.setMuted(json.optBoolean(decrypt_string.decrypt(new int[]{172, 197, 223, 225, 217, 216, 201})));
        return processState;
    }
}
