/*
 * Connects a JavaScript host to native features. dispatch looks up an action name in a map that
 * the constructor fills once, runs the matching Handler2, and returns the handler's JSONObject
 * reply, which usually carries status 1 or -1. Four SensorEventListeners push readings back
 * through the host's sendEvent. Handlers start and stop these listeners through SensorUtils, using
 * the Context captured at construction. The host is held only weakly, so every handler and
 * listener looks it up again on each call and falls back to -1 or silence once it is gone.
 * unregisterSensorListeners detaches all four listeners in one call.
 */
package com.bytedance.sdk.openadsdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensorJsBridge {

    /**
     * Contract for one bridge action: it receives the page's params, which may be null, and
     * returns the reply. Any throwable it does not catch itself escapes to dispatch, which logs it
     * and returns null instead of a reply.
     */
    interface Handler2 {
        JSONObject invoke(JSONObject params) throws Throwable;
    }

    /**
     * Maps action name to handler and is filled only by registerHandlers. A later put under a name
     * that decodes to the same string replaces the earlier handler, so each distinct name maps to
     * exactly one handler.
     */
    private Map<String, Handler2> handlers;
    /**
     * Taken from the host once in the constructor. Every sensor registration, unregistration and
     * vibration uses this Context, including calls made after the host itself has been collected.
     */
    private Context context;
    /**
     * Weak, so the bridge does not keep the host reachable. It is read only through getHost, which
     * yields null once the referent has been cleared.
     */
    private WeakReference<JsHost> hostRef;
    /**
     * Sends accelerometer axes unchanged. It runs only between the start and stop handlers that
     * pass this exact instance to SensorUtils, or until unregisterSensorListeners is called.
     */
    private SensorEventListener accelerometerListener;
    /**
     * Sends gyroscope axes after converting each from radians to degrees per second.
     */
    private SensorEventListener gyroscopeListener;
    /**
     * Sends linear-acceleration axes unchanged, in the same shape as the accelerometer listener
     * but under its own event name.
     */
    private SensorEventListener linearAccelListener;
    /**
     * Combines accelerometer and magnetic readings into orientation angles. The intermediate
     * arrays are static fields of SensorUtils, so every bridge instance shares them.
     */
    private SensorEventListener rotationListener;

    /**
     * Builds the four listeners first, then captures the host's context and a weak handle to it,
     * and fills the handler map last. The listeners call getHost only when a sensor event arrives,
     * so creating them before hostRef is assigned is harmless. getHost also tolerates a null
     * hostRef.
     */
    public SensorJsBridge(JsHost host) {
        this.handlers = new HashMap<>();
        this.accelerometerListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // The type check drops events from any other sensor the same listener might
                // receive, so only accelerometer samples produce an event here.
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // The host is looked up on every event. If it has been collected, the sample
                    // is discarded rather than queued, and later samples are discarded the same
                    // way.
                    JsHost host2 = getHost();
                    if (host2 == null) {
                        return;
                    }
                    // The three axes are copied into locals before any JSON work. A sample of 0.1,
                    // 9.8 and 0.2 is sent as those three floats widened to double.
                    float vX = event.values[0];
                    float vY = event.values[1];
                    float vZ = event.values[2];
                    // Any failure stops building the event and nothing is sent.
                    try {
                        // JSONObject.put rejects NaN and infinite numbers with a JSONException,
                        // which is one way to reach the catch below.
                        JSONObject data = new JSONObject();
                        // Each key is decoded again on every sample, so the strings are rebuilt at
                        // the sensor's full event rate.
                        String keyX = decrypt_string.decrypt(new int[]{52682 ,178});
                        data.put(keyX, vX);
                        String keyY = decrypt_string.decrypt(new int[]{35888 ,73});
                        data.put(keyY, vY);
                        String keyZ = decrypt_string.decrypt(new int[]{28591 ,213});
                        data.put(keyZ, vZ);
                        String eventName = decrypt_string.decrypt(new int[]{48085 ,180 ,182 ,182 ,176 ,185 ,176 ,167 ,186 ,184 ,176 ,161 ,176 ,167 ,138 ,182 ,180 ,185 ,185 ,183 ,180 ,182 ,190});
                        // One sendEvent call per sensor event, so the page receives events as
                        // often as the rate chosen when the listener was registered.
                        host2.sendEvent(eventName, data);
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Accuracy changes are not forwarded to the page.
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        this.gyroscopeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Only gyroscope events pass this check. Any other type returns without effect.
                if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // Same per-event host lookup as the accelerometer listener: no host, no event.
                    JsHost host2 = getHost();
                    if (host2 == null) {
                        return;
                    }
                    // Android reports angular speed in radians per second, and Math.toDegrees
                    // turns it into degrees per second. For example, 1.0 becomes about 57.3 and
                    // -0.5 becomes about -28.6.
                    float vX = (float) Math.toDegrees(event.values[0]);
                    float vY = (float) Math.toDegrees(event.values[1]);
                    float vZ = (float) Math.toDegrees(event.values[2]);
                    // Failures while building or sending are swallowed, and only this one sample
                    // is lost.
                    try {
                        JSONObject data = new JSONObject();
                        String keyX = decrypt_string.decrypt(new int[]{19075 ,251});
                        data.put(keyX, vX);
                        String keyY = decrypt_string.decrypt(new int[]{43157 ,236});
                        data.put(keyY, vY);
                        String keyZ = decrypt_string.decrypt(new int[]{19013 ,63});
                        data.put(keyZ, vZ);
                        String eventName = decrypt_string.decrypt(new int[]{6068 ,211 ,205 ,198 ,219 ,235 ,215 ,213 ,216 ,216 ,214 ,213 ,215 ,223});
                        // The converted values go out under a name distinct from the
                        // accelerometer's, so the page can tell the two streams apart.
                        host2.sendEvent(eventName, data);
                    } catch (Throwable ignored) {
                    }
                }
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                // Required override
            }
        };
        this.linearAccelListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Linear acceleration is the platform's acceleration with gravity removed. The
                // values are passed on in the same units with no conversion.
                if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                    // No host means the sample is dropped before any JSON is built.
                    JsHost host2 = getHost();
                    if (host2 == null) {
                        return;
                    }
                    float vX = event.values[0];
                    float vY = event.values[1];
                    float vZ = event.values[2];
                    // As in the other listeners, any failure here drops only the current sample.
                    try {
                        JSONObject data = new JSONObject();
                        String keyX = decrypt_string.decrypt(new int[]{6115 ,155});
                        data.put(keyX, vX);
                        String keyY = decrypt_string.decrypt(new int[]{344 ,33});
                        data.put(keyY, vY);
                        String keyZ = decrypt_string.decrypt(new int[]{24092 ,102});
                        data.put(keyZ, vZ);
                        String eventName = decrypt_string.decrypt(new int[]{2127 ,46 ,44 ,44 ,42 ,35 ,42 ,61 ,32 ,34 ,42 ,59 ,42 ,61 ,16 ,40 ,61 ,46 ,59 ,38 ,57 ,38 ,59 ,54 ,35 ,42 ,60 ,60 ,16 ,44 ,46 ,35 ,35 ,45 ,46 ,44 ,36});
                        // Sent under the event name decoded just above, one call per sample.
                        host2.sendEvent(eventName, data);
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Accuracy changes are ignored for this sensor as well.
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        this.rotationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Combines the latest accelerometer and magnetic field readings into orientation angles.
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // A new accelerometer sample replaces the cached one. Only the first
                    // accelValues.length components are copied.
                    System.arraycopy(event.values, 0, SensorUtils.accelValues, 0, SensorUtils.accelValues.length);
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    // Magnetic samples are cached in the array named gyroValues. Whichever sensor
                    // fired, the other array keeps its last value, so each event recomputes
                    // orientation from the newest pair.
                    System.arraycopy(event.values, 0, SensorUtils.gyroValues, 0, SensorUtils.gyroValues.length);
                }
                // getRotationMatrix returns false and leaves the matrix unchanged when the inputs
                // are unusable, for example when the magnetic vector is near zero. The return
                // value is not checked, so orientation is then computed from the previous matrix.
                SensorManager.getRotationMatrix(SensorUtils.rotationMatrix, null, SensorUtils.accelValues, SensorUtils.gyroValues);
                // getOrientation writes azimuth, pitch and roll in radians into the array named
                // magnetValues. Azimuth and roll range from -π to π, and pitch from -π/2 to π/2.
                SensorManager.getOrientation(SensorUtils.rotationMatrix, SensorUtils.magnetValues);
                // Orientation is computed before the host check, so the shared arrays stay current
                // even while no host is present.
                JsHost host2 = getHost();
                if (host2 == null) {
                    return;
                }
                // The angles are sent in radians, while the gyroscope listener converts its values
                // to degrees.
                float f0 = SensorUtils.magnetValues[0];
                float f1 = SensorUtils.magnetValues[1];
                float f2 = SensorUtils.magnetValues[2];
                // A failure while building or sending loses this sample only. The next event
                // recomputes from the cached readings.
                try {
                    JSONObject data = new JSONObject();
                    String firstKey = decrypt_string.decrypt(new int[]{2644 ,53 ,56 ,36 ,60 ,53});
                    data.put(firstKey, f0);
                    String secondKey = decrypt_string.decrypt(new int[]{6394 ,152 ,159 ,142 ,155});
                    data.put(secondKey, f1);
                    String thirdKey = decrypt_string.decrypt(new int[]{8085 ,242 ,244 ,248 ,248 ,244});
                    data.put(thirdKey, f2);
                    // The orientation event name, decoded on every event.
                    String eventName = decrypt_string.decrypt(new int[]{65339 ,73 ,84 ,79 ,90 ,79 ,82 ,84 ,85 ,100 ,77 ,94 ,88 ,79 ,84 ,73 ,100 ,88 ,90 ,87 ,87 ,89 ,90 ,88 ,80});
                    host2.sendEvent(eventName, data);
                } catch (Throwable ignored) {
                }
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // The host must be non-null, because getContext is called on it directly before any weak
        // handling.
        this.context = host.getContext();
        this.hostRef = new WeakReference<>(host);
        // Handlers are registered last. Each one reads the host and the context when it is
        // invoked, not here.
        registerHandlers();
    }

    /**
     * Returns the map's live key view in HashMap order, which is unspecified. It reflects every
     * registered action name, and removing from it removes the handler from the map.
     */
    public Set<String> getHandlerNames() {
        return this.handlers.keySet();
    }

    /**
     * Registers one anonymous Handler2 per action name, each name decoded here at registration.
     * Most handlers share one shape: fetch the host or its report sink, reply -1 if it is missing,
     * otherwise call into it and reply 1. Status 1 only means the call returned. A throw from the
     * host goes to dispatch and becomes a null return. The sensor and vibration handlers instead
     * catch their own errors and put the error text in the reply.
     */
    private void registerHandlers() {
        Map<String, Handler2> map = this.handlers;
        // Reuses the host's info object and marks it with status 1. When the host is gone or
        // getInfo yields null, a fresh object carries -1 instead.
        Handler2 handler = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                // The key is decoded once per call and shared by all three branches below.
                String strStatus = decrypt_string.decrypt(new int[]{51534 ,45 ,33 ,42 ,43});
                JSONObject r;
                if (host != null) {
                    r = host.getInfo();
                    if (r != null) {
                        // The status is written into the object getInfo returned, so that object
                        // is modified in place rather than copied.
                        r.put(strStatus, 1);
                    } else {
                        r = new JSONObject();
                        r.put(strStatus, -1);
                    }
                } else {
                    r = new JSONObject();
                    r.put(strStatus, -1);
                }
                return r;
            }
        };
        // dispatch must be called with exactly this decoded string for this handler to run.
        map.put(decrypt_string.decrypt(new int[]{47015 ,198 ,195 ,238 ,201 ,193 ,200}), handler);
        // Describes the bridge: fixed defaults, then the names of all registered actions, then
        // fields supplied by the host when one exists.
        Handler2 h2 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JSONObject r = new JSONObject();
                // Status is set to 1 before anything else. This handler has no -1 branch, even
                // without a host.
                r.put(decrypt_string.decrypt(new int[]{183 ,212 ,216 ,211 ,210}), 1);
                // This key is written again below when a host is available.
                String valueKey = decrypt_string.decrypt(new int[]{27866 ,187 ,170 ,170 ,148 ,187 ,183 ,191});
                r.put(valueKey, decrypt_string.decrypt(new int[]{24090 ,106 ,118 ,123 ,99 ,123 ,120 ,118 ,127 ,69 ,105 ,126 ,113}));
                // A fixed key and value pair, written whether or not a host exists.
                r.put(decrypt_string.decrypt(new int[]{53576 ,56 ,36 ,41 ,49 ,41 ,42 ,36 ,45 ,27 ,44 ,35 ,13 ,44 ,33 ,60 ,33 ,39 ,38}), decrypt_string.decrypt(new int[]{21279 ,41 ,49 ,42 ,49 ,46}));
                JSONArray arr = new JSONArray();
                // Names are collected at call time, so the list includes this handler's own name.
                // Their order follows the HashMap and may differ from registration order.
                for (String key : getHandlerNames()) {
                    arr.put(key);
                }
                r.put(decrypt_string.decrypt(new int[]{34517 ,166 ,160 ,165 ,165 ,186 ,167 ,161 ,153 ,188 ,166 ,161}), arr);
                JsHost host = getHost();
                if (host != null) {
                    String s = host.getLabel();
                    // Android's JSONObject.put removes the key when the value is null, so a null
                    // label leaves no entry rather than a JSON null.
                    r.put(decrypt_string.decrypt(new int[]{28188 ,120 ,121 ,106 ,117 ,127 ,121 ,85 ,120}), s);
                    String s2 = host.getName();
                    r.put(decrypt_string.decrypt(new int[]{10080 ,14 ,5 ,20 ,52 ,25 ,16 ,5}), s2);
                    String s3 = host.getIdentifier();
                    r.put(decrypt_string.decrypt(new int[]{2301 ,148 ,147 ,147 ,152 ,143 ,188 ,141 ,141 ,179 ,156 ,144 ,152}), s3);
                    // If getValue returns null, put removes the key, and the default written
                    // earlier is dropped rather than kept.
                    r.put(valueKey, host.getValue());
                    String agent = host.getAgent();
                    r.put(decrypt_string.decrypt(new int[]{27843 ,162 ,179 ,179 ,149 ,166 ,177 ,176 ,170 ,172 ,173}), agent);
                    // Each host parameter becomes a top-level key and is copied last. A parameter
                    // named like an earlier key overwrites it, including the status key.
                    Map<String, String> h = host.getParams();
                    for (String key2 : h.keySet()) {
                        // Each entry costs one extra map lookup, and a null value removes that key
                        // from the reply.
                        r.put(key2, h.get(key2));
                    }
                }
                return r;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{49063 ,198 ,215 ,215 ,238 ,201 ,193 ,200}), h2);
        // Returns constant fields with status 1 and never consults the host, so it still answers
        // after the host is collected.
        Handler2 h3 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JSONObject r = new JSONObject();
                r.put(decrypt_string.decrypt(new int[]{31762 ,113 ,125 ,118 ,119}), 1);
                r.put(decrypt_string.decrypt(new int[]{63791 ,78 ,95 ,95 ,97 ,78 ,66 ,74}), decrypt_string.decrypt(new int[]{49909 ,133 ,153 ,148 ,140 ,148 ,151 ,153 ,144 ,170 ,134 ,145 ,158}));
                r.put(decrypt_string.decrypt(new int[]{33044 ,100 ,120 ,117 ,109 ,117 ,118 ,120 ,113 ,71 ,112 ,127 ,81 ,112 ,125 ,96 ,125 ,123 ,122}), decrypt_string.decrypt(new int[]{27801 ,175 ,183 ,172 ,183 ,168}));
                r.put(decrypt_string.decrypt(new int[]{62090 ,229 ,249}), decrypt_string.decrypt(new int[]{9742 ,111 ,96 ,106 ,124 ,97 ,103 ,106}));
                return r;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{2434 ,242 ,238 ,227 ,251 ,227 ,224 ,238 ,231 ,209 ,198 ,201 ,203 ,236 ,228 ,237}), h3);
        // Passes the page's params to the sink's record method. Status -1 covers both "no host"
        // and "host without a sink", and the two cases are not told apart.
        Handler2 h4 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                ReportSink sink = getSink();
                JSONObject ret = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{12058 ,121 ,117 ,126 ,127});
                if (sink == null) {
                    ret.put(statusKey, -1);
                } else {
                    // params is passed through exactly as received, including null.
                    sink.record(params);
                    ret.put(statusKey, 1);
                }
                return ret;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{53773 ,126 ,120 ,111 ,126 ,110 ,127 ,100 ,111 ,104 ,82 ,108 ,125 ,125 ,82 ,108 ,105}), h4);
        // Same shape as the record handler, but it calls track on the sink.
        Handler2 h5 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                ReportSink sink = getSink();
                JSONObject ret = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{64551 ,68 ,72 ,67 ,66});
                if (sink == null) {
                    ret.put(statusKey, -1);
                } else {
                    // The page's params go to track as given. Status 1 follows only if track
                    // returns.
                    sink.track(params);
                    ret.put(statusKey, 1);
                }
                return ret;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{3938 ,6 ,13 ,21 ,12 ,14 ,13 ,3 ,6 ,61 ,3 ,18 ,18 ,61 ,3 ,6}), h5);
        // Replies with a boolean from the host under its own key, next to status 1.
        Handler2 h6 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                String statusKey = decrypt_string.decrypt(new int[]{20466 ,145 ,157 ,150 ,151});
                // A missing host returns before the boolean is read, so the reply then holds only
                // the status key.
                if (host == null) {
                    JSONObject ret = new JSONObject();
                    ret.put(statusKey, -1);
                    return ret;
                }
                JSONObject ret2 = new JSONObject();
                ret2.put(statusKey, 1);
                boolean value = host.isEnabled();
                ret2.put(decrypt_string.decrypt(new int[]{28991 ,73 ,86 ,90 ,72 ,108 ,75 ,94 ,75 ,74 ,76}), value);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{3085 ,100 ,126 ,91 ,100 ,104 ,122 ,108 ,111 ,97 ,104}), h6);
        // Same shape as the previous handler, reading isActive instead of isEnabled.
        Handler2 h7 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                String statusKey = decrypt_string.decrypt(new int[]{63053 ,46 ,34 ,41 ,40});
                if (host == null) {
                    JSONObject ret = new JSONObject();
                    ret.put(statusKey, -1);
                    return ret;
                }
                JSONObject ret2 = new JSONObject();
                ret2.put(statusKey, 1);
                boolean value = host.isActive();
                // The boolean is stored under a key distinct from the one the previous handler
                // uses.
                ret2.put(decrypt_string.decrypt(new int[]{41785 ,92 ,87 ,93 ,90 ,88 ,75 ,93 ,102 ,84 ,76 ,77 ,92}), value);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{13579 ,108 ,110 ,127 ,93 ,100 ,103 ,126 ,102 ,110}), h7);
        // Returns the host's status object itself after setting status 1 in it. Any status the
        // host had already put there is overwritten.
        Handler2 h8 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                String statusKey = decrypt_string.decrypt(new int[]{31040 ,35 ,47 ,36 ,37});
                if (host == null) {
                    JSONObject ret = new JSONObject();
                    ret.put(statusKey, -1);
                    return ret;
                }
                JSONObject ret2 = host.getStatus();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{55272 ,143 ,141 ,156 ,187 ,139 ,154 ,141 ,141 ,134 ,187 ,129 ,146 ,141}), h8);
        // Registers the accelerometer listener at a rate taken from params. The reply is 1 on
        // success, otherwise -1 with the error text.
        Handler2 h9 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JSONObject r = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{21007 ,108 ,96 ,107 ,106});
                try {
                    // The rate stays 2 when params is null, lacks the key, or holds a value optInt
                    // cannot convert. A value of 0, or the string "0", is passed through as 0.
                    int rate = 2;
                    if (params != null) {
                        rate = params.optInt(decrypt_string.decrypt(new int[]{3317 ,156 ,155 ,129 ,144 ,135 ,131 ,148 ,153 ,170 ,148 ,155 ,145 ,135 ,154 ,156 ,145}), 2);
                    }
                    // The same listener instance is passed on every call, so repeated starts all
                    // refer to one listener object.
                    SensorUtils.registerAccelerometer(context, accelerometerListener, rate);
                    r.put(statusKey, 1);
                } catch (Throwable e) {
                    // The failure is logged and also returned to the page. The reply holds status
                    // -1 plus e.toString() under an error key, so this handler never makes
                    // dispatch return null.
                    Logger2.log(decrypt_string.decrypt(new int[]{35247 ,255 ,195 ,206 ,214 ,206 ,205 ,195 ,202 ,229 ,220 ,237 ,221 ,198 ,203 ,200 ,202}), decrypt_string.decrypt(new int[]{19490 ,75 ,76 ,84 ,77 ,73 ,71 ,2 ,81 ,86 ,67 ,80 ,86 ,125 ,67 ,65 ,65 ,71 ,78 ,71 ,80 ,77 ,79 ,71 ,86 ,71 ,80 ,125 ,77 ,64 ,81 ,71 ,80 ,84 ,71 ,80 ,2 ,71 ,80 ,80 ,77 ,80}), e);
                    r.put(statusKey, -1);
                    r.put(decrypt_string.decrypt(new int[]{55383 ,52 ,56 ,51 ,50 ,26 ,36 ,48}), e.toString());
                }
                return r;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{45596 ,111 ,104 ,125 ,110 ,104 ,67 ,125 ,127 ,127 ,121 ,112 ,121 ,110 ,115 ,113 ,121 ,104 ,121 ,110 ,67 ,115 ,126 ,111 ,121 ,110 ,106 ,121 ,110}), h9);
        // Stops accelerometer updates for this bridge's listener. The reply depends only on
        // whether SensorUtils throws, not on whether the listener was ever registered.
        Handler2 h10 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                String statusKey = decrypt_string.decrypt(new int[]{19622 ,197 ,201 ,194 ,195});
                JSONObject ret2 = new JSONObject();
                try {
                    SensorUtils.unregisterSensor(context, accelerometerListener);
                    ret2.put(statusKey, 1);
                    return ret2;
                } catch (Throwable e) {
                    // The error is logged before the reply is built, so it is recorded even if the
                    // page ignores the reply.
                    Logger2.log(decrypt_string.decrypt(new int[]{5831 ,151 ,171 ,166 ,190 ,166 ,165 ,171 ,162 ,141 ,180 ,133 ,181 ,174 ,163 ,160 ,162}), decrypt_string.decrypt(new int[]{48423 ,78 ,73 ,81 ,72 ,76 ,66 ,7 ,68 ,75 ,72 ,84 ,66 ,120 ,70 ,68 ,68 ,66 ,75 ,66 ,85 ,72 ,74 ,66 ,83 ,66 ,85 ,120 ,72 ,69 ,84 ,66 ,85 ,81 ,66 ,85 ,7 ,66 ,85 ,85 ,72 ,85}), e);
                    ret2.put(statusKey, -1);
                    ret2.put(decrypt_string.decrypt(new int[]{49186 ,65 ,77 ,70 ,71 ,111 ,81 ,69}), e.toString());
                    return ret2;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{37698 ,33 ,46 ,45 ,49 ,39 ,29 ,35 ,33 ,33 ,39 ,46 ,39 ,48 ,45 ,47 ,39 ,54 ,39 ,48 ,29 ,45 ,32 ,49 ,39 ,48 ,52 ,39 ,48}), h10);
        // Gyroscope counterpart of the accelerometer start handler, with the same default rate of
        // 2, the same key lookup and the same error reply.
        Handler2 h11 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JSONObject r = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{33079 ,84 ,88 ,83 ,82});
                try {
                    int rate = 2;
                    if (params != null) {
                        rate = params.optInt(decrypt_string.decrypt(new int[]{50091 ,194 ,197 ,223 ,206 ,217 ,221 ,202 ,199 ,244 ,202 ,197 ,207 ,217 ,196 ,194 ,207}), 2);
                    }
                    // The gyroscope listener converts to degrees itself, so the rate is the only
                    // thing chosen here.
                    SensorUtils.registerGyroscope(context, gyroscopeListener, rate);
                    r.put(statusKey, 1);
                    return r;
                } catch (Throwable e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{36223 ,47 ,19 ,30 ,6 ,30 ,29 ,19 ,26 ,53 ,12 ,61 ,13 ,22 ,27 ,24 ,26}), decrypt_string.decrypt(new int[]{44000 ,137 ,142 ,150 ,143 ,139 ,133 ,192 ,147 ,148 ,129 ,146 ,148 ,191 ,135 ,153 ,146 ,143 ,191 ,143 ,130 ,147 ,133 ,146 ,150 ,133 ,146 ,192 ,133 ,146 ,146 ,143 ,146}), e);
                    r.put(statusKey, -1);
                    r.put(decrypt_string.decrypt(new int[]{7178 ,105 ,101 ,110 ,111 ,71 ,121 ,109}), e.toString());
                    return r;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{42659 ,208 ,215 ,194 ,209 ,215 ,252 ,196 ,218 ,209 ,204 ,252 ,204 ,193 ,208 ,198 ,209 ,213 ,198 ,209}), h11);
        // Stops the gyroscope listener. The other listeners keep running.
        Handler2 h12 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                String statusKey = decrypt_string.decrypt(new int[]{50459 ,120 ,116 ,127 ,126});
                JSONObject ret2 = new JSONObject();
                try {
                    SensorUtils.unregisterSensor(context, gyroscopeListener);
                    ret2.put(statusKey, 1);
                    return ret2;
                } catch (Throwable e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{64273 ,65 ,125 ,112 ,104 ,112 ,115 ,125 ,116 ,91 ,98 ,83 ,99 ,120 ,117 ,118 ,116}), decrypt_string.decrypt(new int[]{8801 ,8 ,15 ,23 ,14 ,10 ,4 ,65 ,2 ,13 ,14 ,18 ,4 ,62 ,6 ,24 ,19 ,14 ,62 ,14 ,3 ,18 ,4 ,19 ,23 ,4 ,19 ,65 ,4 ,19 ,19 ,14 ,19}), e);
                    ret2.put(statusKey, -1);
                    ret2.put(decrypt_string.decrypt(new int[]{46887 ,68 ,72 ,67 ,66 ,106 ,84 ,64}), e.toString());
                    return ret2;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{59181 ,78 ,65 ,66 ,94 ,72 ,114 ,74 ,84 ,95 ,66 ,114 ,66 ,79 ,94 ,72 ,95 ,91 ,72 ,95}), h12);
        // Starts linear-acceleration updates. A missing or unconvertible rate in params falls back
        // to 2, as in the other start handlers.
        Handler2 h13 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JSONObject r = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{13906 ,49 ,61 ,54 ,55});
                try {
                    int rate = 2;
                    if (params != null) {
                        rate = params.optInt(decrypt_string.decrypt(new int[]{59287 ,254 ,249 ,227 ,242 ,229 ,225 ,246 ,251 ,200 ,246 ,249 ,243 ,229 ,248 ,254 ,243}), 2);
                    }
                    SensorUtils.registerLinearAcceleration(context, linearAccelListener, rate);
                    r.put(statusKey, 1);
                    return r;
                } catch (Throwable e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{18165 ,165 ,153 ,148 ,140 ,148 ,151 ,153 ,144 ,191 ,134 ,183 ,135 ,156 ,145 ,146 ,144}), decrypt_string.decrypt(new int[]{53699 ,170 ,173 ,181 ,172 ,168 ,166 ,227 ,176 ,183 ,162 ,177 ,183 ,156 ,162 ,160 ,160 ,166 ,175 ,166 ,177 ,172 ,174 ,166 ,183 ,166 ,177 ,156 ,164 ,177 ,162 ,183 ,170 ,181 ,170 ,183 ,186 ,175 ,166 ,176 ,176 ,156 ,172 ,161 ,176 ,166 ,177 ,181 ,166 ,177 ,227 ,166 ,177 ,177 ,172 ,177}), e);
                    r.put(statusKey, -1);
                    r.put(decrypt_string.decrypt(new int[]{46454 ,21 ,25 ,18 ,19 ,59 ,5 ,17}), e.toString());
                    return r;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{11597 ,62 ,57 ,44 ,63 ,57 ,18 ,44 ,46 ,46 ,40 ,33 ,40 ,63 ,34 ,32 ,40 ,57 ,40 ,63 ,18 ,42 ,63 ,44 ,57 ,36 ,59 ,36 ,57 ,52 ,33 ,40 ,62 ,62 ,18 ,34 ,47 ,62 ,40 ,63 ,59 ,40 ,63}), h13);
        // Stops only the linear-acceleration listener. The reply follows the usual 1 or -1 with
        // error text.
        Handler2 h14 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                String statusKey = decrypt_string.decrypt(new int[]{57499 ,248 ,244 ,255 ,254});
                JSONObject ret3 = new JSONObject();
                try {
                    SensorUtils.unregisterSensor(context, linearAccelListener);
                    ret3.put(statusKey, 1);
                    return ret3;
                } catch (Throwable e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{39394 ,178 ,142 ,131 ,155 ,131 ,128 ,142 ,135 ,168 ,145 ,160 ,144 ,139 ,134 ,133 ,135}), decrypt_string.decrypt(new int[]{37743 ,6 ,1 ,25 ,0 ,4 ,10 ,79 ,12 ,3 ,0 ,28 ,10 ,48 ,14 ,12 ,12 ,10 ,3 ,10 ,29 ,0 ,2 ,10 ,27 ,10 ,29 ,48 ,8 ,29 ,14 ,27 ,6 ,25 ,6 ,27 ,22 ,3 ,10 ,28 ,28 ,48 ,0 ,13 ,28 ,10 ,29 ,25 ,10 ,29 ,79 ,10 ,29 ,29 ,0 ,29}), e);
                    ret3.put(statusKey, -1);
                    ret3.put(decrypt_string.decrypt(new int[]{17365 ,182 ,186 ,177 ,176 ,152 ,166 ,178}), e.toString());
                    return ret3;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{38448 ,83 ,92 ,95 ,67 ,85 ,111 ,81 ,83 ,83 ,85 ,92 ,85 ,66 ,95 ,93 ,85 ,68 ,85 ,66 ,111 ,87 ,66 ,81 ,68 ,89 ,70 ,89 ,68 ,73 ,92 ,85 ,67 ,67 ,111 ,95 ,82 ,67 ,85 ,66 ,70 ,85 ,66}), h14);
        // Starts the orientation listener through registerMotionSensors. That one listener
        // receives every sensor type it is registered for and sorts them by type itself.
        Handler2 h15 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JSONObject r2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{7888 ,179 ,191 ,180 ,181});
                try {
                    int rate = 2;
                    if (params != null) {
                        rate = params.optInt(decrypt_string.decrypt(new int[]{18841 ,240 ,247 ,237 ,252 ,235 ,239 ,248 ,245 ,198 ,248 ,247 ,253 ,235 ,246 ,240 ,253}), 2);
                    }
                    // The shared orientation arrays are only written once events arrive, so
                    // nothing is sent until the first sample comes in.
                    SensorUtils.registerMotionSensors(context, rotationListener, rate);
                    r2.put(statusKey, 1);
                    return r2;
                } catch (Throwable e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{31887 ,223 ,227 ,238 ,246 ,238 ,237 ,227 ,234 ,197 ,252 ,205 ,253 ,230 ,235 ,232 ,234}), decrypt_string.decrypt(new int[]{56225 ,200 ,207 ,215 ,206 ,202 ,196 ,129 ,210 ,213 ,192 ,211 ,213 ,254 ,211 ,206 ,213 ,192 ,213 ,200 ,206 ,207 ,254 ,215 ,196 ,194 ,213 ,206 ,211 ,254 ,206 ,195 ,210 ,196 ,211 ,215 ,196 ,211 ,129 ,196 ,211 ,211 ,206 ,211}), e);
                    r2.put(statusKey, -1);
                    r2.put(decrypt_string.decrypt(new int[]{52338 ,17 ,29 ,22 ,23 ,63 ,1 ,21}), e.toString());
                    return r2;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{22205 ,206 ,201 ,220 ,207 ,201 ,226 ,207 ,210 ,201 ,220 ,201 ,212 ,210 ,211 ,226 ,203 ,216 ,222 ,201 ,210 ,207 ,226 ,210 ,223 ,206 ,216 ,207 ,203 ,216 ,207}), h15);
        // Stops the orientation listener. The shared arrays in SensorUtils keep their last values.
        Handler2 h16 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                String statusKey = decrypt_string.decrypt(new int[]{46985 ,234 ,230 ,237 ,236});
                JSONObject ret4 = new JSONObject();
                try {
                    SensorUtils.unregisterSensor(context, rotationListener);
                    ret4.put(statusKey, 1);
                    return ret4;
                } catch (Throwable e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{57149 ,109 ,81 ,92 ,68 ,92 ,95 ,81 ,88 ,119 ,78 ,127 ,79 ,84 ,89 ,90 ,88}), decrypt_string.decrypt(new int[]{64306 ,91 ,92 ,68 ,93 ,89 ,87 ,18 ,81 ,94 ,93 ,65 ,87 ,109 ,64 ,93 ,70 ,83 ,70 ,91 ,93 ,92 ,109 ,68 ,87 ,81 ,70 ,93 ,64 ,109 ,93 ,80 ,65 ,87 ,64 ,68 ,87 ,64 ,18 ,87 ,64 ,64 ,93 ,64}), e);
                    ret4.put(statusKey, -1);
                    ret4.put(decrypt_string.decrypt(new int[]{34784 ,131 ,143 ,132 ,133 ,173 ,147 ,135}), e.toString());
                    return ret4;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{42647 ,244 ,251 ,248 ,228 ,242 ,200 ,229 ,248 ,227 ,246 ,227 ,254 ,248 ,249 ,200 ,225 ,242 ,244 ,227 ,248 ,229 ,200 ,248 ,245 ,228 ,242 ,229 ,225 ,242 ,229}), h16);
        // Vibrates for a fixed 300 milliseconds and ignores params. Errors are logged and returned
        // with status -1.
        Handler2 h17 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                String statusKey = decrypt_string.decrypt(new int[]{65068 ,79 ,67 ,72 ,73});
                JSONObject ret5 = new JSONObject();
                try {
                    // The duration is fixed here, so the page cannot choose it.
                    SensorUtils.vibrate2(context, 300L);
                    ret5.put(statusKey, 1);
                    return ret5;
                } catch (Throwable e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{24720 ,192 ,252 ,241 ,233 ,241 ,242 ,252 ,245 ,218 ,227 ,210 ,226 ,249 ,244 ,247 ,245}), decrypt_string.decrypt(new int[]{55796 ,157 ,154 ,130 ,155 ,159 ,145 ,212 ,144 ,145 ,130 ,157 ,151 ,145 ,171 ,135 ,156 ,149 ,159 ,145 ,212 ,145 ,134 ,134 ,155 ,134}), e);
                    ret5.put(statusKey, -1);
                    ret5.put(decrypt_string.decrypt(new int[]{51187 ,144 ,156 ,151 ,150 ,190 ,128 ,148}), e.toString());
                    return ret5;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{37850 ,190 ,191 ,172 ,179 ,185 ,191 ,133 ,169 ,178 ,187 ,177 ,191}), h17);
        // Same as the previous handler, with a shorter fixed vibration of 150 milliseconds.
        Handler2 h18 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                String statusKey = decrypt_string.decrypt(new int[]{30502 ,69 ,73 ,66 ,67});
                JSONObject ret5 = new JSONObject();
                try {
                    SensorUtils.vibrate2(context, 150L);
                    ret5.put(statusKey, 1);
                    return ret5;
                } catch (Throwable e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{41768 ,120 ,68 ,73 ,81 ,73 ,74 ,68 ,77 ,98 ,91 ,106 ,90 ,65 ,76 ,79 ,77}), decrypt_string.decrypt(new int[]{24936 ,1 ,6 ,30 ,7 ,3 ,13 ,72 ,12 ,13 ,30 ,1 ,11 ,13 ,55 ,27 ,0 ,9 ,3 ,13 ,72 ,13 ,26 ,26 ,7 ,26}), e);
                    ret5.put(statusKey, -1);
                    ret5.put(decrypt_string.decrypt(new int[]{29354 ,201 ,197 ,206 ,207 ,231 ,217 ,205}), e.toString());
                    return ret5;
                }
            }
        };
        map.put(decrypt_string.decrypt(new int[]{64486 ,130 ,131 ,144 ,143 ,133 ,131 ,185 ,149 ,142 ,135 ,141 ,131 ,185 ,149 ,142 ,137 ,148 ,146}), h18);
        // Returns the host's state object with status 1 set in it, or a fresh object with -1 when
        // there is no host.
        Handler2 h19 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret3 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{63882 ,233 ,229 ,238 ,239});
                if (host == null) {
                    ret3.put(statusKey, -1);
                    return ret3;
                }
                JSONObject ret4 = host.getState();
                ret4.put(statusKey, 1);
                return ret4;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{14561 ,145 ,141 ,128 ,152 ,128 ,131 ,141 ,132 ,190 ,146 ,149 ,152 ,141 ,132}), h19);
        // Calls a no-argument action on the host and replies 1 once it returns. params is ignored.
        Handler2 h20 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret3 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{33462 ,213 ,217 ,210 ,211});
                if (host == null) {
                    ret3.put(statusKey, -1);
                    return ret3;
                }
                host.performAction();
                ret3.put(statusKey, 1);
                return ret3;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{31878 ,245 ,227 ,232 ,226 ,212 ,227 ,241 ,231 ,244 ,226}), h20);
        // Ignores both params and host and returns an empty object, so this reply carries no
        // status key.
        Handler2 h21 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                return new JSONObject();
            }
        };
        map.put(decrypt_string.decrypt(new int[]{8487 ,80 ,66 ,69 ,81 ,78 ,66 ,80 ,120 ,83 ,78 ,74 ,66 ,120 ,83 ,85 ,70 ,68 ,76}), h21);
        // Passes a named event and an object payload to the host. A missing host and null params
        // both yield -1.
        Handler2 h22 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{57624 ,123 ,119 ,124 ,125});
                if (host == null || params == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                // optString with a null fallback yields null when the name key is absent.
                // optJSONObject yields null when the payload key is absent or not an object.
                // Either null reaches the host.
                host.dispatchEvent(params.optString(decrypt_string.decrypt(new int[]{31875 ,230 ,245 ,230 ,237 ,247}), null),
                        params.optJSONObject(decrypt_string.decrypt(new int[]{29974 ,102 ,119 ,100 ,119 ,123 ,101})));
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{42162 ,194 ,222 ,211 ,203 ,211 ,208 ,222 ,215 ,237 ,215 ,196 ,215 ,220 ,198}), h22);
        // Passes params, possibly null, to updateParams. Unlike the event handler above, null
        // params are not rejected.
        Handler2 h23 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{40244 ,87 ,91 ,80 ,81});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.updateParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{12809 ,123 ,108 ,121 ,102 ,123 ,125 ,72 ,109}), h23);
        // Passes params unchanged to applyParams. A missing host gives -1 and the call is skipped.
        Handler2 h24 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{35544 ,187 ,183 ,188 ,189});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.applyParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{52590 ,13 ,2 ,1 ,29 ,11}), h24);
        // Passes params to submitParams on the host, with the same status rules as the handlers
        // around it.
        Handler2 h25 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{8077 ,238 ,226 ,233 ,232});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.submitParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{20157 ,210 ,205 ,216 ,211 ,252 ,217 ,241 ,220 ,211 ,217 ,237 ,220 ,218 ,216 ,241 ,212 ,211 ,214 ,206}), h25);
        // Returns the host's details object with status 1 set into it, modifying that object in
        // place.
        Handler2 h26 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{63986 ,145 ,157 ,150 ,151});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                JSONObject details = host.getDetails();
                details.put(statusKey, 1);
                return details;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{47388 ,123 ,121 ,104 ,67 ,106 ,117 ,121 ,107 ,108 ,115 ,110 ,104}), h26);
        // Calls a no-argument trigger on the host. Status 1 means only that the call returned.
        Handler2 h27 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{18700 ,111 ,99 ,104 ,105});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.triggerAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{34356 ,94 ,71 ,71 ,80 ,95 ,107 ,88 ,91 ,85 ,80 ,107 ,82 ,93 ,90 ,93 ,71 ,92}), h27);
        // Passes params, null included, to sendParams on the host.
        Handler2 h28 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{48363 ,136 ,132 ,143 ,142});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.sendParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{11862 ,38 ,58 ,55 ,47 ,55 ,52 ,58 ,51 ,9 ,59 ,55 ,34 ,51 ,36 ,63 ,55 ,58 ,9 ,36 ,51 ,56 ,50 ,51 ,36 ,9 ,36 ,51 ,37 ,35 ,58 ,34}), h28);
        // Returns the host's config object with status 1 added. Without a host, a fresh object
        // carries -1.
        Handler2 h29 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{40825 ,26 ,22 ,29 ,28});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                JSONObject config = host.getConfig();
                config.put(statusKey, 1);
                return config;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{46334 ,154 ,155 ,138 ,155 ,157 ,138 ,161 ,157 ,150 ,159 ,144 ,153 ,155 ,161 ,142 ,146 ,159 ,135 ,159 ,156 ,146 ,155 ,161 ,157 ,146 ,151 ,157 ,149}), h29);
        // Returns the host's extras object, stamped with status 1 like the config handler.
        Handler2 h30 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{57582 ,141 ,129 ,138 ,139});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                JSONObject extras = host.getExtras();
                extras.put(statusKey, 1);
                return extras;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{5368 ,155 ,144 ,157 ,155 ,147 ,167 ,155 ,153 ,149 ,157 ,138 ,153 ,167 ,136 ,157 ,138 ,149 ,145 ,139 ,139 ,145 ,151 ,150}), h30);
        // Returns the host's result object. Its status reflects whether one field of the result is
        // present, not whether the call succeeded.
        Handler2 h31 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{10117 ,230 ,234 ,225 ,224});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                JSONObject result = host.getResult();
                // The status reflects whether the result carries this value.
                if (result.isNull(decrypt_string.decrypt(new int[]{14046 ,172 ,187 ,173 ,171 ,178 ,170}))) {
                    // isNull is true both when the key is absent and when it holds JSON null.
                    // Either case gives -1, and the rest of the result is still returned.
                    result.put(statusKey, -1);
                } else {
                    result.put(statusKey, 1);
                }
                return result;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{39764 ,55 ,60 ,49 ,55 ,63 ,11 ,49 ,44 ,32 ,49 ,38 ,58 ,53 ,56 ,11 ,39 ,32 ,59 ,38 ,53 ,51 ,49}), h31);
        // Passes params to saveParams. The reply never echoes anything back from the host.
        Handler2 h32 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{14596 ,103 ,107 ,96 ,97});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.saveParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{7838 ,238 ,242 ,255 ,231 ,255 ,252 ,242 ,251 ,193 ,241 ,238 ,251 ,240 ,193 ,253 ,255 ,243 ,251 ,236 ,255}), h32);
        // Passes params to loadParams. The reply holds only the status, so the page learns nothing
        // more than whether a host existed.
        Handler2 h33 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{16491 ,8 ,4 ,15 ,14});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.loadParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{14229 ,229 ,249 ,244 ,236 ,244 ,247 ,249 ,240 ,202 ,229 ,252 ,246 ,254 ,202 ,229 ,253 ,250 ,225 ,250}), h33);
        // Passes params to setParams on the host. A null params value is forwarded rather than
        // rejected.
        Handler2 h34 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{43814 ,69 ,73 ,66 ,67});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.setParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{26534 ,214 ,202 ,199 ,223 ,199 ,196 ,202 ,195 ,249 ,194 ,201 ,209 ,200 ,202 ,201 ,199 ,194 ,249 ,203 ,195 ,194 ,207 ,199 ,249 ,207 ,200 ,249 ,214 ,206 ,201 ,210 ,201 ,213}), h34);
        // Passes params to postParams, with the same -1 for a missing host as the handlers around
        // it.
        Handler2 h35 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{64079 ,44 ,32 ,43 ,42});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.postParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{62479 ,127 ,99 ,110 ,118 ,110 ,109 ,99 ,106 ,80 ,127 ,125 ,106 ,121 ,106 ,97 ,123 ,91 ,96 ,122 ,108 ,103 ,74 ,121 ,106 ,97 ,123}), h35);
        // Returns the host's settings object with status 1 set in it, changing the host's object
        // in place.
        Handler2 h36 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{12140 ,15 ,3 ,8 ,9});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                JSONObject settings = host.getSettings();
                settings.put(statusKey, 1);
                return settings;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{9789 ,77 ,81 ,92 ,68 ,92 ,95 ,81 ,88 ,98 ,78 ,88 ,73 ,73 ,84 ,83 ,90 ,78 ,98 ,84 ,83 ,91 ,82}), h36);
        // Calls a no-argument action on the host and ignores params entirely.
        Handler2 h37 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{3652 ,39 ,43 ,32 ,33});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.executeAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{8833 ,241 ,237 ,224 ,248 ,224 ,227 ,237 ,228 ,222 ,237 ,238 ,224 ,229 ,222 ,236 ,224 ,232 ,239 ,222 ,242 ,226 ,228 ,239 ,228}), h37);
        // Passes params to storeParams, replying 1 once the call returns.
        Handler2 h38 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{40790 ,53 ,57 ,50 ,51});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.storeParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{61211 ,107 ,119 ,122 ,98 ,122 ,121 ,119 ,126 ,68 ,126 ,117 ,111 ,126 ,105 ,68 ,104 ,126 ,120 ,111 ,114 ,116 ,117}), h38);
        // Another no-argument host action. params is not read.
        Handler2 h39 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{60411 ,152 ,148 ,159 ,158});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.invokeAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{7281 ,1 ,29 ,16 ,8 ,16 ,19 ,29 ,20 ,46 ,20 ,31 ,21}), h39);
        // Calls fireAction on the host. A throw from it is not caught here and leads dispatch to
        // return null.
        Handler2 h40 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{23875 ,32 ,44 ,39 ,38});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.fireAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{38679 ,103 ,123 ,118 ,110 ,118 ,117 ,123 ,114 ,72 ,113 ,126 ,121 ,126 ,100 ,127 ,72 ,103 ,123 ,118 ,110 ,72 ,103 ,123 ,118 ,110 ,118 ,117 ,123 ,114}), h40);
        // Calls runAction on the host, with the usual status rules.
        Handler2 h41 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{38763 ,8 ,4 ,15 ,14});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.runAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{3929 ,41 ,53 ,56 ,32 ,56 ,59 ,53 ,60 ,6 ,45 ,43 ,56 ,55 ,42 ,63 ,43 ,54 ,52 ,6 ,52 ,54 ,61 ,44 ,53 ,60 ,6 ,42 ,49 ,54 ,46}), h41);
        // Calls doAction on the host. Like every host-action handler, it replies 1 only after the
        // call returns.
        Handler2 h42 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{27194 ,89 ,85 ,94 ,95});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.doAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{7989 ,69 ,89 ,84 ,76 ,84 ,87 ,89 ,80 ,106 ,65 ,71 ,84 ,91 ,70 ,83 ,71 ,90 ,88 ,106 ,88 ,90 ,81 ,64 ,89 ,80 ,106 ,86 ,93 ,84 ,91 ,82 ,80 ,106 ,86 ,90 ,89 ,90 ,71}), h42);
        // Passes params to pushParams on the host.
        Handler2 h43 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{1389 ,14 ,2 ,9 ,8});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.pushParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{11187 ,195 ,223 ,210 ,202 ,210 ,209 ,223 ,214 ,236 ,192 ,214 ,199 ,236 ,192 ,208 ,193 ,220 ,223 ,223 ,236 ,193 ,214 ,208 ,199}), h43);
        // Passes params to reportParams on the host, not to the report sink used by the sink
        // handlers.
        Handler2 h44 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{19442 ,145 ,157 ,150 ,151});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.reportParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{62778 ,74 ,86 ,91 ,67 ,91 ,88 ,86 ,95 ,101 ,89 ,86 ,83 ,89 ,81 ,101 ,91 ,72 ,95 ,91}), h44);
        // Calls handleAction on the host and ignores params.
        Handler2 h45 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{55668 ,23 ,27 ,16 ,17});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.handleAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{26997 ,5 ,25 ,20 ,12 ,20 ,23 ,25 ,16 ,42 ,7 ,16 ,20 ,25 ,42 ,5 ,25 ,20 ,12 ,42 ,6 ,1 ,20 ,7 ,1}), h45);
        // Calls processAction on the host and ignores params.
        Handler2 h46 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{34588 ,127 ,115 ,120 ,121});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.processAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{61073 ,225 ,253 ,240 ,232 ,240 ,243 ,253 ,244 ,206 ,252 ,240 ,229 ,244 ,227 ,248 ,240 ,253 ,206 ,247 ,248 ,227 ,226 ,229 ,206 ,247 ,227 ,240 ,252 ,244 ,206 ,226 ,249 ,254 ,230}), h46);
        // Calls applyAction on the host and ignores params.
        Handler2 h47 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{57555 ,176 ,188 ,183 ,182});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.applyAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{4482 ,242 ,238 ,227 ,251 ,227 ,224 ,238 ,231 ,221 ,241 ,246 ,247 ,225 ,233 ,221 ,225 ,234 ,231 ,225 ,233 ,221 ,242 ,237 ,236 ,229}), h47);
        // Passes params to handleParams on the host, with null forwarded as is.
        Handler2 h48 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{49085 ,222 ,210 ,217 ,216});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.handleParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{36077 ,157 ,129 ,140 ,148 ,140 ,143 ,129 ,136 ,178 ,128 ,140 ,153 ,136 ,159 ,132 ,140 ,129 ,178 ,140 ,137 ,131 ,130 ,159 ,128 ,140 ,129 ,178 ,128 ,140 ,158 ,134}), h48);
        // Calls launchAction on the host. Without a host the reply is -1 and nothing runs.
        Handler2 h49 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{14233 ,250 ,246 ,253 ,252});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.launchAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{9261 ,93 ,65 ,76 ,84 ,76 ,79 ,65 ,72 ,114 ,65 ,66 ,67 ,74 ,114 ,93 ,95 ,72 ,94 ,94 ,114 ,93 ,76 ,67 ,72 ,65}), h49);
        // Passes params to processParams on the host.
        Handler2 h50 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{6677 ,118 ,122 ,113 ,112});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.processParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{27723 ,59 ,39 ,42 ,50 ,42 ,41 ,39 ,46 ,20 ,42 ,39 ,59 ,35 ,42 ,20 ,59 ,39 ,42 ,50 ,46 ,57 ,20 ,59 ,39 ,42 ,50}), h50);
        // Calls emitAction on the host. params is unused.
        Handler2 h51 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{34392 ,59 ,55 ,60 ,61});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.emitAction();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{8050 ,2 ,30 ,19 ,11 ,19 ,16 ,30 ,23 ,45 ,6 ,0 ,19 ,28 ,1 ,20 ,0 ,29 ,31 ,45 ,31 ,29 ,22 ,7 ,30 ,23 ,45 ,26 ,27 ,21 ,26 ,30 ,27 ,21 ,26 ,6}), h51);
        // Passes params to notifyParams on the host.
        Handler2 h52 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{50510 ,45 ,33 ,42 ,43});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                host.notifyParams(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{46567 ,151 ,139 ,134 ,158 ,134 ,133 ,139 ,130 ,184 ,148 ,130 ,137 ,131 ,184 ,132 ,139 ,142 ,132 ,140 ,184 ,130 ,145 ,130 ,137 ,147}), h52);
        // Returns the object that queryInfo builds from params, with status 1 added to it.
        Handler2 h53 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{17964 ,79 ,67 ,72 ,73});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                JSONObject info = host.queryInfo(params);
                info.put(statusKey, 1);
                return info;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{18250 ,58 ,38 ,43 ,51 ,43 ,40 ,38 ,47 ,21 ,59 ,63 ,47 ,56 ,51 ,21 ,39 ,47 ,46 ,35 ,43 ,21 ,58 ,47 ,56 ,39 ,35 ,57 ,57 ,35 ,37 ,36 ,21 ,46 ,47 ,41 ,38 ,43 ,56 ,47}), h53);
        // Returns the object that requestInfo builds from params, stamped with status 1 like the
        // query handler above.
        Handler2 h54 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                JsHost host = getHost();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{55682 ,225 ,237 ,230 ,231});
                if (host == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                JSONObject info = host.requestInfo(params);
                info.put(statusKey, 1);
                return info;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{16877 ,157 ,129 ,140 ,148 ,140 ,143 ,129 ,136 ,178 ,156 ,152 ,136 ,159 ,148 ,178 ,128 ,136 ,137 ,132 ,140 ,178 ,157 ,136 ,159 ,128 ,132 ,158 ,158 ,132 ,130 ,131 ,178 ,136 ,131 ,140 ,143 ,129 ,136}), h54);
        // Passes params to the sink's submit method. A missing host or missing sink both give -1.
        Handler2 h55 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                ReportSink sink = getSink();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{25972 ,23 ,27 ,16 ,17});
                if (sink == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                sink.submit(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{13040 ,128 ,156 ,145 ,137 ,145 ,146 ,156 ,149 ,175 ,145 ,128 ,128 ,156 ,137 ,175 ,157 ,149 ,148 ,153 ,145 ,175 ,128 ,149 ,130 ,157 ,153 ,131 ,131 ,153 ,159 ,158}), h55);
        // Passes params to the sink's upload method, following the same rules as the other sink
        // handlers.
        Handler2 h56 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                ReportSink sink = getSink();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{2861 ,78 ,66 ,73 ,72});
                if (sink == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                sink.upload(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{21132 ,252 ,224 ,237 ,245 ,237 ,238 ,224 ,233 ,211 ,255 ,248 ,237 ,254 ,248 ,211 ,231 ,251 ,255}), h56);
        // Calls commit on the sink with no arguments. params is not read.
        Handler2 h57 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                ReportSink sink = getSink();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{13475 ,192 ,204 ,199 ,198});
                if (sink == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                sink.commit();
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{3793 ,161 ,189 ,176 ,168 ,176 ,179 ,189 ,180 ,142 ,178 ,189 ,190 ,162 ,180 ,142 ,186 ,166 ,162}), h57);
        // Passes params to the sink's collect method.
        Handler2 h58 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                ReportSink sink = getSink();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{38392 ,155 ,151 ,156 ,157});
                if (sink == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                sink.collect(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{43034 ,106 ,118 ,123 ,99 ,123 ,120 ,118 ,127 ,69 ,108 ,115 ,126 ,127 ,117 ,69 ,106 ,104 ,127 ,118 ,117 ,123 ,126 ,69 ,110 ,123 ,105 ,113 ,69 ,123 ,126 ,126}), h58);
        // Passes params to the sink's report method. This is the last handler registered.
        Handler2 h59 = new Handler2() {
            @Override
            public JSONObject invoke(JSONObject params) throws Throwable {
                ReportSink sink = getSink();
                JSONObject ret2 = new JSONObject();
                String statusKey = decrypt_string.decrypt(new int[]{61146 ,185 ,181 ,190 ,191});
                if (sink == null) {
                    ret2.put(statusKey, -1);
                    return ret2;
                }
                sink.report(params);
                ret2.put(statusKey, 1);
                return ret2;
            }
        };
        map.put(decrypt_string.decrypt(new int[]{13425 ,1 ,29 ,16 ,8 ,16 ,19 ,29 ,20 ,46 ,7 ,24 ,21 ,20 ,30 ,46 ,1 ,3 ,20 ,29 ,30 ,16 ,21 ,46 ,5 ,16 ,2 ,26 ,46 ,18 ,16 ,31 ,18 ,20 ,29}), h59);
    }

    /**
     * Returns null both before hostRef is assigned and after the host has been collected. Every
     * caller treats null as "no host".
     */
    private JsHost getHost() {
        WeakReference<JsHost> ref = this.hostRef;
        return ref == null ? null : ref.get();
    }

    /**
     * Null when the host is gone or when the host supplies no sink. Sink handlers report both
     * cases as -1.
     */
    private ReportSink getSink() {
        JsHost host = getHost();
        return host == null ? null : host.getReportSink();
    }

    /**
     * Entry point for calls from the page. An unknown action, or a null one since HashMap accepts
     * null keys, gets a fresh object with status -1. A throwable from a handler is logged and
     * turned into a null return.
     */
    public JSONObject dispatch(String action, JSONObject params) {
        try {
            Handler2 h = this.handlers.get(action);
            if (h != null) return h.invoke(params);
            JSONObject ret = new JSONObject();
            ret.put(decrypt_string.decrypt(new int[]{54347 ,40 ,36 ,47 ,46}), -1);
            return ret;
        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{31086 ,62 ,2 ,15 ,23 ,15 ,12 ,2 ,11 ,36 ,29 ,44 ,28 ,7 ,10 ,9 ,11}), decrypt_string.decrypt(new int[]{23563 ,98 ,101 ,125 ,100 ,96 ,110 ,43 ,110 ,121 ,121 ,100 ,121}), e);
            // Null, not a status object, signals an exception, so callers must tell it apart from
            // the -1 reply for unknown actions.
            return null;
        }
    }

    /**
     * Detaches all four listeners with the stored context. Nothing here catches, so an exception
     * from one call skips the calls after it.
     */
    public void unregisterSensorListeners() {
        SensorUtils.unregisterSensor(context, accelerometerListener);
        SensorUtils.unregisterSensor(context, gyroscopeListener);
        SensorUtils.unregisterSensor(context, linearAccelListener);
        SensorUtils.unregisterSensor(context, rotationListener);
    }

}
