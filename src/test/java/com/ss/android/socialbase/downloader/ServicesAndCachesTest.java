package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.IMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadReceiver;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.DownloadResponse;
import com.ss.android.socialbase.downloader.network.NetworkState;
import com.ss.android.socialbase.downloader.network.cache.CachedConnection;
import com.ss.android.socialbase.downloader.network.cache.ConnectionCache;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The services and receiver that run downloads, their notifications, and the settings, monitor
 * and network caches the engine reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndCachesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Downloader.getInstance(app);
        // Ids come from url and path through a hidden format string, which makes them all alike
        // here; the app's own generator keeps them apart.
        Downloader.initOrCover(new DownloaderBuilder(app).idGenerator((url, path) -> (url + "|" + path).hashCode()), true);
    }

    private int startedServices(Class<?> type) {
        int n = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void sqlCacheServiceIsStartedBoundAndServesABinder() {
        SqlDownloadCacheService.startAndBind(app, null);
        assertEquals(1, startedServices(SqlDownloadCacheService.class));
        IBinder binder = Robolectric.buildService(SqlDownloadCacheService.class).create().get().onBind(new Intent());
        assertNotNull(binder);
    }

    @Test
    public void receiverPassesNetworkChangesToTheNotificationService() throws Exception {
        // The action is the hidden one the receiver compares with, taken the same way.
        String action = decrypt_string.decrypt(new int[]{49637, 132, 139, 129, 151, 138, 140, 129, 203, 139, 128,
                145, 203, 134, 138, 139, 139, 203, 166, 170, 171, 171, 160, 166, 177, 172, 179, 172, 177, 188, 186,
                166, 173, 164, 171, 162, 160});
        startedServices(Object.class);
        new DownloadReceiver().onReceive(app, new Intent(action));
        new DownloadReceiver().onReceive(app, new Intent("unrelated"));
        Intent started = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(DownloadNotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void progressNotificationsAreThrottledPerDownload() {
        Notification notification = new Notification();
        startedServices(Object.class);
        DownloadNotificationManager manager = DownloadNotificationManager.getInstance();
        manager.showNotification(7, 4, notification);
        manager.showNotification(7, 4, notification);
        manager.showNotification(8, 4, notification);
        manager.showNotification(7, -3, notification);
        manager.showNotification(0, -3, notification);
        assertEquals(3, startedServices(DownloadNotificationService.class));
    }

    @Test
    public void taskSettingsOverrideTheGlobalOnes() throws Exception {
        DownloaderManager.setComponent(() -> {
            try {
                return new JSONObject().put("chunk_limit", 7).put("only_global", 3);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        DownloadInfo withOwn = new DownloadInfo.Builder("http://h/own").name("o").savePath("/d")
                .downloadSetting(new JSONObject().put("chunk_limit", 9)).build();
        DownloadInfo plain = new DownloadInfo.Builder("http://h/plain").name("p").savePath("/d").build();
        assertEquals(9, DownloadSettings.getSettings(withOwn).getInt("chunk_limit", 0));
        assertEquals(3, DownloadSettings.getSettings(withOwn).getInt("only_global", 0));
        assertEquals(7, DownloadSettings.getSettings(plain).getInt("chunk_limit", 0));
        DownloaderManager.setComponent((com.ss.android.socialbase.downloader.depend.JsonConfigProvider) null);
    }

    @Test
    public void monitorReportsMonitoredStatusesToTheTaskDepends() {
        final List<JSONObject> events = new ArrayList<>();
        final List<Integer> statuses = new ArrayList<>();
        DownloadTask task = new DownloadTask(new DownloadInfo.Builder("http://h/m").name("m").savePath("/d").build())
                .monitorDepend(new IMonitorDepend() {
                    @Override
                    public String getMonitorCategory() {
                        return "";
                    }

                    @Override
                    public void onMonitorEvent(JSONObject event) {
                        events.add(event);
                    }
                })
                .depend(new DownloadDepend() {
                    @Override
                    public void onMonitorStatus(DownloadInfo info, BaseException e, int status) {
                        statuses.add(status);
                    }
                });
        DownloadMonitor.reportStatus(task, new BaseException(1023, "io"), -1);
        DownloadMonitor.reportStatus(task, null, 4);
        assertEquals(1, statuses.size());
        assertEquals(-1, (int) statuses.get(0));
        assertEquals(1, events.size());
        assertNotNull(events.get(0));
    }

    @Test
    public void networkStateAndHeadCacheFollowWhatWasSeen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkState.refresh();
        assertTrue(NetworkState.wifiConnected);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetworkState.refresh();
        assertFalse(NetworkState.wifiConnected);

        CachedConnection fresh = new CachedConnection("http://h/c", null, 0);
        DownloaderManager.setHeadHttpService((url, headers) -> new DownloadResponse() {
            @Override
            public String getHeader(String name) {
                return null;
            }

            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public void release() {
            }
        });
        fresh.fetch();
        assertTrue(fresh.isResponseOk());
        ConnectionCache.getInstance().put("http://h/c", fresh);
        assertTrue(ConnectionCache.getInstance().contains("http://h/c"));
        assertEquals(fresh, ConnectionCache.getInstance().getCachedConnection("http://h/c", null));
        assertNull(ConnectionCache.getInstance().getCachedConnection("http://h/c", null));
        DownloaderManager.setHeadHttpService(DownloaderManager.getDefaultHeadHttpService());
    }
}
