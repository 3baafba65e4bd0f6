package com.volcengine.mobsecBiz.metasec.deviceinfo;

import device.probe.TokenRegistry;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The handle of a registered token, as SecurityBridge.getHandle gives it. */
public final class SecureHandle {
    public final TokenRegistry.Token token;

    private volatile String deviceId;
    private volatile String payload;

    public SecureHandle(TokenRegistry.Token token) {
        this.token = token;
    }

    /** The device id that later signatures carry. */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Extra data that later signatures cover along with the request. */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * The headers that sign one request: an HMAC-SHA256 of the URL, the body and the payload under
     * the token's access key, and the device id when one was set. Empty when signing fails.
     */
    public Map<String, String> sign(String url, byte[] body) {
        Map<String, String> headers = new HashMap<>();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(token.config.accessKey.getBytes("UTF-8"), "HmacSHA256"));
            mac.update(String.valueOf(url).getBytes("UTF-8"));
            if (body != null) {
                mac.update(body);
            }
            if (payload != null) {
                mac.update(payload.getBytes("UTF-8"));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            headers.put("X-Sign", hex.toString());
            if (deviceId != null) {
                headers.put("X-Device-Id", deviceId);
            }
        } catch (Exception ignored) {
            headers.clear();
        }
        return headers;
    }
}
