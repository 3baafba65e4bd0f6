package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The channel is read from the installed APK: from the zip comment of a v1-signed APK, from the
 * signing block of a v2-signed one; an unreadable APK gives the fallback. The first channel read
 * is kept in the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelReaderTest {

    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        if (comment != null) {
            zip.setComment(comment);
        }
        zip.close();
        return out.toByteArray();
    }

    /** Puts an APK signing block holding one ID-value pair in front of the central directory. */
    private static byte[] withSigningBlock(byte[] zip, int id, String value) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22;
        int centralDir = in.getInt(eocd + 16);
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        long pairLength = 4 + v.length;
        int blockSize = 8 + (int) pairLength + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate(8 + blockSize).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(pairLength).putInt(id).put(v).putLong(blockSize);
        block.putLong(0x20676953204b5041L).putLong(0x3234206b636f6c42L);
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, centralDir).put(block.array()).put(zip, centralDir, zip.length - centralDir);
        out.putInt(zip.length + block.capacity() - 22 + 16, centralDir + block.capacity());
        return out.array();
    }

    private String readChannelOf(byte[] apk) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("base", ".apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write(apk);
        out.close();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
        info.applicationInfo.sourceDir = file.getAbsolutePath();
        shadowOf(pm).installPackage(info);

        final BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        ChannelReader.readChannelInfo(app, new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channel) {
                result.add(String.valueOf(channel));
            }
        });
        return result.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void theChannelComesFromTheZipCommentOrTheSigningBlock() throws Exception {
        DynamicShortcutManager.getInstance().updateConfig(true, 1);
        assertEquals("store-a", readChannelOf(zip("store-a")));
        assertEquals("store-b", readChannelOf(withSigningBlock(zip(null), 0x43484e4c, "store-b")));
        // Without any channel the reader answers with its fallback, which is no channel.
        String fallback = readChannelOf(zip(null));
        assertEquals(fallback, readChannelOf(new byte[]{9, 9, 9}));
    }

    @Test
    public void onlyTheFirstChannelReadIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChannelInfoManager manager = ChannelInfoManager.getInstance();
        manager.init(app);
        // init reads the APK on a worker thread; its answer is the first result.
        for (int i = 0; i < 250 && manager.getChannel() == null; i++) {
            Thread.sleep(20);
        }
        String first = manager.getChannel();
        manager.onReadResult("second");
        assertEquals(first, manager.getChannel());
        assertEquals(first, ChannelStore.getInstance(app).getChannel());
    }
}
