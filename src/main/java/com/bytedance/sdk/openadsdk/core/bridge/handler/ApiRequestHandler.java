/*
 * Forwards named bridge calls to an AdHost. registerAll creates one handler per API name, all
 * sharing the same host, and registers each with the controller. handle wraps the incoming JSON in
 * a fresh AdHost.Request2 carrying a fixed type string, the handler's stored name as method, and
 * the request as params. It returns whatever host.handleRequest gives back for that request with a
 * second argument of 3. Every handler holds no state but its name and host, so calls do not affect
 * one another.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Unlike the weak references in the other handlers here, host is held strongly, so each registered
 * handler keeps the host reachable for as long as the handler itself is reachable.
 */
public class ApiRequestHandler extends Handler2<JSONObject, JSONObject> {
    private AdHost host;
    /**
     * Fixed at construction; this is the value the host receives as the request method, which is
     * not always the name the controller routes by.
     */
    private String apiName;

    public ApiRequestHandler(String apiName, AdHost host) {
        this.host = host;
        this.apiName = apiName;
    }

    /**
     * Each handler created here receives the same host instance, so every forwarded call reaches
     * one AdHost regardless of which name was invoked.
     */
    public static void registerAll(RequestController requestController, AdHost host) {
        String apiName;
        // apiName is reassigned before each registration, but each constructor copies the current
        // value into its own field, so later reassignments leave earlier handlers unchanged. In
        // this first group the routing name and the method name are the same string.
        apiName = decrypt_string.decrypt(new int[]{57974, 23, 6, 6, 63, 24, 16, 25});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{43824, 81, 84, 121, 94, 86, 95});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{70, 54, 42, 39, 63, 39, 36, 42, 35, 25, 53, 50, 63, 42, 35});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{3020, 171, 169, 184, 152, 169, 161, 188, 160, 173, 184, 169, 133, 162, 170, 163});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{10052, 35, 33, 48, 16, 33, 9, 37, 45, 5, 32, 55});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{25276, 213, 207, 234, 213, 217, 203, 221, 222, 208, 217});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{46637, 74, 72, 89, 126, 78, 95, 72, 72, 67, 126, 68, 87, 72});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{36370, 117, 119, 102, 81, 126, 125, 97, 119, 80, 103, 102, 102, 125, 124, 91, 124, 116, 125});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{61449, 110, 108, 125, 95, 102, 101, 124, 100, 108});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{6385, 131, 148, 156, 158, 135, 148, 189, 158, 144, 149, 152, 159, 150});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{8400, 163, 181, 190, 180, 130, 181, 167, 177, 162, 180});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{39076, 215, 209, 198, 215, 199, 214, 205, 198, 193, 251, 197, 212, 212, 251, 197, 192});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{48880, 148, 159, 135, 158, 156, 159, 145, 148, 175, 145, 128, 128, 175, 145, 148});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{57748, 247, 245, 250, 247, 241, 248, 203, 240, 251, 227, 250, 248, 251, 245, 240, 203, 245, 228, 228, 203, 245, 240});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{56403, 38, 61, 32, 38, 49, 32, 48, 33, 58, 49, 54, 12, 50, 35, 35, 12, 50, 55});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{38938, 118, 123, 116, 126, 105, 121, 123, 106, 127, 69, 121, 118, 115, 121, 113});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{65127, 4, 11, 14, 4, 12, 34, 17, 2, 9, 19});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{63687, 181, 162, 169, 163, 162, 181, 131, 174, 163, 129, 174, 169, 174, 180, 175});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{25832, 140, 145, 134, 137, 133, 129, 139, 188, 154, 137, 139, 131});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{38051, 208, 200, 202, 211, 245, 202, 199, 198, 204});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{55521, 140, 148, 149, 132, 183, 136, 133, 132, 142});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{40987, 120, 115, 122, 117, 124, 126, 77, 114, 127, 126, 116, 72, 111, 122, 111, 126});
        requestController.register(apiName, new ApiRequestHandler(apiName, host));

        // From here the routing name passed to register and the method name given to the handler
        // come from separate decrypt calls, so the name the bridge dispatches on and the method
        // the host sees are separate values. Editing one string in a pair leaves the other
        // unchanged, so any edit must keep each pair consistent by hand.
        apiName = decrypt_string.decrypt(new int[]{29253, 34, 32, 49, 6, 48, 55, 55, 32, 43, 49, 19, 44, 33, 32, 42, 22, 49, 36, 49, 32});
        requestController.register(decrypt_string.decrypt(new int[]{44793, 158, 156, 141, 186, 140, 139, 139, 156, 151, 141, 175, 144, 157, 156, 150, 170, 141, 152, 141, 156}), new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{12885, 38, 48, 59, 49, 10, 33, 48, 56, 52, 60, 10, 37, 39, 58, 49, 32, 54, 33, 10, 60, 49, 38});
        requestController.register(decrypt_string.decrypt(new int[]{3182, 29, 11, 0, 10, 49, 26, 11, 3, 15, 7, 49, 30, 28, 1, 10, 27, 13, 26, 49, 7, 10, 29}), new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{59859, 180, 182, 167, 158, 178, 167, 182, 161, 186, 178, 191, 158, 182, 167, 178});
        requestController.register(decrypt_string.decrypt(new int[]{60269, 10, 8, 25, 32, 12, 25, 8, 31, 4, 12, 1, 32, 8, 25, 12}), new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{14889, 76, 71, 77, 74, 72, 91, 77, 118, 69, 70, 72, 77});
        requestController.register(decrypt_string.decrypt(new int[]{20237, 104, 99, 105, 110, 108, 127, 105, 82, 97, 98, 108, 105}), new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{8557, 29, 12, 24, 30, 8, 58, 8, 15, 59, 4, 8, 26});
        requestController.register(decrypt_string.decrypt(new int[]{30237, 109, 124, 104, 110, 120, 74, 120, 127, 75, 116, 120, 106}), new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{11890, 2, 19, 7, 1, 23, 37, 23, 16, 36, 27, 23, 5, 38, 27, 31, 23, 0, 1});
        requestController.register(decrypt_string.decrypt(new int[]{61241, 73, 88, 76, 74, 92, 110, 92, 91, 111, 80, 92, 78, 109, 80, 84, 92, 75, 74}), new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{2662, 17, 3, 4, 16, 15, 3, 17, 57, 18, 15, 11, 3, 57, 18, 20, 7, 5, 13});
        requestController.register(decrypt_string.decrypt(new int[]{49140, 131, 145, 150, 130, 157, 145, 131, 171, 128, 157, 153, 145, 171, 128, 134, 149, 151, 159}), new ApiRequestHandler(apiName, host));
        apiName = decrypt_string.decrypt(new int[]{53309, 92, 89, 116, 83, 91, 82, 110, 73, 92, 78, 85});
        requestController.register(decrypt_string.decrypt(new int[]{21561, 88, 93, 112, 87, 95, 86, 106, 77, 88, 74, 81}), new ApiRequestHandler(apiName, host));
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, CallContext context) throws Exception {
        // A new request object is built for every call, so nothing from one call leaks into the
        // next.
        AdHost.Request2 request = new AdHost.Request2();
        // The type string is identical for every handler; only method and params vary from call to
        // call.
        request.type = decrypt_string.decrypt(new int[]{30511, 76, 78, 67, 67});
        request.method = apiName;
        // The bridge's JSON is passed through as is, including null, with no validation or copying
        // here.
        request.params = jsonObject;
        // The host's reply is returned unchanged, and any exception thrown by handleRequest
        // propagates out of handle to the bridge.
        return host.handleRequest(request, 3);
    }
}
