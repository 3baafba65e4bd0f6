/*
 * Receives numbered bridge calls with a ValueSet of arguments and routes them to a
 * LiveEventListener, to the ad provider, or to event reporting. Type 0 reads a string command from
 * slot 0 and matches it against four recognised commands, two of which yield a value (a provider
 * query result or a fixed number). Type 1 builds and sends a tracking event from a map. Types 2
 * and 3 turn status codes into listener status changes, with a landscape flag read from a map
 * argument. Null arguments return null, and several handlers swallow parsing errors, so a
 * malformed call yields null or has no effect.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.model.AdQuery;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.callback.LiveEventListener;
import com.bytedance.sdk.openadsdk.core.event.builder.EventBuilder;
import com.bytedance.sdk.openadsdk.stats.callback.ExtraParamsCallback;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBridgeHandler implements Bridge {

    /**
     * Receives every status, link and tracking callback and is never null-checked, so it must be
     * supplied non-null.
     */
    final LiveEventListener listener;

    public LiveBridgeHandler(LiveEventListener listener) {
        this.listener = listener;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> valueType) {
        // A null ValueSet returns null for every type before the listener is touched.
        if (args == null) {
            return null;
        }
        switch (type) {
            case 0:
                // The caller's valueType is not consulted, so it must fit what dispatchCommand
                // returns: a provider query result, a boxed integer or null.
                return (T) dispatchCommand(args);
            case 1:
                sendEvent(
                        args.booleanValue(0),
                        args.stringValue(1),
                        args.stringValue(2),
                        args.objectValue(3, Map.class));
                break;
            case 2:
                // Slot 0 is the status code, slot 1 a message and slot 2 the map holding the
                // landscape flag.
                listener.onStatusChanged(args.intValue(0), args.stringValue(1), readFlag(args, 2));
                break;
            case 3:
                // Type 3 reads its flag from slot 4, not slot 2 as type 2 does. Command 1000
                // reports status 1 and closes the listener only when not landscape; 1001 reports
                // status -2 with the message from slot 1; any other command does nothing.
                int cmd = args.intValue(0);
                boolean isLandscape = readFlag(args, 4);
                if (1000 == cmd) {
                    listener.onStatusChanged(1, null, isLandscape);
                    if (!isLandscape) {
                        listener.onClose();
                    }
                } else if (1001 == cmd) {
                    listener.onStatusChanged(-2, args.stringValue(1), isLandscape);
                }
                break;

        }
        // Types 1 to 3, and any unknown type, return null.
        return null;
    }

    private Object dispatchCommand(ValueSet args) {
        String cmd = args.stringValue(0);
        // A null or empty command returns null, as does an unrecognised one.
        if (TextUtils.isEmpty(cmd)) {
            return null;
        }
        if (cmd.equals(decrypt_string.decrypt(new int[]{30471, 96, 98, 115, 69, 110, 99, 99, 110, 105, 96, 83,
                104, 108, 98, 105}))) {
            return fetchAdInfo(args);
        } else if (cmd.equals(decrypt_string.decrypt(new int[]{48266, 229, 228, 203, 255, 254, 226, 201, 235, 230,
                230, 232, 235, 233, 225}))) {
            updateState(args);
        } else if (cmd.equals(decrypt_string.decrypt(new int[]{61049, 11, 28, 9, 22, 11, 13, 41, 24, 23, 30, 21, 28,
                60, 15, 28, 23, 13}))) {
            applyMap(args);
        } else if (cmd.equals(decrypt_string.decrypt(new int[]{39159, 144, 146, 131, 167, 150, 153, 144, 155, 146,
                167, 155, 130, 144, 158, 153, 161, 146, 133, 132, 158, 152, 153}))) {
            // This command answers with a fixed integer instead of calling a handler, while
            // updateState and applyMap run only for effect and fall through to null.
            return 6466;
        }
        return null;
    }

    private Object fetchAdInfo(ValueSet args) {
        try {
            // Any Throwable from parsing or from the provider query is logged with its message and
            // turned into null.
            Integer templateId = parseTemplateId(args);
            if (templateId == null) {
                return null;
            }
            return AppContext.getAdProvider().query(AdQuery.of(templateId));
        } catch (Throwable e) {
            Logger.log(decrypt_string.decrypt(new int[]{14574, 186, 186, 162, 135, 152, 139, 189, 170, 133, 172, 156,
                            135, 138, 137, 139}),
                    decrypt_string.decrypt(new int[]{28538, 19, 20, 12, 21, 17, 31, 61, 31, 14, 56, 19, 30, 30, 19,
                            20, 29, 46, 21, 17, 31, 20, 90, 28, 27, 19, 22, 31, 30, 64}) + e.getMessage());
            return null;
        }
    }

    private void applyMap(ValueSet args) {
        // Slot 1 must hold a map, and a missing map makes the command a no-op. The map is handed
        // to the listener as received, with no check on its entry types.
        Map<String, String> openLinkMap = args.objectValue(1, Map.class);
        if (openLinkMap == null) {
            return;
        }
        listener.openLink(openLinkMap);
    }

    private void updateState(ValueSet args) {
        try {
            Map<String, String> trackResultMap = args.objectValue(1, Map.class);
            // The first key's value is parsed as an integer, and any non-zero number means
            // success, e.g. "1" gives true and "0" gives false. A missing map, a missing key or a
            // non-numeric value throws and is only logged, so trackResult is then not called.
            listener.trackResult(Integer.valueOf(trackResultMap.get(
                            decrypt_string.decrypt(new int[]{3815, 142, 148, 184, 134, 146, 147, 143}))) != 0,
                    trackResultMap.get(decrypt_string.decrypt(new int[]{35591, 104, 119, 98, 105, 88, 114, 110, 99})));
        } catch (Exception e) {
            Logger.logValues(decrypt_string.decrypt(new int[]{22574, 98, 71, 88, 75, 125, 75, 92, 88, 71, 77, 75, 108,
                    92, 71, 74, 73, 75}), new Object[]{e});
        }
    }

    private Integer parseTemplateId(ValueSet args) {
        // The template id comes from LiveManager's global state, not from the arguments; without
        // one, nothing is parsed.
        String templateId = LiveManager.getInstance().getTemplateId();
        if (templateId == null) {
            return null;
        }
        Integer intTemplateId;
        // The id, with one pattern removed via replaceAll, is tested for a fixed prefix, and that
        // test decides whether slot 1 is read as an array or as a map.
        if (templateId.replaceAll(decrypt_string.decrypt(new int[]{42102, 88}), decrypt_string.decrypt(new int[]{18121}))
                .startsWith(decrypt_string.decrypt(new int[]{5437, 15, 12, 12, 15}))) {
            Object[] templateIds = args.objectValue(1, Object[].class);
            if (templateIds == null || templateIds.length == 0) {
                return null;
            }
            // Only the first array element is used, and it must already be an Integer or the cast
            // throws, which fetchAdInfo catches.
            intTemplateId = (Integer) templateIds[0];
        } else {
            Map<String, String> templateIds = args.objectValue(1, Map.class);
            if (templateIds == null || templateIds.size() == 0) {
                return null;
            }
            // A missing key gives a null string, so Integer.valueOf throws and fetchAdInfo returns
            // null.
            intTemplateId = Integer.valueOf(templateIds.get(decrypt_string.decrypt(new int[]{49698, 67, 70, 118, 91,
                    82, 71})));
        }
        return intTemplateId;
    }

    public void sendEvent(boolean isV3, String tag, String label, Map<String, String> extra) {
        final JSONObject json = new JSONObject();
        try {
            // Entries are copied into a JSON object, where the has check keeps the first value
            // seen for a key and putOpt leaves out entries whose value is null.
            if (extra != null && !extra.isEmpty()) {
                Iterator<Map.Entry<String, String>> iter = extra.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> keyValue = iter.next();
                    if (!json.has(keyValue.getKey())) {
                        json.putOpt(keyValue.getKey(), keyValue.getValue());
                    }
                }
            }
            // Meta and extra are read from fixed keys of the copied map; optString yields an empty
            // string when a key is absent.
            new EventBuilder().setTag(tag).setLabel(label)
                    .setCategory(decrypt_string.decrypt(new int[]{44039, 114, 106, 98, 105, 96}))
                    .setMeta(json.optString(decrypt_string.decrypt(new int[]{40434, 132, 147, 158, 135, 151})))
                    .setExtra(json.optString(decrypt_string.decrypt(new int[]{16786, 254, 253, 245, 205, 247, 234, 230,
                            224, 243})))
                    .send(new ExtraParamsCallback() {
                        @Override
                        public void fillExtra(JSONObject extraObj) throws JSONException {
                            if (!TextUtils.isEmpty(json.optString(decrypt_string.decrypt(new int[]{13043, 146, 151, 172,
                                    150, 139, 135, 129, 146, 172, 151, 146, 135, 146})))) {
                                extraObj.put(decrypt_string.decrypt(new int[]{13043, 146, 151, 172, 150, 139, 135, 129,
                                                146, 172, 151, 146, 135, 146}),
                                        json.optString(decrypt_string.decrypt(new int[]{13043, 146, 151, 172, 150, 139,
                                                135, 129, 146, 172, 151, 146, 135, 146})));
                            }
                            if (!TextUtils.isEmpty(json.optString(decrypt_string.decrypt(new int[]{40557, 4, 30, 50, 2,
                                    25, 5, 8, 31, 50, 14, 5, 12, 3, 3, 8, 1})))) {
                                extraObj.put(decrypt_string.decrypt(new int[]{40557, 4, 30, 50, 2, 25, 5, 8, 31, 50, 14,
                                                5, 12, 3, 3, 8, 1}),
                                        json.optString(decrypt_string.decrypt(new int[]{40557, 4, 30, 50, 2, 25, 5, 8,
                                                31, 50, 14, 5, 12, 3, 3, 8, 1})));
                            }
                            if (!extraObj.has(decrypt_string.decrypt(new int[]{63495, 110, 116, 88, 102, 99, 88, 98,
                                    113, 98, 105, 115}))) {
                                extraObj.putOpt(decrypt_string.decrypt(new int[]{63495, 110, 116, 88, 102, 99, 88, 98,
                                                113, 98, 105, 115}),
                                        decrypt_string.decrypt(new int[]{62595, 178}));
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or sending is printed and dropped, and the event is not
            // retried.
            e.printStackTrace();
        }
    }


    private boolean readFlag(ValueSet valueSet, int index) {
        boolean flag = false;
        // The value under this key counts as true only if its string form equals "true" ignoring
        // case, so Boolean.TRUE and "TRUE" qualify but 1 does not.
        String landscape = decrypt_string.decrypt(new int[]{21416, 199, 198, 196, 209, 253, 216, 204, 201, 220, 205,
                251, 220, 201, 220, 205});
        try {
            // A missing map or a missing key leaves the flag false, and any exception is swallowed
            // with the same result.
            Map<?, ?> objectValue = valueSet.objectValue(index, Map.class);
            if (objectValue != null && objectValue.containsKey(landscape)) {
                Object value = objectValue.get(landscape);
                flag = "true".equalsIgnoreCase(String.valueOf(value));
            }
        } catch (Throwable e) {

        }
        return flag;
    }

    @Override
    public ValueSet values() {
        // The bridge exposes no values of its own.
        return null;
    }
}
