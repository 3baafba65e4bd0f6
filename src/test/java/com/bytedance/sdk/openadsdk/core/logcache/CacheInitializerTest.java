package com.bytedance.sdk.openadsdk.core.logcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.logging.core.api.writer.LogWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheInitializerTest {

    /** The host's log writer: it keeps what it is told. */
    private static final class Heard implements LogWriter {
        final List<String> lines = new ArrayList<>();
        JSONObject setup;

        public void flush() { lines.add("flush"); }
        public void setLogLevel(int level) { lines.add("level " + level); }
        public void debug(String tag, String message) { lines.add("debug " + message); }
        public void info(String tag, String message) { lines.add("info " + message); }
        public void warn(String tag, String message) { lines.add("warn " + message); }
        public void error(String tag, String message) { lines.add("error " + message); }
        public void verbose(String tag, String message) { lines.add("verbose " + message); }
        public void debugWithThrowable(String tag, String message, Throwable throwable) { }
        public void infoWithThrowable(String tag, String message, Throwable throwable) { }
        public void errorWithThrowable(String tag, Throwable throwable) { }
        public void release() { }
        public void sendJsonLog(Context context, JSONObject log) { setup = log; }
        public void sendLog(Context context, String fileName, String log) { }
        public void printLog(String log) { }
        public void dump() { }
    }

    @Test
    public void theNetworksLogGoesToTheHostsWriterOnceTheLogCacheIsSetUp() throws Exception {
        try (TestAdServer server = new TestAdServer()) {
            Heard writer = new Heard();
            AdSdkManager.InitConfig init = new AdSdkManager.InitConfig();
            init.appId = "5001";
            init.serverUrl = server.url();
            init.logWriter = writer;
            AdSdkManager.getInstance().initCore(RuntimeEnvironment.getApplication(), init);

            // Nothing is written before the log cache is set up.
            CacheInitializer.logError("t", "early");
            CacheConfig config = new CacheConfig();
            config.setEnabled(true);
            config.setTtl(3);
            config.setMaxFiles(5);
            AdLog.logEvent(config);

            // The writer is set up with the app's cache folder and the configured file size.
            // (its field names are hidden, so it is read by value).
            List<String> setup = new ArrayList<>();
            for (Iterator<String> keys = writer.setup.keys(); keys.hasNext(); ) {
                setup.add(String.valueOf(writer.setup.get(keys.next())));
            }
            String cacheDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
            assertTrue(setup.toString(), setup.stream().anyMatch(value -> value.startsWith(cacheDir)));
            assertTrue(setup.toString(), setup.contains(String.valueOf(5 * 1024 * 1024)));
            CacheInitializer.logError("t", "late");
            CacheInitializer.logWarning("t", "note");
            assertEquals(List.of("error late", "info note"), writer.lines);

            // A later config only sets the level; a disabled one flushes.
            AdLog.logEvent(config);
            config.setEnabled(false);
            AdLog.logEvent(config);
            assertEquals(List.of("level 3", "flush"), writer.lines.subList(2, 4));
        }
    }
}
