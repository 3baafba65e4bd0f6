/*
 * Wraps another NativeAdListener so that an exception thrown from any of its five callbacks is
 * caught and logged as a warning instead of reaching the caller. Each callback passes its argument
 * on unchanged; on a Throwable it logs a fixed prefix followed by the throwable's message under a
 * fixed tag, and nothing is rethrown.
 */
package com.vivo.ad.nativeimpl;

import com.common.decrypt_string;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

// 增加try/catch 处理各种异样情况，不影响正常功能
public class SafeNativeAdListener implements NativeAdListener {

    /**
     * The delegate is set once in the constructor; a null delegate makes every call throw
     * NullPointerException inside the try, where it is only logged.
     */
    private NativeAdListener listener;

    public SafeNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }


    @Override
    public void onADLoaded(List<NativeResponse> adList) {
        // Catching Throwable rather than Exception means even Errors raised by the delegate end
        // here as a warning.
        try {
            listener.onADLoaded(adList);
        } catch (Throwable t) {
            // The message may be null, and then string concatenation appends the text null.
            String e = decrypt_string.decrypt(new int[]{23985}) + t.getMessage();
            VOpenLog.w(decrypt_string.decrypt(new int[]{42970, 137, 187, 188, 191, 148, 187, 174, 179, 172, 191, 155,
                    190, 150, 179, 169, 174, 191, 180, 191, 168}), e);
        }
    }

    @Override
    public void onAdClose() {
        try {
            // onAdClose follows the same pattern and has no argument to forward.
            listener.onAdClose();
        } catch (Throwable t) {
            String e = decrypt_string.decrypt(new int[]{21996}) + t.getMessage();
            VOpenLog.w(decrypt_string.decrypt(new int[]{28698, 73, 123, 124, 127, 84, 123, 110, 115, 108, 127, 91, 126,
                    86, 115, 105, 110, 127, 116, 127, 104}), e);
        }
    }

    @Override
    public void onAdShow(NativeResponse response) {
        try {
            listener.onAdShow(response);
        } catch (Throwable t) {
            String e = decrypt_string.decrypt(new int[]{15799}) + t.getMessage();
            VOpenLog.w(decrypt_string.decrypt(new int[]{35951, 60, 14, 9, 10, 33, 14, 27, 6, 25, 10, 46, 11, 35, 6, 28,
                    27, 10, 1, 10, 29}), e);
        }
    }

    @Override
    public void onClick(NativeResponse response) {
        try {
            // The response passes through untouched, so the delegate sees the same object the SDK
            // delivered.
            listener.onClick(response);
        } catch (Throwable t) {
            String e = decrypt_string.decrypt(new int[]{44487}) + t.getMessage();
            VOpenLog.w(decrypt_string.decrypt(new int[]{56679, 52, 6, 1, 2, 41, 6, 19, 14, 17, 2, 38, 3, 43, 14, 20, 19,
                    2, 9, 2, 21}), e);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        try {
            // Load failures from the delegate's own error handling are also caught, so onNoAD
            // never propagates an exception.
            listener.onNoAD(error);
        } catch (Throwable e) {
            String message = decrypt_string.decrypt(new int[]{13445}) + e.getMessage();
            VOpenLog.w(decrypt_string.decrypt(new int[]{12039, 84, 102, 97, 98, 73, 102, 115, 110, 113, 98, 70, 99, 75,
                    110, 116, 115, 98, 105, 98, 117}), message);
        }
    }
}
