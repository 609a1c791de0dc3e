/*
 * Tests the daily notification: posting it from MainActivity's menu, the repeating alarm that
 * posting schedules, cancelling both, and a direct post from AlarmReceiver. The expected text is
 * rebuilt from the assets through Support, so the checks follow whatever data ships with the app.
 * The notification and alarm managers are reached through Robolectric shadow fields, which record
 * what was posted and scheduled.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Names of today's owned favourites as the assets give them. */
    private List<String> todaysFavourites() throws Exception {
        // Joins P rows to E rows by column 2. A row counts when its column 3 is one of today's
        // plans and its equipment's column 6 is 1, and each column-8 name is added only once.
        Map<String, String[]> equip = Support.equipment(app);
        List<String> names = new ArrayList<>();
        // The weekday comes from the real clock, so the expected names depend on the day the test
        // runs; passing all as false keeps owned equipment only.
        for (String plan : Support.assetPlans(app, Calendar.getInstance().get(Calendar.DAY_OF_WEEK), false)) {
            for (String[] p : Support.asset(app, "P")) {
                String[] e = equip.get(p[2]);
                if (p[3].equals(plan) && e[6].equals("1") && !names.contains(e[8])) names.add(e[8]);
            }
        }
        return names;
    }

    private String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void notifyNowPostsTodaysFavouritesAndCancelRemovesBoth() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Support.menu(main.get(), R.id.toolbar, R.id.menu_main_notify_now);
        Notification notification = notifications.getNotification(NotifyModule.NOTIFY_ID);
        List<String> favourites = todaysFavourites();
        // When no favourite falls on today, the text must be notify_none; otherwise every
        // favourite's name must appear in it.
        if (favourites.isEmpty()) {
            assertEquals(app.getString(R.string.notify_none), text(notification));
        } else {
            for (String name : favourites) assertTrue(text(notification).contains(name));
        }
        // Without the protect preference, the notification is not flagged as ongoing.
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Posting now also schedules a repeating alarm with a one-day interval, whose
        // PendingIntent broadcasts to AlarmReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The notification's tap intent leads back to MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        Support.menu(main.get(), R.id.toolbar, R.id.menu_main_notify_cancel);
        // Cancel must remove both the notification and the scheduled alarm.
        assertNull(notifications.getNotification(NotifyModule.NOTIFY_ID));
        assertNull(alarms.getNextScheduledAlarm());
        main.pause().stop().destroy();
    }

    @Test
    public void alarmBroadcastPostsWithoutSchedulingAndProtectMakesItOngoing() {
        // setPref commits synchronously, so the receiver sees NOTIFYPROTECT as true when it builds
        // the notification.
        Support.setPref(app, "NOTIFYPROTECT", true);
        // Calling onReceive directly posts the notification but, unlike the menu path, schedules
        // no alarm.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        Notification notification = notifications.getNotification(NotifyModule.NOTIFY_ID);
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
