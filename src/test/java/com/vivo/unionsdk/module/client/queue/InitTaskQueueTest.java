package com.vivo.unionsdk.module.client.queue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calls made before init wait in the queue and are replayed on the main thread after the
 * client's initSdk, in the order they were made; the queue holds at most 100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitTaskQueueTest {

    private final List<String> calls = new ArrayList<>();

    private ISdkClient recordingClient() {
        return (ISdkClient) Proxy.newProxyInstance(ISdkClient.class.getClassLoader(), new Class[]{ISdkClient.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName() + (args != null && args.length == 1 ? ":" + args[0] : ""));
                        return null;
                    }
                });
    }

    private static MethodInvoker call(String name, Object arg) throws Exception {
        Method method = name.equals("queryOrderResult")
                ? ISdkClient.class.getMethod(name, String.class)
                : ISdkClient.class.getMethod(name, int.class);
        return new MethodInvoker(method, new Object[]{arg});
    }

    @Test
    public void callsBeforeInitAreReplayedInOrderAfterInit() throws Exception {
        InitTaskQueue queue = new InitTaskQueue();
        queue.enqueue(call("queryOrderResult", "first"));
        queue.enqueue(call("gameVibrate", 2));
        queue.enqueue(call("queryOrderResult", "third"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.size());

        Application app = RuntimeEnvironment.getApplication();
        queue.init(recordingClient(), app, "appid", new HashMap<String, String>(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[initSdk, queryOrderResult:first, gameVibrate:2, queryOrderResult:third]", calls.toString());

        // Once a client is set, a new call runs on the main thread right away.
        queue.enqueue(call("gameVibrate", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gameVibrate:5", calls.get(calls.size() - 1));
    }

    @Test
    public void theHundredAndFirstWaitingCallIsDropped() throws Exception {
        InitTaskQueue queue = new InitTaskQueue();
        for (int i = 0; i < 101; i++) {
            queue.enqueue(call("queryOrderResult", String.valueOf(i)));
        }
        queue.init(recordingClient(), RuntimeEnvironment.getApplication(), "appid", new HashMap<String, String>(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // initSdk plus the first 100 calls.
        assertEquals(101, calls.size());
        assertEquals("queryOrderResult:99", calls.get(100));
    }
}
