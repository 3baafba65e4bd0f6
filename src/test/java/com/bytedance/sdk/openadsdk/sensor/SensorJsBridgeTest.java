package com.bytedance.sdk.openadsdk.sensor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SensorJsBridgeTest {

    private static JsHost host(final Context context, final ReportSink sink) {
        return (JsHost) Proxy.newProxyInstance(JsHost.class.getClassLoader(), new Class[]{JsHost.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getContext")) {
                            return context;
                        }
                        if (method.getName().equals("getReportSink")) {
                            return sink;
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    @Test
    public void thePagesReportsReachTheHostsSink() throws Exception {
        final List<String> calls = new ArrayList<>();
        ReportSink sink = new ReportSink() {
            @Override
            public boolean isSensorEnabled() {
                return true;
            }

            @Override
            public SensorType getSensorType() {
                return SensorType.OTHER;
            }

            @Override
            public void record(JSONObject params) {
                calls.add("record " + params.optInt("n"));
            }

            @Override
            public void track(JSONObject params) {
                calls.add("track " + params.optInt("n"));
            }

            @Override
            public void report(JSONObject params) {
                calls.add("report " + params.optInt("n"));
            }

            @Override
            public void submit(JSONObject params) {
                calls.add("submit " + params.optInt("n"));
            }

            @Override
            public void upload(JSONObject params) {
                calls.add("upload " + params.optInt("n"));
            }

            @Override
            public void collect(JSONObject params) {
                calls.add("collect " + params.optInt("n"));
            }

            @Override
            public synchronized JSONArray commit() {
                calls.add("commit");
                return new JSONArray();
            }
        };
        SensorJsBridge bridge = new SensorJsBridge(host(RuntimeEnvironment.getApplication(), sink));
        SensorJsBridge withoutSink = new SensorJsBridge(host(RuntimeEnvironment.getApplication(), null));
        int sinkActions = 0;
        for (String action : new HashSet<>(bridge.getHandlerNames())) {
            int before = calls.size();
            bridge.dispatch(action, new JSONObject().put("n", 1));
            if (calls.size() > before) {
                sinkActions++;
                // The same action without a sink is refused with a lone status of -1.
                JSONObject refused = withoutSink.dispatch(action, new JSONObject());
                assertEquals(1, refused.length());
                assertEquals(-1, refused.getInt(refused.keys().next()));
            }
        }
        assertEquals(7, sinkActions);
        Collections.sort(calls);
        assertEquals(Arrays.asList("collect 1", "commit", "record 1", "report 1", "submit 1", "track 1", "upload 1"), calls);
        JSONObject unknown = bridge.dispatch("no such action", null);
        assertEquals(1, unknown.length());
        assertEquals(-1, unknown.getInt(unknown.keys().next()));
        bridge.unregisterSensorListeners();
    }
}
