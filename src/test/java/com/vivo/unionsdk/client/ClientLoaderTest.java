package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Loading the client: without a plugin the built-in client is delivered with status 1 from the
 * worker; when the worker takes longer than 5 seconds the built-in client comes from the timeout
 * with status 3, and the late worker result is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientLoaderTest {

    private final List<Integer> statuses = new ArrayList<>();
    private final List<ISdkClient> clients = new ArrayList<>();

    private ClientLoader.ClientCallback recorder() {
        return new ClientLoader.ClientCallback() {
            @Override
            public void onClientReady(ISdkClient client, int status) {
                synchronized (statuses) {
                    statuses.add(status);
                    clients.add(client);
                }
            }
        };
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (statuses) {
                if (statuses.size() >= count) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void withoutPluginTheBuiltInClientComesFromTheWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        ClientLoader loader = new ClientLoader();
        loader.loadClient(app, recorder(), 1);
        waitFor(1);
        assertEquals(1, statuses.size());
        assertEquals(Integer.valueOf(1), statuses.get(0));
        assertTrue(clients.get(0) instanceof SdkFacade);

        // The timeout was removed once the worker delivered, so nothing more arrives.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(1, statuses.size());
    }

    @Test
    public void aSlowWorkerLosesToTheFiveSecondTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        ClientLoader loader = new ClientLoader();
        // The worker reads the config store first, so holding the store's lock keeps it waiting.
        synchronized (ChannelStore.class) {
            loader.loadClient(app, recorder(), 1);
            shadowOf(Looper.getMainLooper()).idleFor(4900, TimeUnit.MILLISECONDS);
            assertTrue(statuses.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(Integer.valueOf(3), statuses.get(0));
        assertTrue(clients.get(0) instanceof SdkFacade);
        Thread.sleep(300);
        assertEquals(1, statuses.size());
    }
}
