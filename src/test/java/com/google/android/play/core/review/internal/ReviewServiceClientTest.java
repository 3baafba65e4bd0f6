package com.google.android.play.core.review.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The in-app review request: bind the store's service, send the request, take the answer, unbind. */
@RunWith(RobolectricTestRunner.class)
public class ReviewServiceClientTest {
    // The request's interface token as the proxy names it, through the same decoder
    private static final String TOKEN = decrypt_string.decrypt(new int[]{44290, 97, 109, 111, 44, 101, 109, 109, 101, 110, 103, 44, 99, 108, 102, 112, 109, 107, 102, 44, 114, 110, 99, 123, 44, 97, 109, 112, 103, 44, 107, 108, 99, 114, 114, 112, 103, 116, 107, 103, 117, 44, 114, 112, 109, 118, 109, 97, 109, 110, 44, 75, 75, 108, 67, 114, 114, 80, 103, 116, 107, 103, 117, 81, 103, 112, 116, 107, 97, 103});
    private static final Intent SERVICE = new Intent("com.example.review.BIND").setPackage("com.example.store");

    /** The store's side: reads one request and answers it through the callback. */
    static final class FakeStore extends Binder {
        final List<String> packages = new CopyOnWriteArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            data.enforceInterface(TOKEN);
            packages.add(data.readString());
            Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            IBinder callback = data.readStrongBinder();
            Parcel answer = Parcel.obtain();
            answer.writeInterfaceToken(callback.getInterfaceDescriptor());
            Bundle result = new Bundle();
            result.putString("answer", request.getString("ask"));
            answer.writeInt(1);
            result.writeToParcel(answer, 0);
            callback.transact(2, answer, null, IBinder.FLAG_ONEWAY);
            answer.recycle();
            return true;
        }
    }

    static final class Answers extends zzg {
        final List<Bundle> received = new CopyOnWriteArrayList<>();

        @Override
        public void zzb(Bundle bundle) {
            received.add(bundle);
        }
    }

    private static void await(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, list.size());
    }

    @Test
    public void requestIsSentOnceTheServiceIsBoundAndTheAnswerComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeStore store = new FakeStore();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(SERVICE, new ComponentName("com.example.store", "Review"), store);
        zzt client = new zzt(app, new zzi("ReviewService"), "ReviewService", SERVICE);
        Answers answers = new Answers();
        Bundle ask = new Bundle();
        ask.putString("ask", "flow");

        client.zzp(new zzj() {
            @Override
            protected void zza() {
                try {
                    ((zzf) zzt.zzd(client)).zzc("com.example.game", ask, answers);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        await(answers.received, 1);

        assertEquals("com.example.game", store.packages.get(0));
        assertEquals("flow", answers.received.get(0).getString("answer"));
        assertNotNull(zzt.zzb(client));

        // The unbind step lets the service go and forgets it
        client.zzp(new zzn(client));
        for (int i = 0; i < 200 && zzt.zzb(client) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(zzt.zzb(client));
        assertNull(zzt.zzd(client));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void aServiceThatCannotBeBoundRunsNoStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable(SERVICE.getAction());
        zzt client = new zzt(app, new zzi("ReviewService"), "ReviewService", SERVICE);
        List<zzj> ran = new CopyOnWriteArrayList<>();
        zzj step = new zzj() {
            @Override
            protected void zza() {
                ran.add(this);
            }
        };
        client.zzp(step);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.isEmpty());
        assertNull(zzt.zzb(client));
    }

    @Test
    public void theCallbackTakesOnlyTheAnswerTransaction() throws Exception {
        Answers answers = new Answers();
        Parcel other = Parcel.obtain();
        other.writeInterfaceToken(answers.getInterfaceDescriptor());
        assertFalse(answers.transact(3, other, null, 0));
        other.recycle();
        assertTrue(answers.received.isEmpty());
    }
}
