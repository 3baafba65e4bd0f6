/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires.
 * SendNotification records each message and its delay in SharedPreferences and hands them to
 * ScheduleNotification, which builds the Notification, wraps it in a broadcast Intent aimed back
 * at this class, and sets an alarm. onReceive runs on an instance the system creates for the
 * broadcast, then unpacks the Notification and posts it. RegisterChannel must run first on the
 * shared instance from GetAndroidNotificationObject, because it opens the preferences that
 * SendNotification writes. The stored entries let the boot receiver reschedule after a restart.
 */
package com.valdatec.androidnotifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.common.decrypt_string;

public class AndroidNotifications extends BroadcastReceiver
{
	// BroadcastReceiver
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The same decoded string serves both as the extra key holding the Notification and as the
		// system service name passed to getSystemService below.
		String __id = decrypt_string.decrypt(new int[]{19784, 38, 39, 60, 33, 46, 33, 43, 41, 60, 33, 39, 38});

		String __hasExtra = decrypt_string.decrypt(new int[]{8731, 72, 79, 93, 90, 117, 127, 105, 116, 114, 127, 85, 116, 111, 114, 125, 114, 120, 122, 111, 114, 116, 117, 104});

		try
		{
			// check if the intent has the extra. If it does not contain the extra
			// we do not have anything to show
			if(!intent.hasExtra(__hasExtra))
				return;

			// get the notification from the intent
			int nid = intent.getIntExtra(decrypt_string.decrypt(new int[]{15054, 160, 161, 186, 167, 168, 167, 173, 175, 186, 167, 161, 160, 145, 167, 170}), 0);
			// nid defaults to 0 if missing. Posting with an id that is already shown replaces that
			// notification.
			Notification notification = intent.getParcelableExtra(__id);

			// get notification manager and publish the notification
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(__id);
			notificationManager.notify(nid, notification);
		}
		catch(BadParcelableException e)
		{
			// A failure to unparcel the Notification is logged as a warning instead of crashing
			// the receiver.
			Log.w(decrypt_string.decrypt(new int[]{30180, 165, 138, 128, 150, 139, 141, 128, 170, 139, 144, 141, 130, 141, 135, 133, 144, 141, 139, 138, 151}), e.toString());
		}
	}

	/**
	 * Opened and cleared by RegisterChannel. SendNotification reads the count from it, so it is
	 * null until RegisterChannel has run on this instance.
	 */
	SharedPreferences _shared_prefs;
	SharedPreferences.Editor _shared_prefs_editor;

	public void ScheduleNotification(String message, long timeoffset)
	{
		// When all resources exist, the counter advances four times per call. Starting from 0, the
		// content PendingIntent uses request code 1, the id 2 is stored in the extra, the alarm
		// broadcast uses request code 3, and the counter ends at 4. When a resource is missing it
		// advances only once.
		_notification_id++;

		// Each lookup returns 0 when the named resource is missing, and the check below uses that
		// to skip scheduling.
		int smallIconResId = findResourceIdInContextByName(decrypt_string.decrypt(new int[]{7806, 16, 17, 10, 23, 24, 23, 29, 31, 10, 23, 17, 16, 23, 29, 17, 16}));
		int layoutResId = findResourceIdInContextByName(decrypt_string.decrypt(new int[]{23033, 154, 140, 138, 141, 150, 148, 166, 149, 152, 128, 150, 140, 141}));
		int requiredResId = findResourceIdInContextByName(decrypt_string.decrypt(new int[]{2018, 129, 151, 145, 150, 141, 143, 189, 128, 139, 133, 189, 142, 131, 155, 141, 151, 150}));
		int messageViewResId = findResourceIdInContextByName(decrypt_string.decrypt(new int[]{33581, 68, 73, 2, 94, 89, 75, 114, 89, 72, 85, 89, 31}));
		int soundResId = findResourceIdInContextByName(decrypt_string.decrypt(new int[]{42193, 166, 176, 165, 180, 163, 142, 162, 161, 189, 176, 162, 185}));

		// the notification is only scheduled when all its resources exist
		if(smallIconResId != 0 && layoutResId != 0 && requiredResId != 0 && messageViewResId != 0 && soundResId != 0)
		{
			RemoteViews contentView = new RemoteViews(_context.getPackageName(), layoutResId);
			contentView.setTextViewText(messageViewResId, message);


			// The URI combines the app package with the sound resource id, so the sound is
			// resolved from the app's own resources.
			Uri soundUri = Uri.parse(decrypt_string.decrypt(new int[]{48080, 177, 190, 180, 162, 191, 185, 180, 254, 162, 181, 163, 191, 165, 162, 179, 181, 234, 255, 255}) + _context.getPackageName() + decrypt_string.decrypt(new int[]{29485, 2}) + soundResId);
			NotificationCompat.Builder builder = null;

			// Below P the notification carries plain text with no custom view, sound or
			// auto-cancel. From P on it uses the custom layout and the alarm-stream sound, and it
			// dismisses itself when tapped.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.P)
			{
				builder = new NotificationCompat.Builder(_context, decrypt_string.decrypt(new int[]{46696, 59, 60, 46, 55, 38, 39, 60, 33, 46, 33, 43, 41, 60, 33, 39, 38, 55, 43, 32, 41, 38, 38, 45, 36, 55, 33, 44})).setSmallIcon(smallIconResId)
								.setContentText(message);
			}
			else
			{
				builder = new NotificationCompat.Builder(_context, decrypt_string.decrypt(new int[]{46696, 59, 60, 46, 55, 38, 39, 60, 33, 46, 33, 43, 41, 60, 33, 39, 38, 55, 43, 32, 41, 38, 38, 45, 36, 55, 33, 44})).setSmallIcon(smallIconResId)
								.setCustomContentView(contentView).setSound(soundUri, AudioManager.STREAM_ALARM).setAutoCancel(true);
			}

			builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

			// when the notification is tapped it will open the app
			Intent launchIntent = new Intent(_context, getUnityClass(_context));
			PendingIntent pendingIntent = PendingIntent.getActivity(_context, _notification_id, launchIntent, PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(pendingIntent);
			_notification_id++;

			// The built Notification is parcelled into the broadcast extra, so onReceive posts it
			// without rebuilding it.
			Notification _notification = builder.build();

			// the intent that is triggered by the alarm and that shows the notification
			Intent intent = new Intent(_context, AndroidNotifications.class);
			intent.putExtra(decrypt_string.decrypt(new int[]{51690, 132, 133, 158, 131, 140, 131, 137, 139, 158, 131, 133, 132, 181, 131, 142}), _notification_id);
			intent.putExtra(decrypt_string.decrypt(new int[]{2946, 236, 237, 246, 235, 228, 235, 225, 227, 246, 235, 237, 236}), _notification);
			intent.putExtra(decrypt_string.decrypt(new int[]{2492, 239, 232, 250, 253, 210, 216, 206, 211, 213, 216, 242, 211, 200, 213, 218, 213, 223, 221, 200, 213, 211, 210, 207}), true);

			// create the pending intent to fire the alarm
			_notification_id++;
			pendingIntent = PendingIntent.getBroadcast(_context, _notification_id, intent, PendingIntent.FLAG_IMMUTABLE);
			_notification_id++;
			long futureInMillis = SystemClock.elapsedRealtime();

			// ELAPSED_REALTIME_WAKEUP is used to fire the pending intent even if the device is sleeping
			AlarmManager alarmManager = (AlarmManager)_context.getSystemService(decrypt_string.decrypt(new int[]{13437, 28, 17, 28, 15, 16}));
			// timeoffset is in seconds. An offset of 3600 fires 3,600,000 ms after now on the
			// elapsed clock, which counts from boot. Alarms are cleared on reboot, which is why
			// the boot receiver reschedules them.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis + (timeoffset * 1000), pendingIntent);
		}
	}

	public void SendNotification(String message, long timeoffset)
	{
		// The stored count is the number of saved entries. The new entry is written with count as
		// the key suffix, so the third message goes under suffix 3, matching the 1-based loop in
		// the boot receiver.
		int count = _shared_prefs.getInt(decrypt_string.decrypt(new int[]{64318, 109, 106, 120, 97, 112, 81, 74, 87, 88, 87, 93, 95, 74, 87, 81, 80, 77}), 0) + 1;
		_shared_prefs_editor.putString(decrypt_string.decrypt(new int[]{58199, 4, 3, 17, 8, 25, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57, 36, 8, 35, 50, 47, 35}) + count, message);
		_shared_prefs_editor.putLong(decrypt_string.decrypt(new int[]{55434, 217, 222, 204, 213, 196, 229, 254, 227, 236, 227, 233, 235, 254, 227, 229, 228, 249, 213, 249, 239, 233, 229, 228, 238, 249}) + count, timeoffset);

		_shared_prefs_editor.putInt(decrypt_string.decrypt(new int[]{64318, 109, 106, 120, 97, 112, 81, 74, 87, 88, 87, 93, 95, 74, 87, 81, 80, 77}), count);

		// apply writes to disk asynchronously, but the in-memory values are visible to getInt at
		// once. Back-to-back calls therefore still number their entries 1, 2 and 3.
		_shared_prefs_editor.apply();

		// Scheduling happens after the entry is saved, so a schedule skipped for missing resources
		// still leaves the entry stored for the boot receiver.
		ScheduleNotification(message, timeoffset);
	}

	public void CancelAllNotifications()
	{
		// the intent that is triggered by the alarm
		Intent intent = new Intent(_context, AndroidNotifications.class);

		// cancel removes an alarm whose PendingIntent equals this one, compared by request code
		// and the intent's target, not its extras. The current counter value is used as the
		// request code.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, _notification_id, intent, PendingIntent.FLAG_IMMUTABLE);
		_notification_id++;

		// cancel the alarm
		AlarmManager alarmManager = (AlarmManager)_context.getSystemService(decrypt_string.decrypt(new int[]{62436, 133, 136, 133, 150, 137}));
		alarmManager.cancel(pendingIntent);
	}


	/**
	 * Resolves the activity class that the launch intent opens. It tries a fixed class name, then
	 * a name formatted from the package name, logs each miss, and returns null if neither loads.
	 */
	protected static Class<?> getUnityClass(Context context)
	{
		Class<?> clazz = null;
		String className = decrypt_string.decrypt(new int[]{4961, 2, 14, 12, 79, 20, 15, 8, 21, 24, 82, 5, 79, 17, 13, 0, 24, 4, 19, 79, 52, 15, 8, 21, 24, 49, 13, 0, 24, 4, 19, 32, 2, 21, 8, 23, 8, 21, 24});
		try
		{
			clazz = Class.forName(className);
		}
		catch(ClassNotFoundException e1)
		{
			String tag = decrypt_string.decrypt(new int[]{34520, 153, 182, 188, 170, 183, 177, 188, 150, 183, 172, 177, 190, 177, 187, 185, 172, 177, 183, 182, 171, 154, 183, 183, 172, 138, 189, 187, 189, 177, 174, 189, 170});
			Log.w(tag, decrypt_string.decrypt(new int[]{24126, 125, 82, 95, 77, 77, 30, 80, 81, 74, 30, 88, 81, 75, 80, 90}));
			// fall back to a class name built from the package name
			className = String.format(decrypt_string.decrypt(new int[]{37528, 189, 235, 182, 205, 246, 241, 236, 225, 200, 244, 249, 225, 253, 234, 217, 251, 236, 241, 238, 241, 236, 225}), context.getPackageName());
			try
			{
				clazz = Class.forName(className);
			}
			catch(ClassNotFoundException e2)
			{
				Log.w(tag, decrypt_string.decrypt(new int[]{55148, 47, 0, 13, 31, 31, 76, 2, 3, 24, 76, 10, 3, 25, 2, 8, 94}));
			}
		}
		return clazz;
	}

	/**
	 * Tries three resource types in order and returns the first non-zero id, so a name present
	 * under two types resolves to the earlier one. Returns 0 for a null name, missing Resources or
	 * no match.
	 */
	int findResourceIdInContextByName(String idString)
	{
		if(idString == null)
			return 0;

		int resId = 0;
		try
		{
			Resources localResources = _context.getResources();
			if(localResources == null)
				return 0;

			// getIdentifier returns 0 rather than throwing when the name is absent, and that 0
			// drives the fallback chain.
			resId = localResources.getIdentifier(idString, decrypt_string.decrypt(new int[]{26031, 203, 221, 206, 216, 206, 205, 195, 202}), _context.getPackageName());

			if(resId==0)
				resId = localResources.getIdentifier(idString, decrypt_string.decrypt(new int[]{19894, 218, 215, 207, 217, 195, 194}), _context.getPackageName());

			if(resId==0)
				resId = localResources.getIdentifier(idString, decrypt_string.decrypt(new int[]{45892, 54, 37, 51}), _context.getPackageName());

			return resId;
		}
		catch(Resources.NotFoundException e)
		{
			return 0;
		}
	}

	/**
	 * Clears every stored entry and resets the count to 0, so notifications saved before this call
	 * are no longer rescheduled at boot. On Android O and above it also creates the notification
	 * channel.
	 */
	public void RegisterChannel()
	{
		_shared_prefs = _context.getSharedPreferences(decrypt_string.decrypt(new int[]{22201, 234, 237, 255, 247, 214, 205, 208, 223, 208, 218, 216, 205, 208, 214, 215, 202}), Context.MODE_PRIVATE);
		// clear() on the editor drops every key in this file when applied, before the count is
		// reset below.
		_shared_prefs_editor = _shared_prefs.edit().clear();
		_shared_prefs_editor.putInt(decrypt_string.decrypt(new int[]{30112, 243, 244, 230, 255, 238, 207, 212, 201, 198, 201, 195, 193, 212, 201, 207, 206, 211}), 0);
		_shared_prefs_editor.apply();

		// Notification channels exist only from Android O, so older versions only get the
		// preference reset.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			CharSequence name = decrypt_string.decrypt(new int[]{5773, 222, 236, 251, 232, 173, 217, 229, 232, 173, 203, 228, 254, 229});
			String description = decrypt_string.decrypt(new int[]{56990, 205, 255, 232, 251, 202, 246, 251, 216, 247, 237, 246});

			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			String _id_ = decrypt_string.decrypt(new int[]{46050, 177, 182, 164, 189, 172, 173, 182, 171, 164, 171, 161, 163, 182, 171, 173, 172, 189, 161, 170, 163, 172, 172, 167, 174, 189, 171, 166});
			NotificationChannel channel = new NotificationChannel(_id_, name, importance);
			channel.setDescription(description);

			int resId = findResourceIdInContextByName(decrypt_string.decrypt(new int[]{43898, 13, 27, 14, 31, 8, 37, 9, 10, 22, 27, 9, 18}));
			Uri _sound_ = Uri.parse(decrypt_string.decrypt(new int[]{60475, 90, 85, 95, 73, 84, 82, 95, 21, 73, 94, 72, 84, 78, 73, 88, 94, 1, 20, 20}) + _context.getPackageName() + decrypt_string.decrypt(new int[]{43615, 112}) + resId);

			AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

			// A channel's sound cannot be changed once the channel is created, so this sound
			// applies to everything posted on it.
			channel.setSound(_sound_, audioAttributes);

			// Register the channel with the system
			NotificationManager notificationManager = _context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);

		}
	}

	/**
	 * Process-wide singleton shared by GetAndroidNotificationObject and the boot receiver.
	 */
	protected static AndroidNotifications _android_notifications;

	/**
	 * Lazily creates the singleton with the first context passed. Later calls return that instance
	 * and ignore their own context.
	 */
	public static AndroidNotifications GetAndroidNotificationObject(Context c)
	{
		if(_android_notifications != null)
		{
			return _android_notifications;
		}
		_android_notifications = new AndroidNotifications(c);
		return _android_notifications;
	}

	public AndroidNotifications(Context c)
	{
		_context = c;
	}

	/**
	 * The system uses this constructor when it creates the receiver for a broadcast. _context
	 * stays null, so only onReceive, which takes its context as a parameter, works on such an
	 * instance.
	 */
	public AndroidNotifications()
	{
	}

	public Context _context = null;
	/**
	 * Counter for request codes and notification ids. It starts at 0 for each instance and is not
	 * persisted.
	 */
	int _notification_id = 0;
}
