package com.welsavel.ignite.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.decorator.AuthSession;
import com.welsavel.ignite.authenticator.decorator.IgniteAuthDecorator;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The decorator over a session: the property request, the service's answers through the
 * broadcast callback into the response handler, and the receiver that the authenticator
 * registers. Keys, action and entry are the hidden ones the code uses, from the same encoded values.
 */
@RunWith(RobolectricTestRunner.class)
public class IgniteAuthDecoratorTest {
    static final String ACTION = decrypt_string.decrypt(new int[]{24284, 191, 179, 177, 242, 184, 168, 242, 181, 187, 178, 181, 168, 185, 242, 175, 185, 174, 170, 181, 191, 185, 242, 189, 191, 168, 181, 179, 178, 242, 140, 142, 147, 140, 153, 142, 136, 133, 131, 159, 148, 157, 146, 155, 153, 152});
    static final String EXTRA = decrypt_string.decrypt(new int[]{573, 109, 111, 114, 109, 120, 111, 105, 116, 120, 110, 98, 126, 117, 124, 115, 122, 120, 121});
    static final String ENTRY = decrypt_string.decrypt(new int[]{10473, 173, 189, 160, 173});

    /** The wrapped session, as the host hands it in. */
    static class Session implements AuthSession {
        boolean connected = true;
        boolean ready = true;
        String token = "session-token";
        IIgniteServiceAPI api;
        int checks;
        int connects;
        boolean destroyed;
        final List<String> errors = new ArrayList<>();

        public void onServiceConnected(ComponentName name, IBinder service) { connects++; }
        public void onServiceDisconnected(ComponentName name) { }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public boolean isConnected() { return connected; }
        public boolean isReady() { return ready; }
        public void checkSession() { checks++; }
        public void onRetry() { }
        public void onSessionUpdate(String sessionId) { }
        public void destroy() { destroyed = true; }
        public void reportError(String message) { errors.add(message); }
        public String getSessionToken() { return null; }
        public String getSessionId() { return null; }
        public String getToken() { return token; }
        public IIgniteServiceAPI getServiceApi() { return api; }
    }

    /** The service: keeps the callback of each property request. */
    static class Service implements IIgniteServiceAPI {
        final List<IIgniteServiceCallback> requests = new ArrayList<>();

        public void getProperty(String name, Bundle request, Bundle response, IIgniteServiceCallback callback) {
            requests.add(callback);
        }

        public IBinder asBinder() { return null; }
    }

    static String tokenJson(String value, long expiry) throws Exception {
        JSONObject field = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{39956, 100, 102, 123, 100, 113, 102, 96, 109, 90, 117, 121, 113}),
                        decrypt_string.decrypt(new int[]{63531, 68, 69, 78, 79, 95, 66, 79}))
                .put(decrypt_string.decrypt(new int[]{40741, 85, 87, 74, 85, 64, 87, 81, 92, 115, 68, 73, 80, 64}), value)
                .put(decrypt_string.decrypt(new int[]{17062, 212, 195, 192, 212, 195, 213, 206, 242, 207, 203, 195}), expiry);
        return new JSONObject().put(decrypt_string.decrypt(new int[]{25303, 179, 182, 163, 182}), field).toString();
    }

    @Test
    public void deferredRequestIsSentOnSessionUpdateAndItsAnswerBecomesTheSession() throws Exception {
        Session session = new Session();
        Service service = new Service();
        session.api = service;
        IgniteManager manager = new IgniteManager();
        IgniteAuthDecorator decorator = new IgniteAuthDecorator(session, false, null, manager);
        decorator.pendingRequest.set(true);

        decorator.onSessionUpdate("id");

        assertFalse(decorator.pendingRequest.get());
        assertEquals(1, service.requests.size());
        service.requests.get(0).onSuccess(tokenJson("abc", 4102444800L));
        assertEquals("abc", decorator.session.token);
        assertEquals(4102444800L, decorator.session.expiresAt);
        assertSame(decorator.session, manager.parsedToken);
    }

    @Test
    public void emptyAnswerOrErrorLeavesTheRequestPending() throws Exception {
        Session session = new Session();
        Service service = new Service();
        session.api = service;
        IgniteAuthDecorator decorator = new IgniteAuthDecorator(session, false, null, new IgniteManager());
        decorator.fetchProperty();
        IIgniteServiceCallback callback = service.requests.get(0);

        callback.onSuccess("");
        assertTrue(decorator.pendingRequest.get());
        assertNull(decorator.session);

        decorator.pendingRequest.set(false);
        callback.onError("failed");
        assertTrue(decorator.pendingRequest.get());
    }

    @Test
    public void aRequestAfterTheServiceReconnectsGoesToTheNewService() {
        Session session = new Session();
        Service first = new Service();
        session.api = first;
        IgniteAuthDecorator decorator = new IgniteAuthDecorator(session, false, null, new IgniteManager());
        decorator.fetchProperty();

        Service second = new Service();
        session.api = second;
        decorator.fetchProperty();
        assertEquals(1, first.requests.size());
        assertEquals(1, second.requests.size());
    }

    @Test
    public void noRequestWithoutServiceOrToken() {
        Session session = new Session();
        IgniteAuthDecorator decorator = new IgniteAuthDecorator(session, false, null, null);
        decorator.fetchProperty();
        assertNull(decorator.propertyHandler);

        Service service = new Service();
        session.api = service;
        session.token = "";
        decorator.fetchProperty();
        assertTrue(service.requests.isEmpty());
    }

    @Test
    public void unconnectedServiceIsReportedAndOnlyForcedSessionsConnect() {
        Session session = new Session();
        session.connected = false;
        int[] unsupported = {0};
        new IgniteAuthDecorator(session, false, () -> unsupported[0]++, null).onServiceConnected(null, null);
        assertEquals(1, unsupported[0]);
        assertEquals(0, session.connects);

        new IgniteAuthDecorator(session, true, () -> unsupported[0]++, null).onServiceConnected(null, null);
        assertEquals(2, unsupported[0]);
        assertEquals(1, session.connects);
    }

    private static void broadcast(String... entries) {
        Intent intent = new Intent(ACTION).putExtra(EXTRA, new JSONArray(java.util.Arrays.asList(entries)).toString());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void matchingBroadcastChecksTheSessionUntilDestroyed() {
        Session session = new Session();
        IgniteAuthDecorator decorator = new IgniteAuthDecorator(session, false, true, null, null);
        decorator.onServiceConnected(null, null);
        assertTrue(decorator.receiverManager.receiver.registered);

        broadcast("other");
        assertEquals(0, session.checks);

        broadcast("other", ENTRY);
        assertEquals(1, session.checks);
        assertTrue(decorator.pendingRequest.get());

        decorator.destroy();
        assertTrue(session.destroyed);
        broadcast(ENTRY);
        assertEquals(1, session.checks);

        decorator.checkSession();
        assertEquals(1, session.errors.size());
        assertEquals(1, session.checks);
    }
}
