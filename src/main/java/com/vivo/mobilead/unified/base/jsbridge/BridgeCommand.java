package com.vivo.mobilead.unified.base.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message to the page: either the answer to a page callback or an event, with a payload
 * that says whether the call succeeded and carries its data.
 */
public class BridgeCommand {

    public enum Status {
        CALLBACK, EVENT
    }

    public enum Target {
        SUCCESS, FAILURE
    }

    public enum VideoState {
        PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
    }

    public enum Visibility {
        VISIBLE, HIDDEN
    }

    private Status status = Status.CALLBACK;
    private Payload payload;
    private String callback;

    public BridgeCommand setStatus(Status status) {
        this.status = status;
        return this;
    }

    public BridgeCommand setPayload(Payload payload) {
        this.payload = payload;
        return this;
    }

    public BridgeCommand setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    public String getCallback() {
        return callback;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("callback", callback);
            json.put("status", status.name().toLowerCase());
            if (payload != null) {
                json.put("payload", payload.toJson());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public static class Payload {
        private final Target target;
        private final JSONObject data;

        public Payload(Target target, JSONObject data) {
            this.target = target;
            this.data = data;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("code", target == Target.SUCCESS ? 0 : 1);
            json.put("data", data == null ? new JSONObject() : data);
            return json;
        }
    }

    public static class VideoPayload {
        private final VideoState state;
        private final long position;

        public VideoPayload(VideoState state, long position) {
            this.state = state;
            this.position = position;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state.name().toLowerCase());
                json.put("position", position);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    public static class VisibilityPayload {
        private final Visibility visibility;

        public VisibilityPayload(Visibility visibility) {
            this.visibility = visibility;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("visible", visibility == Visibility.VISIBLE);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
