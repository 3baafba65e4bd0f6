/*
 * Static entry points that each build a fresh SdkCall from a call name produced by
 * decrypt_string.decrypt, attach a Context, usually attach an SdkCallback, and dispatch it with
 * call(). Each callback reads string values from the result map by key, turns them into typed
 * values with Helpers or Long/Integer parsing, and forwards them to the caller's listener.
 * reportGameTask instead checks a GameTaskInfo, sends its fields as string parameters and
 * registers no callback. No state is shared between methods or between calls.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkFacade {


    /**
     * Builds a callback that turns the result map into either onGetRealNameInfoSucc or
     * onGetRealNameInfoFailed, so each delivered result reaches the listener through exactly one
     * of the two.
     */
    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback listener) {

        SdkCallback callback = new SdkCallback() {

            @Override
            public void onSdkResult(Map<String, String> result) {
                // false is passed to Helpers.stringToBoolean as the fallback, so the success
                // branch is taken only when this entry converts to true.
                boolean success = Helpers.stringToBoolean(result.get(decrypt_string.decrypt(new int[]{ 34201 ,234 ,236 ,250 ,250 ,252 ,234 ,234 , })), false);
                if (success) {
                    boolean isRealName = Helpers.stringToBoolean(result.get(decrypt_string.decrypt(new int[]{ 60387 ,138 ,144 ,177 ,134 ,130 ,143 ,173 ,130 ,142 ,134 , })), false);
                    // The age entry is read only on success and falls back to 0.
                    int age = Helpers.stringToInt(result.get(decrypt_string.decrypt(new int[]{ 20909 ,204 ,202 ,200 , })), 0);
                    listener.onGetRealNameInfoSucc(isRealName, age);
                } else {
                    listener.onGetRealNameInfoFailed();
                }
            }
        };

        // The callback is attached before call(), so the result reaches onSdkResult above.
        SdkCall.newCall(decrypt_string.decrypt(new int[]{ 19386 ,221 ,223 ,206 ,232 ,223 ,219 ,214 ,244 ,219 ,215 ,223 ,243 ,212 ,220 ,213 , })).withContext(activity).setCallback(callback).call();
    }

    /**
     * 设置动态快捷入口，状态通过回调返回
     */
    public static void setDynamicShortcutsEnabled(Context context, final boolean createShortcutIfNotExists, final DynamicShortcutsCallback listener) {
        // Forwards a single integer status, with 0 as the fallback, and skips delivery when the
        // listener is null.
        SdkCallback callback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                int result_code = Helpers.stringToInt(result.get(decrypt_string.decrypt(new int[]{ 15230 ,13 ,10 ,31 ,10 ,11 ,13 , })), 0);
                if (null != listener) {
                    listener.onDynamicShortcutsStatus(result_code);
                }
            }
        };

        // The boolean is sent as the string form produced by String.valueOf, since addParam takes
        // string values.
        SdkCall.newCall(decrypt_string.decrypt(new int[]{ 8376 ,203 ,221 ,204 ,252 ,193 ,214 ,217 ,213 ,209 ,219 ,235 ,208 ,215 ,202 ,204 ,219 ,205 ,204 ,203 , }))
                .withContext(context)
                .setCallback(callback)
                .addParam(decrypt_string.decrypt(new int[]{ 36529 ,199 ,216 ,194 ,216 ,211 ,216 ,221 ,216 ,197 ,200 , }), String.valueOf(createShortcutIfNotExists))
                .call();
    }

    /**
     * 游戏长时运行任务上报统一入口
     */
    public static void registerGameTaskCallback(Context context, final GameTaskCallback listener) {
        SdkCallback callback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {

                // All three values are read before the action is checked, so taskId and the code
                // are available to whichever branch matches; taskId may be null if the map lacks
                // it.
                String resultAction = result.get(decrypt_string.decrypt(new int[]{ 7774 ,57 ,63 ,51 ,59 ,10 ,63 ,45 ,53 ,13 ,42 ,63 ,42 ,43 ,45 , }));
                String taskId = result.get(decrypt_string.decrypt(new int[]{ 22170 ,238 ,251 ,233 ,241 ,211 ,254 , }));
                int resultCode = Helpers.stringToInt(result.get(decrypt_string.decrypt(new int[]{ 29865 ,219 ,204 ,200 ,218 ,198 ,199 , })), 0);

                if (null != listener) {
                    // TextUtils.equals also accepts a null resultAction, so a missing or unknown
                    // action matches none of the three branches and the listener is not called.
                    // Only the start branch omits the result code.
                    if (TextUtils.equals(resultAction, decrypt_string.decrypt(new int[]{ 45228 ,195 ,194 ,235 ,205 ,193 ,201 ,248 ,205 ,223 ,199 ,255 ,216 ,205 ,222 ,216 , }))) {
                        listener.onGameTaskStart(taskId);
                    } else if (TextUtils.equals(resultAction, decrypt_string.decrypt(new int[]{ 33323 ,68 ,69 ,108 ,74 ,70 ,78 ,127 ,74 ,88 ,64 ,109 ,74 ,66 ,71 , }))) {
                        listener.onGameTaskFail(taskId, resultCode);
                    } else if (TextUtils.equals(resultAction, decrypt_string.decrypt(new int[]{ 39827 ,252 ,253 ,212 ,242 ,254 ,246 ,199 ,242 ,224 ,248 ,214 ,253 ,247 , }))) {
                        listener.onGameTaskEnd(taskId, resultCode);
                    }
                }
            }
        };

        SdkCall.newCall(decrypt_string.decrypt(new int[]{ 27395 ,113 ,102 ,100 ,106 ,112 ,119 ,102 ,113 ,68 ,98 ,110 ,102 ,87 ,98 ,112 ,104 ,64 ,98 ,111 ,111 ,97 ,98 ,96 ,104 , }))
                .withContext(context)
                .setCallback(callback)
                .call();
    }

    /**
     * 上报游戏长时任务进度
     */
    public static void reportGameTask(Context context, GameTaskInfo info) {
        // CALL names the call and is reused as the log message if building or dispatching fails
        // below.
        final String CALL = decrypt_string.decrypt(new int[]{ 37813 ,218 ,219 ,242 ,212 ,216 ,208 ,225 ,212 ,198 ,222 ,251 ,218 ,193 ,220 ,211 ,204 , });
        final String TAG = decrypt_string.decrypt(new int[]{ 23200 ,243 ,196 ,203 ,227 ,193 ,204 ,204 ,225 ,196 ,193 ,208 ,212 ,197 ,210 , });
        // Checks run in order: info, then id, type and status. Each failure logs and returns
        // before any call is built. TextUtils.isEmpty treats null and "" alike.
        if (null == info) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{ 61426 ,157 ,156 ,181 ,147 ,159 ,151 ,166 ,147 ,129 ,153 ,188 ,157 ,134 ,155 ,148 ,139 ,210 ,151 ,128 ,128 ,157 ,128 ,200 ,210 ,155 ,156 ,148 ,157 ,210 ,155 ,129 ,210 ,156 ,135 ,158 ,158 , }));
            return;
        }

        if (TextUtils.isEmpty(info.getId())) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{ 25361 ,126 ,127 ,86 ,112 ,124 ,116 ,69 ,112 ,98 ,122 ,95 ,126 ,101 ,120 ,119 ,104 ,49 ,116 ,99 ,99 ,126 ,99 ,43 ,49 ,120 ,117 ,49 ,120 ,98 ,49 ,116 ,124 ,97 ,101 ,104 , }));
            return;
        }

        if (TextUtils.isEmpty(info.getType())) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{ 19356 ,243 ,242 ,219 ,253 ,241 ,249 ,200 ,253 ,239 ,247 ,210 ,243 ,232 ,245 ,250 ,229 ,188 ,249 ,238 ,238 ,243 ,238 ,166 ,188 ,232 ,229 ,236 ,249 ,188 ,245 ,239 ,188 ,249 ,241 ,236 ,232 ,229 , }));
            return;
        }

        if (TextUtils.isEmpty(info.getStatus())) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{ 36895 ,112 ,113 ,88 ,126 ,114 ,122 ,75 ,126 ,108 ,116 ,81 ,112 ,107 ,118 ,121 ,102 ,63 ,122 ,109 ,109 ,112 ,109 ,37 ,63 ,108 ,107 ,126 ,107 ,106 ,108 ,63 ,118 ,108 ,63 ,122 ,114 ,111 ,107 ,102 , }));
            return;
        }

        // Remind times are required only when the type equals this one constant. For any other
        // type they are optional and are sent as the default value below when absent. Type is
        // already known to be non-empty at this point.
        if (decrypt_string.decrypt(new int[]{ 41587 ,64 , }).equals(info.getType())) {
            if (info.getRemindTimes() == null) {
                LOG.e(TAG, decrypt_string.decrypt(new int[]{ 18388 ,187 ,186 ,147 ,181 ,185 ,177 ,128 ,181 ,167 ,191 ,154 ,187 ,160 ,189 ,178 ,173 ,244 ,187 ,178 ,178 ,184 ,189 ,186 ,177 ,244 ,186 ,187 ,160 ,189 ,178 ,173 ,244 ,177 ,166 ,166 ,187 ,166 ,238 ,244 ,166 ,177 ,185 ,189 ,186 ,176 ,128 ,189 ,185 ,177 ,167 ,244 ,189 ,167 ,244 ,186 ,161 ,184 ,184 , }));
                return;
            }
            // The bound is inclusive: an array of 20 entries passes, while 21 entries logs and
            // returns.
            if (info.getRemindTimes().length > 20) {
                LOG.e(TAG, decrypt_string.decrypt(new int[]{ 51565 ,2 ,3 ,42 ,12 ,0 ,8 ,57 ,12 ,30 ,6 ,35 ,2 ,25 ,4 ,11 ,20 ,77 ,2 ,11 ,11 ,1 ,4 ,3 ,8 ,77 ,3 ,2 ,25 ,4 ,11 ,20 ,77 ,8 ,31 ,31 ,2 ,31 ,87 ,77 ,31 ,8 ,0 ,4 ,3 ,9 ,57 ,4 ,0 ,8 ,30 ,77 ,4 ,30 ,77 ,0 ,2 ,31 ,8 ,77 ,25 ,5 ,12 ,3 ,77 ,95 ,93 , }));
                return;
            }
        }

        // The try also covers JSON building, so an exception thrown by JSONArray or JSONObject is
        // logged and no call is made.
        try {
            // Numeric fields are sent through String.valueOf. Remind times and extra params that
            // are null or empty both fall back to the same constant. Otherwise remind times are
            // serialised as a JSON array string and extra params as a JSON object string.
            SdkCall.Builder builder = SdkCall.newCall(CALL)
                    .withContext(context)
                    .addParam(decrypt_string.decrypt(new int[]{ 31878 ,239 ,226 , }), info.getId())
                    .addParam(decrypt_string.decrypt(new int[]{ 6857 ,189 ,176 ,185 ,172 , }), info.getType())
                    .addParam(decrypt_string.decrypt(new int[]{ 26810 ,201 ,206 ,219 ,206 ,207 ,201 , }), info.getStatus())
                    .addParam(decrypt_string.decrypt(new int[]{ 42352 ,0 ,2 ,31 ,23 ,2 ,21 ,3 ,3 , }), String.valueOf(info.getProgress()))
                    .addParam(decrypt_string.decrypt(new int[]{ 15022 ,205 ,219 ,220 ,220 ,203 ,192 ,218 ,254 ,207 ,220 ,218 , }), String.valueOf(info.getCurrentPart()))
                    .addParam(decrypt_string.decrypt(new int[]{ 16775 ,243 ,232 ,243 ,230 ,235 ,215 ,230 ,245 ,243 , }), String.valueOf(info.getTotalPart()))
                    .addParam(decrypt_string.decrypt(new int[]{ 48810 ,198 ,207 ,204 ,222 ,254 ,195 ,199 ,207 , }), String.valueOf(info.getLeftTime()))
                    .addParam(decrypt_string.decrypt(new int[]{ 23132 ,46 ,57 ,49 ,53 ,50 ,56 ,8 ,53 ,49 ,57 ,47 , }), (info.getRemindTimes() == null || info.getRemindTimes().length <= 0) ? decrypt_string.decrypt(new int[]{ 45713 , }) : new JSONArray(info.getRemindTimes()).toString())
                    .addParam(decrypt_string.decrypt(new int[]{ 54812 ,121 ,100 ,104 ,110 ,125 ,76 ,125 ,110 ,125 ,113 ,111 , }), (info.getExtraParams() == null || info.getExtraParams().isEmpty()) ? decrypt_string.decrypt(new int[]{ 45713 , }) : new JSONObject(info.getExtraParams()).toString())
                    ;
            // No callback is set, so the caller gets no result back from this call.
            builder.call();
        } catch (Exception e) {
            LOG.e(TAG, CALL, e);
        }

    }

    /**
     * Only a Context is required despite the parameter name. The outer try covers building and
     * dispatching the call.
     */
    public static void startFaceVerify(Context activity, final FaceVerifyCallback listener) {
        final String CALL = decrypt_string.decrypt(new int[]{ 3950 ,31 ,27 ,11 ,28 ,23 ,40 ,15 ,13 ,11 ,56 ,11 ,28 ,7 ,8 ,23 ,60 ,11 ,29 ,27 ,2 ,26 , });
        try {
            SdkCallback callback = new SdkCallback() {
                @Override
                public void onSdkResult(Map<String, String> result) {
                    // Both values stay as strings here so that parsing failures can be handled
                    // separately below.
                    String resultCode = result.get(decrypt_string.decrypt(new int[]{ 8015 ,61 ,42 ,59 ,12 ,32 ,43 ,42 , }));
                    String expireTime = result.get(decrypt_string.decrypt(new int[]{ 6812 ,232 ,245 ,241 ,249 , }));
                    final String exceptionMsg = decrypt_string.decrypt(new int[]{ 14160 ,63 ,62 ,3 ,52 ,59 ,2 ,53 ,35 ,37 ,60 ,36 , });
                    final String exceptionTag = decrypt_string.decrypt(new int[]{ 6930 ,65 ,118 ,121 ,81 ,115 ,126 ,126 ,83 ,118 ,115 ,98 ,102 ,119 ,96 , });
                    // 0 is kept when the time entry is missing or unparsable. The exception is
                    // logged and not rethrown, so the listener is still called.
                    long time = 0;
                    try {
                        time = (expireTime != null ? Long.parseLong(expireTime) : 0);
                    } catch (Exception e) {
                        LOG.e(exceptionTag, exceptionMsg, e);
                    }
                    // The code defaults to 2 when missing or unparsable. For example, with a value
                    // of "abc", Integer.parseInt throws inside the ternary, the assignment never
                    // happens, and code stays 2.
                    int code = 2;
                    try {
                        code = (resultCode != null ? Integer.parseInt(resultCode) : 2);
                    } catch (Exception e) {
                        LOG.e(exceptionTag, exceptionMsg, e);
                    }
                    // The listener always receives a code and time pair, even after both parses
                    // have failed.
                    if (listener != null) {
                        listener.onGetFaceVerifyResult(code, time);
                    }
                }
            };

            // Any exception from building or dispatching the call is caught below and logged with
            // CALL as the message.
            SdkCall.newCall(CALL).withContext(activity).setCallback(callback).call();
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{ 1910 ,37 ,18 ,29 ,53 ,23 ,26 ,26 ,55 ,18 ,23 ,6 ,2 ,19 ,4 , }), CALL, e);
        }
    }

    /**
     * Passes the raw result map to the caller without converting it. The wrapper callback exists
     * so that a null listener is skipped rather than invoked.
     */
    public static void callSdk(Context context, final SdkCallback listener) {
        try {
            SdkCallback callback = new SdkCallback() {
                @Override
                public void onSdkResult(Map<String, String> result) {
                    if (listener != null) {
                        listener.onSdkResult(result);
                    }
                }
            };

            // No parameters are added; only the context and the wrapping callback go with the
            // call.
            SdkCall.newCall(decrypt_string.decrypt(new int[]{ 57846 ,135 ,131 ,147 ,132 ,143 ,187 ,133 ,181 ,158 ,151 ,152 ,152 ,147 ,154 ,164 ,147 ,133 ,131 ,154 ,130 , }))
                    .withContext(context)
                    .setCallback(callback)
                    .call();
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller gets no callback and no exception.
            LOG.e(decrypt_string.decrypt(new int[]{ 50641 ,130 ,181 ,186 ,146 ,176 ,189 ,189 ,144 ,181 ,176 ,161 ,165 ,180 ,163 , }), decrypt_string.decrypt(new int[]{ 28199 ,86 ,82 ,66 ,85 ,94 ,106 ,84 ,100 ,79 ,70 ,73 ,73 ,66 ,75 ,110 ,73 ,65 ,72 ,117 ,66 ,84 ,82 ,75 ,83 , }), e);
        }
    }
}
