/*
 * Watches broadcasts for one fixed action and, when the music stream is affected, reports its
 * current volume to a VolumeListener. register and unregister go through the application context
 * and a registered flag, so repeated calls neither register twice nor unregister a receiver that
 * was never registered.
 */
package com.qq.e.comm.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.common.decrypt_string;

public class VolumeReceiver extends BroadcastReceiver {
	private boolean registered = false;
	private VolumeListener listener;

	public VolumeReceiver(VolumeListener listener) {
		this.listener = listener;
	}

	public void register(Context ctx) {
		try {
			// A second call while registered does nothing. Any exception during registration is
			// swallowed and leaves registered false.
			if (registered) {
			} else {
				IntentFilter inf = new IntentFilter();
				inf.addAction(decrypt_string.decrypt(new int[]{15243,234,229,239,249,228,226,239,165,230,238,239,226,234,165,221,196,199,222,198,206,212,200,195,202,197,204,206,207,212,202,200,223,194,196,197}));
				// Registering on the application context lets the receiver outlive the caller's
				// context, and unregister has to use the same context.
				ctx.getApplicationContext().registerReceiver(this, inf);
				registered = true;
			}
		} catch(Exception e) {
		}

	}

	public void unregister(Context ctx) {
		try {
			if (registered) {
				ctx.getApplicationContext().unregisterReceiver(this);
				registered = false;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (decrypt_string.decrypt(new int[]{30580,21,26,16,6,27,29,16,90,25,17,16,29,21,90,34,59,56,33,57,49,43,55,60,53,58,51,49,48,43,53,55,32,61,59,58}).equals(action)) {
			// 未带流类型时按音乐流处理
			int streamType = intent.getIntExtra(decrypt_string.decrypt(new int[]{48268,237,226,232,254,227,229,232,162,225,233,232,229,237,162,201,212,216,222,205,211,218,195,192,217,193,201,211,223,216,222,201,205,193,211,216,213,220,201}), AudioManager.STREAM_MUSIC);
			if(AudioManager.STREAM_MUSIC == streamType) {
				// The listener is called only for the music stream; other stream types are
				// ignored.
				AudioManager audioManager = (AudioManager) context.getSystemService(decrypt_string.decrypt(new int[]{56020,181,161,176,189,187}));
				// getStreamVolume returns an integer index on the stream's own scale rather than a
				// 0 to 1 fraction, and the value is widened to float for the listener.
				float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				listener.onVolumeChanged(volume);
			}
		}
	}

	public interface VolumeListener {
		void onVolumeChanged(float volume);
	}
}
