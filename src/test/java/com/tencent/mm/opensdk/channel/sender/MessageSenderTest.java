package com.tencent.mm.opensdk.channel.sender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The open SDK's sender: one signed broadcast per message. */
@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {
    @Test
    public void sendBroadcastsTheMessageWithItsSignature() {
        Application app = RuntimeEnvironment.getApplication();
        MessageSender.MessageParams params = new MessageSender.MessageParams();
        params.action = "com.example.ACTION_MESSAGE";
        params.appPackage = "com.example.target";
        params.content = "weixin://sendreq?appid=app1";
        params.bundle = new Bundle();
        params.bundle.putString("extra", "value");

        assertTrue(MessageSender.send(app, params));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent intent = sent.get(0);
        assertEquals(params.action, intent.getAction());
        assertEquals("value", intent.getStringExtra("extra"));
        assertTrue(intent.getExtras().keySet().size() > 1);
        byte[] expected = Signer.sign(params.content, 621086720, app.getPackageName());
        boolean signed = false;
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            if (value instanceof byte[]) {
                assertArrayEquals(expected, (byte[]) value);
                signed = true;
            }
        }
        assertTrue(signed);
    }

    @Test
    public void sendRefusesANullContextOrAnEmptyAction() {
        MessageSender.MessageParams params = new MessageSender.MessageParams();
        params.action = "com.example.ACTION_MESSAGE";
        assertFalse(MessageSender.send(null, params));

        Application app = RuntimeEnvironment.getApplication();
        params.action = "";
        assertFalse(MessageSender.send(app, params));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void theSignatureChangesWithTheContentAndTakesNullAsEmpty() {
        byte[] base = Signer.sign("content", 621086720, "com.example.a");
        assertArrayEquals(base, Signer.sign("content", 621086720, "com.example.a"));
        assertFalse(java.util.Arrays.equals(base, Signer.sign("contenu", 621086720, "com.example.a")));
        // A null content signs as an empty one
        assertArrayEquals(Signer.sign("", 621086720, "com.example.a"), Signer.sign(null, 621086720, "com.example.a"));
    }
}
