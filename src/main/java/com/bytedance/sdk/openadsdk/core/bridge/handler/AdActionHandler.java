/*
 * Forwards ad action events that arrive as JSON over the bridge to an AdActionListener. register
 * binds one instance under a fixed name on the RequestController. Each handle call reads an
 * integer type from the payload and calls the matching listener method before it replies with an
 * empty JSONObject.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.widget.action.AdActionListener;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 广告Action事件回调Handler
 */
public class AdActionHandler extends Handler2<JSONObject, JSONObject> {
    /**
     * Listener supplied at construction; when it is null, dispatch returns at once and no event is
     * delivered.
     */
    private AdActionListener handler;

    public static void register(RequestController controller, AdActionListener handler) {
        controller.register(decrypt_string.decrypt(new int[]{33284, 81, 99, 97, 106, 64, 107, 115, 106, 104, 107, 101,
                96, 64, 109, 101, 104, 107, 99, 77, 106, 112, 97, 118, 101, 103, 112, 109, 107, 106}),
                new AdActionHandler(handler));
    }

    @Override
    public JSONObject handle(JSONObject object, CallContext callContext) throws Exception {
        // Dispatch runs before the reply is built, so listener callbacks run synchronously inside
        // handle.
        dispatch(object);
        return emptyResult();
    }

    private void dispatch(JSONObject data) {
        if (data == null || handler == null) {
            return;
        }
        // optInt yields 0 when the key is missing or not numeric, so such payloads match no case
        // below.
        int type = data.optInt(decrypt_string.decrypt(new int[]{23646, 23, 48, 42, 59, 44, 63, 61, 42, 55, 49, 48, 10,
                39, 46, 59}));
        // Values 1 to 5 select close, click, download, complete and jump; any other value is
        // dropped silently. Listener methods that take an argument are passed null.
        switch (type) {
            case 1:
                handler.onClose(null);
                break;
            case 2:
                handler.onClick(null);
                break;
            case 3:
                handler.onDownload();
                break;
            case 4:
                handler.onComplete(null);
                break;
            case 5:
                handler.onJump(null);
                break;
        }
    }

    public JSONObject emptyResult() {
        return new JSONObject();
    }

    public AdActionHandler(AdActionListener handler) {
        this.handler = handler;
    }
}
