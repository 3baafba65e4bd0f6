package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.IDownloadProxy;
import com.ss.android.socialbase.downloader.downloader.ISqlDownloadCache;
import com.ss.android.socialbase.downloader.impls.IndependentDownloadBinder;
import com.ss.android.socialbase.downloader.impls.IndependentProcessServiceProxy;
import com.ss.android.socialbase.downloader.impls.i;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The proxy of the separate download process, its calls crossing in parcels as they do between
 * two processes.
 */
@RunWith(RobolectricTestRunner.class)
public class SeparateProcessProxyTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Downloader.getInstance(app);
        Downloader.initOrCover(new DownloaderBuilder(app).idGenerator((url, path) -> (url + "|" + path).hashCode()), true);
    }

    @After
    public void tearDown() {
        DownloaderManager.setComponentProvider(null);
    }

    @Test
    public void callsOfTheSeparateProcessProxyCrossInParcelsToTheDownloadProcess() throws Exception {
        final DownloadServiceDelegate service = new IndependentProcessServiceProxy();
        final i[] proxy = new i[1];
        DownloaderManager.setComponentProvider(new DownloaderManager.ComponentProvider() {
            @Override
            public IDownloadProxy getComponent() {
                return proxy[0];
            }

            @Override
            public DownloadServiceDelegate getDownloadTaskHandler() {
                return service;
            }

            @Override
            public ISqlDownloadCache connect(Callback callback) {
                return null;
            }
        });
        proxy[0] = new i();
        // A binder that is not the service's own object, so each call is written to a parcel
        // and read back on the other side, as from another process.
        final IBinder served = new IndependentDownloadBinder();
        proxy[0].onServiceConnected(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return served.transact(code, data, reply, flags);
            }
        });
        assertTrue(proxy[0].isServiceAlive());

        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/far.bin").name("far").savePath("/data/far").build();
        assertTrue(proxy[0].saveDownloadInfo(info));
        IDownloadProxy local = DownloadProcessRegistry.getInstance().getDownloadProxy(false);
        assertNotNull(local.getDownloadInfo(info.getId()));
        DownloadInfo back = proxy[0].getDownloadInfo(info.getId());
        assertNotSame(info, back);
        assertEquals("http://127.0.0.1/far.bin", back.getUrl());
        assertEquals(info.getStatus(), proxy[0].getStatus(info.getId()));

        List<DownloadChunk> chunks = new ArrayList<>();
        chunks.add(new DownloadChunk.ChunkBuilder(0).withStart(0).withEnd(10).withLength(99).build());
        proxy[0].replaceDownloadChunks(info.getId(), chunks);
        assertEquals(1, proxy[0].getDownloadChunks(info.getId()).size());
        assertEquals(99, proxy[0].getDownloadChunks(info.getId()).get(0).getEndOffset());

        // An observer handed over comes back as a binder; the proxy of this process registered
        // its own one on connecting, which cancels a download on type 2.
        final int[] heard = new int[2];
        proxy[0].addStatusObserver(new DownloadListListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onListLoaded(List<DownloadInfo> infoList) {
            }

            @Override
            public void onStatusChanged(int downloadId, int type) {
                heard[0] = downloadId;
                heard[1] = type;
            }
        });
        proxy[0].notifyStatusChanged(2, info.getId());
        assertEquals(info.getId(), heard[0]);
        assertEquals(2, heard[1]);
        long deadline = System.currentTimeMillis() + 5000;
        while (local.getDownloadInfo(info.getId()) != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertNull(local.getDownloadInfo(info.getId()));

        proxy[0].onServiceDisconnected();
        assertNull(proxy[0].getDownloadInfo(info.getId()));
    }
}
