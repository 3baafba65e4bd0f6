/*
 * Requests and releases transient audio focus for media playback, but only when the settings
 * enable it; when disabled, every method does nothing and requestAudioFocus returns -1. The
 * constructor prepares the listener and AudioManager. requestAudioFocus builds and stores the
 * focus request that abandonAudioFocus hands back on API 26+, so a request must come before an
 * abandon.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class AudioFocusHelper {
    private boolean enabled = false;
    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;
    private AudioAttributes audioAttributes;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public AudioFocusHelper() {
        // Read once per instance; later settings changes do not affect an existing helper.
        enabled = AppContext.getSettings().isAudioFocusEnabled();
        if (!enabled) {
            return;
        }
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // The listener only logs the focus change code after a decoded prefix; it does not
                // pause or resume anything.
                String msg = decrypt_string.decrypt(new int[]{14124,84,77,89,72,74,22}) + focusChange;
                Logger2.print(msg);
            }
        };
        String serviceName = decrypt_string.decrypt(new int[]{43952,209,197,212,217,223});
        audioManager = (AudioManager) AppContext.getContext().getSystemService(serviceName);
    }

    public int requestAudioFocus() {
        if (!enabled) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Usage 1 is AudioAttributes.USAGE_MEDIA and content type 2 is CONTENT_TYPE_MUSIC. On
            // API 21 to 25 these attributes are built but not used.
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(1)
                    .setContentType(2)
                    .build();
        }
        int result = -1;
        // 2 is AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shared by both API paths.
        int duration = 2;
        if (Build.VERSION.SDK_INT >= 26) {
            focusRequest = new AudioFocusRequest.Builder(duration)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(audioAttributes)
                    .build();
            // Without an AudioManager the result stays -1; otherwise it is the platform's request
            // result code.
            if (audioManager != null) {
                result = audioManager.requestAudioFocus(focusRequest);
            }
        } else if (audioManager != null) {
            // Before API 26, focus is requested per stream on STREAM_MUSIC, keyed by the listener
            // that abandonAudioFocus later passes back.
            result = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC, duration);
        }
        return result;
    }

    public void abandonAudioFocus() {
        if (!enabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (audioManager != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
