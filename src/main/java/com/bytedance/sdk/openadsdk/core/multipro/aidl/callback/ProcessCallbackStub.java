package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.ProcessCallback;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

/**
 * Logs each of three binder calls, then runs the same-named listener method on the main thread.
 */
public class ProcessCallbackStub extends ProcessCallback.Stub {
    private Handler handler = new Handler(Looper.getMainLooper());
    private DelegateLauncher.LaunchCallback listener;

    public ProcessCallbackStub(DelegateLauncher.LaunchCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Logger2.f(decrypt_string.decrypt(new int[]{8918, 149, 185, 187, 187, 185, 184, 146, 191, 183, 186, 185, 177, 154, 191, 165, 162, 179, 184, 179, 164, 159, 187, 166, 186}), decrypt_string.decrypt(new int[]{24708, 199, 235, 233, 233, 235, 234, 192, 237, 229, 232, 235, 227, 200, 237, 247, 240, 225, 234, 225, 246, 205, 233, 244, 232, 190, 164, 235, 234, 192, 237, 229, 232, 235, 227, 198, 240, 234, 221, 225, 247}));
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is set only in the constructor, so this check skips only a null
                // passed there.
                if (ProcessCallbackStub.this.listener != null) {
                    ProcessCallbackStub.this.listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void onFailure() throws RemoteException {
        Logger2.f(decrypt_string.decrypt(new int[]{37676, 111, 67, 65, 65, 67, 66, 104, 69, 77, 64, 67, 75, 96, 69, 95, 88, 73, 66, 73, 94, 101, 65, 92, 64}), decrypt_string.decrypt(new int[]{17946, 89, 117, 119, 119, 117, 116, 94, 115, 123, 118, 117, 125, 86, 115, 105, 110, 127, 116, 127, 104, 83, 119, 106, 118, 32, 58, 117, 116, 94, 115, 123, 118, 117, 125, 88, 110, 116, 84, 117}));
        post(new Runnable() {
            @Override
            public void run() {
                if (ProcessCallbackStub.this.listener != null) {
                    ProcessCallbackStub.this.listener.onFailure();
                }
            }
        });
    }

    @Override
    public void onDismiss() throws RemoteException {
        Logger2.f(decrypt_string.decrypt(new int[]{24592, 83, 127, 125, 125, 127, 126, 84, 121, 113, 124, 127, 119, 92, 121, 99, 100, 117, 126, 117, 98, 89, 125, 96, 124}), decrypt_string.decrypt(new int[]{41167, 140, 160, 162, 162, 160, 161, 139, 166, 174, 163, 160, 168, 131, 166, 188, 187, 170, 161, 170, 189, 134, 162, 191, 163, 245, 239, 160, 161, 139, 166, 174, 163, 160, 168, 140, 174, 161, 172, 170, 163}));
        post(new Runnable() {
            @Override
            public void run() {
                if (ProcessCallbackStub.this.listener != null) {
                    ProcessCallbackStub.this.listener.onDismiss();
                }
            }
        });
    }

    /**
     * The handler here is created once and never cleared, so this posts straight to it.
     */
    private void post(Runnable runnable) {
        this.handler.post(runnable);
    }
}
