package com.efs.sdk.base.core.sender;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.http.HttpResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogSenderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aLogOfAnUnknownBodyTypeIsNotSentAndItsFileStays() throws Exception {
        new ControllerCenter(new GlobalEnvStruct(RuntimeEnvironment.getApplication(), "app", "secret",
                "http://127.0.0.1:9"));
        File cached = folder.newFile("perf_1");
        LogDto log = new LogDto("perf", "none", 0, (byte) 1, 2, new byte[]{1}, cached, true);

        for (LogSender sender : new LogSender[]{new DefaultLogSender(), new FileLogSender()}) {
            HttpResponse response = sender.send(log, true);
            assertFalse(response.succ);
            assertTrue(cached.exists());
        }
    }
}
