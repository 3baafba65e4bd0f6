/*
 * Registers a GameTaskCallback through SdkManager.startGameTask and turns each of its three events
 * (start, end and fail) into a map for the caller's callback. Each map opens with an entry whose
 * decoded value differs per event, followed by the task id. The end and fail maps add the int
 * status as text. Clients that are not an SdkFacade get an immediate map holding the event entry
 * and status -3, with no task id. No exceptions are caught, so a failing caller callback
 * propagates into whatever fires the event.
 */
package com.vivo.unionsdk.calls.handler;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class GameTaskListenerHandler implements CallHandler {

    @Override
    public void handle(final ISdkClient sdkClient, final SdkCall sdkCall) {
        GameTaskCallback gameTaskCallback = new GameTaskCallback() {
            @Override
            public void onGameTaskEnd(String taskId, int status) {
                // The end map has three entries: the event entry, the task id passed through as
                // given, and the status stringified, so 0 becomes "0".
                Map<String, String> ret = new HashMap<String, String>();
                ret.put(decrypt_string.decrypt(new int[]{7457, 70, 64, 76, 68, 117, 64, 82, 74, 114, 85, 64, 85, 84, 82}), decrypt_string.decrypt(new int[]{46109, 114, 115, 90, 124, 112, 120, 73, 124, 110, 118, 88, 115, 121}));
                ret.put(decrypt_string.decrypt(new int[]{31428, 176, 165, 183, 175, 141, 160}), taskId);
                ret.put(decrypt_string.decrypt(new int[]{3851, 121, 110, 106, 120, 100, 101}), String.valueOf(status));
                sdkCall.getCallback().onSdkResult(ret);
            }

            @Override
            public void onGameTaskFail(String taskId, int status) {
                // The fail map has the same three entries as the end map; only the decoded event
                // value differs.
                Map<String, String> ret = new HashMap<String, String>();
                ret.put(decrypt_string.decrypt(new int[]{22515, 148, 146, 158, 150, 167, 146, 128, 152, 160, 135, 146, 135, 134, 128}), decrypt_string.decrypt(new int[]{1773, 130, 131, 170, 140, 128, 136, 185, 140, 158, 134, 171, 140, 132, 129}));
                ret.put(decrypt_string.decrypt(new int[]{48080, 164, 177, 163, 187, 153, 180}), taskId);
                ret.put(decrypt_string.decrypt(new int[]{20500, 102, 113, 117, 103, 123, 122}), String.valueOf(status));
                sdkCall.getCallback().onSdkResult(ret);
            }

            @Override
            public void onGameTaskStart(String taskId) {
                // The start map has no status entry, so a consumer must not expect one for this
                // event.
                Map<String, String> ret = new HashMap<String, String>();
                ret.put(decrypt_string.decrypt(new int[]{6864, 183, 177, 189, 181, 132, 177, 163, 187, 131, 164, 177, 164, 165, 163}), decrypt_string.decrypt(new int[]{1970, 221, 220, 245, 211, 223, 215, 230, 211, 193, 217, 225, 198, 211, 192, 198}));
                ret.put(decrypt_string.decrypt(new int[]{34871, 67, 86, 68, 92, 126, 83}), taskId);
                sdkCall.getCallback().onSdkResult(ret);
            }
        };
        if (sdkClient instanceof SdkFacade) {
            SdkManager.getInstance().startGameTask(sdkCall.getContext(), gameTaskCallback);
        } else {
            // This fallback map carries a status but no task id entry, unlike every event map
            // above.
            Map<String, String> ret = new HashMap<String, String>();
            ret.put(decrypt_string.decrypt(new int[]{59930, 125, 123, 119, 127, 78, 123, 105, 113, 73, 110, 123, 110, 111, 105}), decrypt_string.decrypt(new int[]{290, 77, 76, 101, 67, 79, 71, 118, 67, 81, 73, 100, 67, 75, 78}));
            ret.put(decrypt_string.decrypt(new int[]{3527, 181, 162, 166, 180, 168, 169}), String.valueOf(-3));
            sdkCall.getCallback().onSdkResult(ret);
        }
    }
}
