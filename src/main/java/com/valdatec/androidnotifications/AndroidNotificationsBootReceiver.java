/*
 * On the matching broadcast action, reschedules every notification saved by SendNotification. It
 * first checks that one of two activity class names loads and stops if neither does. It then reads
 * the saved count and passes each stored message and delay to ScheduleNotification on the shared
 * AndroidNotifications instance. Each delay is measured again from the moment of this broadcast.
 */
package com.valdatec.androidnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.common.decrypt_string;

public class AndroidNotificationsBootReceiver extends BroadcastReceiver
{
	// BroadcastReceiver
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String __TAG = decrypt_string.decrypt(new int[]{10851, 34, 13, 7, 17, 12, 10, 7, 45, 12, 23, 10, 5, 10, 0, 2, 23, 10, 12, 13, 16, 33, 12, 12, 23, 49, 6, 0, 6, 10, 21, 6, 17});

		// Any other action is ignored.
		if(intent.getAction().equals(decrypt_string.decrypt(new int[]{50186, 107, 100, 110, 120, 101, 99, 110, 36, 99, 100, 126, 111, 100, 126, 36, 107, 105, 126, 99, 101, 100, 36, 72, 69, 69, 94, 85, 73, 69, 71, 90, 70, 79, 94, 79, 78})))
		{
			String unityClassName = decrypt_string.decrypt(new int[]{27401, 106, 102, 100, 39, 124, 103, 96, 125, 112, 58, 109, 39, 121, 101, 104, 112, 108, 123, 39, 92, 103, 96, 125, 112, 89, 101, 104, 112, 108, 123, 72, 106, 125, 96, 127, 96, 125, 112});

			try
			{
				// This only checks that the class loads and discards the result. If both names
				// fail, the method returns before touching the preferences.
				Class.forName(unityClassName);
			}
			catch(ClassNotFoundException e1)
			{
				Log.w(__TAG, decrypt_string.decrypt(new int[]{50136, 155, 180, 185, 171, 171, 248, 182, 183, 172, 248, 190, 183, 173, 182, 188}));

				// fall back to a class name built from the package name
				String fallbackClassName = String.format(decrypt_string.decrypt(new int[]{62620, 185, 239, 178, 201, 242, 245, 232, 229, 204, 240, 253, 229, 249, 238, 221, 255, 232, 245, 234, 245, 232, 229}), context.getPackageName());
				try
				{
					Class.forName(fallbackClassName);
				}
				catch(ClassNotFoundException e2)
				{
					Log.w(__TAG, decrypt_string.decrypt(new int[]{21659, 216, 247, 250, 232, 232, 187, 245, 244, 239, 187, 253, 244, 238, 245, 255, 169}));
					return;
				}
			}

			// The count and entries are read from this file, so its name and the keys below must
			// match what SendNotification writes.
			SharedPreferences _shared_prefs = context.getSharedPreferences(decrypt_string.decrypt(new int[]{47939, 16, 23, 5, 13, 44, 55, 42, 37, 42, 32, 34, 55, 42, 44, 45, 48}), Context.MODE_PRIVATE);

			int count = _shared_prefs.getInt(decrypt_string.decrypt(new int[]{51363, 240, 247, 229, 252, 237, 204, 215, 202, 197, 202, 192, 194, 215, 202, 204, 205, 208}), 0);

			Log.v(__TAG, decrypt_string.decrypt(new int[]{47173, 11, 42, 49, 44, 35, 44, 38, 36, 49, 44, 42, 43, 54, 101}) + String.valueOf(count));

			// The singleton is created with the receiver's context if none exists yet.
			// ScheduleNotification needs only _context, not the preferences that RegisterChannel
			// opens.
			AndroidNotifications an = AndroidNotifications.GetAndroidNotificationObject(context);

			// Entries are 1-based: with count 3 it reads entries 1, 2 and 3, and with count 0
			// nothing is rescheduled.
			for(int i = 1; i <= count; i++)
			{
				String message = _shared_prefs.getString(decrypt_string.decrypt(new int[]{37, 118, 113, 99, 122, 107, 74, 81, 76, 67, 76, 70, 68, 81, 76, 74, 75, 86, 122, 81, 64, 93, 81}) + i, decrypt_string.decrypt(new int[]{55949}));
				// A missing entry falls back to a delay of 3600, which is one hour once
				// ScheduleNotification multiplies it by 1000.
				long timeoffset = _shared_prefs.getLong(decrypt_string.decrypt(new int[]{17437, 78, 73, 91, 66, 83, 114, 105, 116, 123, 116, 126, 124, 105, 116, 114, 115, 110, 66, 110, 120, 126, 114, 115, 121, 110}) + i, 3600L);

				Log.v(__TAG, decrypt_string.decrypt(new int[]{8138, 132, 165, 190, 163, 172, 163, 169, 171, 190, 163, 165, 164, 234}) + message + decrypt_string.decrypt(new int[]{17527, 87}) + timeoffset);

				// Each call advances the shared instance's id counter, so rescheduled alarms get
				// fresh request codes.
				an.ScheduleNotification(message, timeoffset);
			}
		}
	}
}
