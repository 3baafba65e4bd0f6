package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server link: what it sends, and which replies count as failures. */
@RunWith(RobolectricTestRunner.class)
public class HawTest {
    @Test
    public void withoutAServerSettingNothingIsSent() {
        System.clearProperty(Haw.SERVER_URL_PROPERTY);
        assertEquals(Haw.NO_SERVER, Haw.INSTANCE.send(1, new byte[]{1}, 8117, 18117, null).code);
    }

    @Test
    public void theReplyMustAnswerTheCommandAndBeAccepted() throws Exception {
        try (RiskControlServer server = new RiskControlServer()) {
            server.replyCommand = 18123;
            server.replyData = new byte[]{7, 8};
            Kiwifruit ok = Haw.INSTANCE.send(5, new byte[]{1, 2, 3}, 8123, 18123, null);
            assertEquals(0, ok.code);
            assertArrayEquals(new byte[]{7, 8}, ok.data);
            assertEquals(5, server.service);
            assertEquals(8123, server.command);
            assertArrayEquals(new byte[]{1, 2, 3}, server.payload);

            Kiwifruit wrong = Haw.INSTANCE.send(1, new byte[]{1}, 8117, 18117, null);
            assertEquals(Haw.WRONG_COMMAND, wrong.code);
            assertEquals(18123, wrong.detailCode);

            server.replyCommand = 18117;
            server.subCode = 3;
            server.detailCode = 44;
            Kiwifruit refused = Haw.INSTANCE.send(1, new byte[]{1}, 8117, 18117, null);
            assertEquals(Haw.SERVER_FAILED, refused.code);
            assertEquals(3, refused.subCode);
            assertEquals(44, refused.detailCode);

            server.status = 503;
            Kiwifruit failed = Haw.INSTANCE.send(1, new byte[]{1}, 8117, 18117, null);
            assertEquals(Haw.HTTP_FAILED, failed.code);
            assertEquals(503, failed.subCode);
        }
    }
}
