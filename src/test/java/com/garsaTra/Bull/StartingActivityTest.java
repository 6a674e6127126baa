/*
 * Checks StartingActivity's reminder handling through Robolectric's shadows of the notification
 * and alarm services. onCreate must clear a pending reminder and alarm. Reminders are posted both
 * directly and when an alarm fires. cancelTimeAlarm clears anything only once an alarm exists.
 */
package com.garsaTra.Bull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    /**
     * JUnit builds a new instance for each test, so these shadows are fetched afresh from the
     * application Robolectric sets up for that test.
     */
    Application app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void onCreateTurnsLandscapeAndClearsTheReminderAndAlarm() {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(991, new Notification());
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, 1000,
                PendingIntent.getBroadcast(app, 0, new Intent(app, MyNotificationReciever.class), PendingIntent.FLAG_ONE_SHOT));

        // The reminder under id 991 and the alarm for MyNotificationReciever set up above exist
        // before onCreate runs, so the asserts show that onCreate removed them.
        StartingActivity game = Robolectric.buildActivity(StartingActivity.class).setup().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertNull(notifications.getNotification(991));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void remindersPostAtOnceAndWhenTheAlarmFiresAndOpenTheGame() throws Exception {
        StartingActivity game = Robolectric.buildActivity(StartingActivity.class).setup().get();
        game.startTheNotification();
        assertReminderOpensTheGame(notifications.getNotification(991));

        // 3,000,000 × 1000 gives 3,000,000,000 ms, which is past int's maximum of 2,147,483,647,
        // so the expectation below needs a long literal.
        game.callTheHealSeconds(3000000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Exact equality with the current time holds only because Robolectric's clock does not
        // move between scheduling and this check.
        assertEquals(System.currentTimeMillis() + 3000000000L, alarm.getTriggerAtMs());
        // Sending the alarm's PendingIntent acts as the alarm firing, and idling delivers the
        // broadcast, whose reminder is expected under id 891.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertReminderOpensTheGame(notifications.getNotification(891));
    }

    /**
     * A reminder passes when tapping it opens StartingActivity and it carries both an icon and
     * body text.
     */
    private void assertReminderOpensTheGame(Notification reminder) {
        assertEquals(StartingActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotEquals(0, reminder.icon);
        assertNotNull(reminder.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void cancelTimeAlarmClearsOnlyWhenAnAlarmIsSet() {
        StartingActivity game = Robolectric.buildActivity(StartingActivity.class).setup().get();
        game.startTheNotification();
        game.cancelTimeAlarm();
        // With no alarm set, cancelTimeAlarm leaves the reminder posted.
        assertNotNull(notifications.getNotification(991));

        game.callTheHealSeconds(90);
        game.cancelTimeAlarm();
        // Once callTheHealSeconds has set an alarm, cancelling removes both the reminder and the
        // alarm.
        assertNull(notifications.getNotification(991));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
