/*
 * Watches volume-change broadcasts and tells a PlayStateListener when the media stream volume
 * changes. registerReceiver installs a VolumeReceiver that holds the monitor only weakly. Each
 * matching broadcast reads the current volume, compares it with lastVolume, and notifies only on a
 * change to a non-negative value. unregisterReceiver removes the receiver and clears the listener.
 * The registered flag turns repeat calls to either method into no-ops.
 */
package com.bytedance.sdk.openadsdk.core.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

public class VolumeMonitor {
    private final AudioManager audioManager;
    private final Context context;
    private PlayStateListener listener;
    private int lastIndex = -1;
    private boolean registered = false;
    /**
     * -1 means no reading yet, so the first non-negative volume always counts as a change.
     */
    private int lastVolume = -1;
    private VolumeReceiver receiver;

    private static class VolumeReceiver extends BroadcastReceiver {
        /**
         * Held weakly so a registered receiver does not keep the monitor alive; once it is
         * collected, broadcasts are ignored.
         */
        private WeakReference<VolumeMonitor> owner;

        public VolumeReceiver(VolumeMonitor volumeMonitor) {
            this.owner = new WeakReference<>(volumeMonitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = decrypt_string.decrypt(new int[]{36378, 76, 117, 118, 111, 119, 127, 89, 114, 123, 116, 125, 127, 85, 120, 105, 127, 104, 108, 127, 104});
            String volumeAction = decrypt_string.decrypt(new int[]{19893, 212, 219, 209, 199, 218, 220, 209, 155, 216, 208, 209, 220, 212, 155, 227, 250, 249, 224, 248, 240, 234, 246, 253, 244, 251, 242, 240, 241, 234, 244, 246, 225, 252, 250, 251});
            try {
                String action = intent.getAction();
                int volume = -1;
                // Only broadcasts with the matching action and stream type 3
                // (AudioManager.STREAM_MUSIC) are handled. A missing extra defaults to -1 and is
                // ignored.
                if (volumeAction.equals(action) && intent.getIntExtra(decrypt_string.decrypt(new int[]{54741, 180, 187, 177, 167, 186, 188, 177, 251, 184, 176, 177, 188, 180, 251, 144, 141, 129, 135, 148, 138, 131, 154, 153, 128, 152, 144, 138, 134, 129, 135, 144, 148, 152, 138, 129, 140, 133, 144}), -1) == 3) {
                    Logger2.debug(tag, decrypt_string.decrypt(new int[]{62950, 110452, 113333, 90645, 91177, 102623, 108094, 91644, 200, 200, 200, 200, 200, 200, 200}));
                    VolumeMonitor volumeMonitor = owner.get();
                    if (volumeMonitor != null) {
                        PlayStateListener listener = volumeMonitor.getListener();
                        if (listener != null) {
                            volume = volumeMonitor.getVolume();
                            // For example, if last is 5 and the reading is 5, nothing happens; a
                            // reading of 7 is stored and delivered. A failed reading of -1 is
                            // stored but not delivered, so the next valid reading counts as a
                            // change.
                            if (volume != volumeMonitor.getLastVolume()) {
                                volumeMonitor.setLastVolume(volume);
                                if (volume >= 0) {
                                    listener.onNetworkChanged(volume);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                Logger2.error(tag, decrypt_string.decrypt(new int[]{58802, 221, 220, 228, 221, 222, 199, 223, 215, 241, 218, 211, 220, 213, 215, 214, 247, 192, 192, 221, 192, 136, 146}), t);
            }
        }
    }

    public VolumeMonitor(Context context) {
        this.context = context;
        // The AudioManager comes from the application context, while registration uses the context
        // passed in.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{43015, 102, 114, 99, 110, 104}));
    }

    public int getLastVolume() {
        return this.lastVolume;
    }

    public void setLastVolume(int i) {
        this.lastVolume = i;
    }

    public void setListener(PlayStateListener playStateListener) {
        this.listener = playStateListener;
    }

    public void registerReceiver() {
        // A failed registration leaves registered false, so a later call tries again with a new
        // receiver.
        if (!this.registered) {
            try {
                this.receiver = new VolumeReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{14614, 119, 120, 114, 100, 121, 127, 114, 56, 123, 115, 114, 127, 119, 56, 64, 89, 90, 67, 91, 83, 73, 85, 94, 87, 88, 81, 83, 82, 73, 87, 85, 66, 95, 89, 88}));
                this.context.registerReceiver(this.receiver, intentFilter);
                this.registered = true;
            } catch (Throwable t) {
                Logger2.error(decrypt_string.decrypt(new int[]{55100, 106, 83, 80, 73, 81, 89, 127, 84, 93, 82, 91, 89, 115, 94, 79, 89, 78, 74, 89, 78}), decrypt_string.decrypt(new int[]{51963, 137, 158, 156, 146, 136, 143, 158, 137, 169, 158, 152, 158, 146, 141, 158, 137, 190, 137, 137, 148, 137, 193, 219}), t);
            }
        }
    }

    public void unregisterReceiver() {
        if (this.registered) {
            try {
                this.context.unregisterReceiver(this.receiver);
                // The listener is cleared only after a successful unregister; on failure both
                // fields stay as they were.
                this.listener = null;
                this.registered = false;
            } catch (Throwable t) {
                Logger2.error(decrypt_string.decrypt(new int[]{50196, 66, 123, 120, 97, 121, 113, 87, 124, 117, 122, 115, 113, 91, 118, 103, 113, 102, 98, 113, 102}), decrypt_string.decrypt(new int[]{30982, 115, 104, 116, 99, 97, 111, 117, 114, 99, 116, 84, 99, 101, 99, 111, 112, 99, 116, 67, 116, 116, 105, 116, 60, 38}), t);
            }
        }
    }

    public int getVolume() {
        try {
            if (this.audioManager != null) {
                // Returns -1 when there is no AudioManager or the read throws.
                return this.audioManager.getStreamVolume(3);
            }
        } catch (Throwable t) {
            Logger2.error(decrypt_string.decrypt(new int[]{47130, 76, 117, 118, 111, 119, 127, 89, 114, 123, 116, 125, 127, 85, 120, 105, 127, 104, 108, 127, 104}), decrypt_string.decrypt(new int[]{11273, 110, 108, 125, 74, 124, 123, 123, 108, 103, 125, 68, 124, 122, 96, 106, 95, 102, 101, 124, 100, 108, 76, 123, 123, 102, 123, 51, 41}), t);
        }
        return -1;
    }

    public PlayStateListener getListener() {
        return this.listener;
    }
}
