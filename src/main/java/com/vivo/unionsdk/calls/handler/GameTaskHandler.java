/*
 * Converts the string parameters of a call into a GameTaskInfo through its Builder and hands it to
 * SdkManager.notifyGameTask. The caller's callback is never invoked, in either branch. Numeric
 * fields are parsed with Helpers, each call with its own default argument. One parameter is parsed
 * as JSON into a string map of extra parameters. Clients that are not an SdkFacade only produce an
 * error log.
 */
package com.vivo.unionsdk.calls.handler;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;

public class GameTaskHandler implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, SdkCall sdkCall) {
        // There is no try/catch here, so an exception from the Builder, Helpers, JsonParser or
        // notifyGameTask propagates to the code that called handle.
        if (sdkClient instanceof SdkFacade) {
            // The second argument of each Helpers call is the default passed in: -1 for progress,
            // 1 for current part and for total part, -1L for left time, and null for the
            // remind-times array. Every field is read from the same call-parameter map by its own
            // decoded key.
            GameTaskInfo gameTaskInfo = new GameTaskInfo.Builder()
                    .setId(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{33824, 73, 68})))
                    .setType(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{56130, 54, 59, 50, 39})))
                    .setStatus(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{3997, 238, 233, 252, 233, 232, 238})))
                    .setProgress(Helpers.stringToInt(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{57118, 110, 108, 113, 121, 108, 123, 109, 109})), -1))
                    .setCurrentPart(Helpers.stringToInt(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{62671, 172, 186, 189, 189, 170, 161, 187, 159, 174, 189, 187})), 1))
                    .setTotalPart(Helpers.stringToInt(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{39085, 217, 194, 217, 204, 193, 253, 204, 223, 217})), 1))
                    .setLeftTime(Helpers.stringToLong(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{53372, 16, 25, 26, 8, 40, 21, 17, 25})), -1L))
                    .setRemindTimes(Helpers.stringToLongArray(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{30779, 73, 94, 86, 82, 85, 95, 111, 82, 86, 94, 72})), null))
                    .setExtraParams(JsonParser.jsonToStringMap(sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{22464, 165, 184, 180, 178, 161, 144, 161, 178, 161, 173, 179}))))
                    .build();
            // The info is fully built before SdkManager is called, so a parsing failure means
            // notifyGameTask is never reached.
            SdkManager.getInstance().notifyGameTask(sdkCall.getContext(), gameTaskInfo);
        } else {
            LOG.e(decrypt_string.decrypt(new int[]{2284, 163, 130, 171, 141, 129, 137, 184, 141, 159, 135, 162, 131, 152, 133, 138, 149, 175, 141, 128, 128, 164, 141, 130, 136, 128, 137, 158}), decrypt_string.decrypt(new int[]{30326, 25, 24, 49, 23, 27, 19, 34, 23, 5, 29, 56, 25, 2, 31, 16, 15, 76, 86, 31, 5, 86, 24, 25, 2, 86, 0, 31, 0, 25, 86, 6, 30, 25, 24, 19}));
        }
    }
}
