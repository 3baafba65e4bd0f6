package com.valdatec.androidnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNotificationIsScheduledOnlyWhenItsResourcesExist() {
        AndroidNotifications notifications = new AndroidNotifications(app);
        notifications.RegisterChannel();
        assertEquals(1, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        notifications.SendNotification("come back", 60);
        // The icon, layout and sound are looked up by hidden names, which the app has no
        // resources for, so no alarm is set.
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void theReceiversIgnoreBroadcastsWithoutTheirMarks() {
        new AndroidNotifications().onReceive(app, new Intent(app, AndroidNotifications.class));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        new AndroidNotificationsBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }
}
