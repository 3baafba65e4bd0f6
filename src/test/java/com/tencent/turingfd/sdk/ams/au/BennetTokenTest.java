package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.decrypt_string;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The token request: the server's answer becomes a cached, persisted token and the settings that came with it. */
@RunWith(RobolectricTestRunner.class)
public class BennetTokenTest {
    private Application app;
    private RiskControlServer server;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        synchronized (AppContextHolder.class) {
            AppContextHolder.context = app;
        }
        Bennet.config = new Damson(app);
        clearSharedState();
        server = new RiskControlServer();
        server.replyCommand = 18123;
    }

    @After
    public void tearDown() {
        server.close();
        clearSharedState();
    }

    /** The settings, switches and cached token are process-wide: none is taken from or left to other tests. */
    private static void clearSharedState() {
        Grape.INSTANCE.cached = null;
        Grapefruit.INSTANCE.refresh();
        Bennet.cachedResult.set(null);
    }

    @Test
    public void tokenIsIssuedCachedAndPersisted() throws Exception {
        server.replyData = answer(0, "tok", 30, 2, "x", Collections.<String, String>emptyMap());

        Bergamot result = new Bennet.RequestTask(null, false).getTask().get(20, TimeUnit.SECONDS);

        assertEquals(0, result.code);
        assertEquals("tok", result.token);
        assertEquals(30000L, result.validity);
        assertEquals(2, result.level);
        assertEquals(8123, server.command);
        assertEquals(result, Bennet.loadCached(app));
        assertEquals("tok", Gooseberry.getString(app, decrypt_string.decrypt(new int[]{8666, 235, 234, 234, 235})));
        assertEquals("30000", Gooseberry.getString(app, decrypt_string.decrypt(new int[]{46948, 85, 84, 84, 87})));
    }

    @Test
    public void storedTokenIsRebuiltWithUnreadableNumbersAsZero() {
        assertNull(Bennet.loadCached(app));
        HashMap<String, String> stored = new HashMap<>();
        stored.put(decrypt_string.decrypt(new int[]{5298, 131, 130, 130, 131}), "tok");
        stored.put(decrypt_string.decrypt(new int[]{15362, 51, 50, 50, 48}), "1234");
        stored.put(decrypt_string.decrypt(new int[]{24067, 50, 51, 51, 48}), "soon");
        Gooseberry.putAll(app, stored);

        Bergamot cached = Bennet.loadCached(app);

        assertEquals("tok", cached.token);
        assertEquals(1234L, cached.timestamp);
        assertEquals(0L, cached.validity);
    }

    @Test
    public void eachFailureHasItsCode() throws Exception {
        assertEquals(-1000, Bennet.parseResponse(app, new byte[0], request()).code);
        server.replyData = answer(5, "tok", 30, 0, null, Collections.<String, String>emptyMap());
        assertEquals(-2005, Bennet.parseResponse(app, new byte[]{1}, request()).code);
        server.replyData = answer(0, "", 30, 0, null, Collections.<String, String>emptyMap());
        assertEquals(-1001, Bennet.parseResponse(app, new byte[]{1}, request()).code);
        server.replyData = new byte[]{1, 2};
        assertEquals(-1002, Bennet.parseResponse(app, new byte[]{1}, request()).code);
        // no validity from the server: ten minutes
        server.replyData = answer(0, "tok", -1, 0, null, Collections.<String, String>emptyMap());
        assertEquals(600000L, Bennet.parseResponse(app, new byte[]{1}, request()).validity);
        // a failed token never replaces the cached one
        Bennet.saveResult(app, new Bergamot(0, "good", 1L, 2L, 0, null));
        Bennet.saveResult(app, new Bergamot(-2005));
        assertEquals("good", Bennet.loadCached(app).token);
        // a transport failure is passed on as it is
        System.clearProperty(Haw.SERVER_URL_PROPERTY);
        assertEquals(Haw.NO_SERVER, Bennet.parseResponse(app, new byte[]{1}, request()).code);
    }

    @Test
    public void settingsFromTheServerTurnProbesOnAndAreAcknowledged() throws Exception {
        String bootTimeKey = decrypt_string.decrypt(new int[]{2450, 160, 170, 163});
        String currentKey = decrypt_string.decrypt(new int[]{42748, 206, 204, 205, 207});
        Grapefruit.INSTANCE.refresh();
        Map<String, String> before = sent(Bennet.buildRequest(app, null, request(), false));
        assertFalse(before.containsKey(bootTimeKey));

        server.replyData = answer(0, "tok", 30, 0, "v7", Collections.singletonMap(Grapefruit.FEATURES_KEY, "126, 3"));
        assertEquals(0, Bennet.parseResponse(app, new byte[]{1}, request()).code);
        Grapefruit.INSTANCE.refresh();

        assertTrue(Grapefruit.INSTANCE.isEnabled(126));
        assertEquals("3,126", Grapefruit.INSTANCE.snapshot());
        Map<String, String> after = sent(Bennet.buildRequest(app, null, request(), false));
        assertTrue(after.containsKey(bootTimeKey));
        assertEquals("v7", after.get(currentKey));
        // the settings were written to the cache's file, so a fresh cache reads them back
        assertEquals("v7", new Grape().currentValue());
    }

    @Test
    public void queuedEventsGoOutOnceSecondaryFirst() throws Exception {
        String eventsKey = decrypt_string.decrypt(new int[]{34192, 162, 167, 163});
        Avocado.primary.add(new QueuedEvent("p1"));
        Avocado.secondary.add(new QueuedEvent("s1"));

        String first = sent(Bennet.buildRequest(app, null, request(), false)).get(eventsKey);
        String second = sent(Bennet.buildRequest(app, null, request(), false)).get(eventsKey);

        assertTrue(first, first.startsWith("s1"));
        assertTrue(first, first.indexOf("p1") > 0);
        assertFalse(second, second.contains("p1") || second.contains("s1"));
    }

    @Test
    public void statsLineKeepsItsOrderAndMarksAnUnfinishedBuild() {
        String key = decrypt_string.decrypt(new int[]{39028, 67, 68, 71});
        String separator = decrypt_string.decrypt(new int[]{14203, 36});
        Bagasse stats = request();
        stats.errorCode = -5;
        stats.payloadLength = 10;
        stats.buildStart = 1000L;
        stats.buildEnd = 1250L;
        Bennet.reportStats(app, stats);
        String[] fields = Gooseberry.getString(app, key).split(java.util.regex.Pattern.quote(separator));
        assertEquals(decrypt_string.decrypt(new int[]{1374, 107, 1}) + "1", fields[0]);
        assertEquals("-5", fields[1]);
        assertEquals("10", fields[3]);
        assertEquals("250", fields[4]);

        stats.buildEnd = -1L;
        Bennet.reportStats(app, stats);
        assertTrue(Gooseberry.getString(app, key).endsWith(separator + "-1"));
    }

    @Test
    public void aListeningSocketGivesItsPort() {
        assertEquals("27042", Cepheus.parseLine("   0: 0100007F:69A2 00000000:0000 0A 00000000:00000000 00:00000000 00000000"));
        assertNull(Cepheus.parseLine("   1: 0100007F:69A2 0100007F:9C40 01 00000000:00000000 00:00000000 00000000"));
        assertNull(Cepheus.parseLine("  sl  local_address rem_address   st tx_queue rx_queue"));
    }

    private static Bagasse request() {
        Bagasse bagasse = new Bagasse();
        bagasse.mode = 1;
        return bagasse;
    }

    /** The values of a built request, as the native stand-in encodes them. */
    private static Map<String, String> sent(byte[] request) throws IOException {
        Dorado reader = new Dorado(request);
        reader.readString();
        return reader.readMap();
    }

    private static byte[] answer(int code, String token, int validSeconds, int level, String extra, Map<String, String> settings) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(code);
        writeString(out, token);
        out.writeInt(validSeconds);
        out.writeInt(level);
        writeString(out, extra);
        out.writeInt(settings.size());
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            writeString(out, entry.getKey());
            writeString(out, entry.getValue());
        }
        return bytes.toByteArray();
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }
}
