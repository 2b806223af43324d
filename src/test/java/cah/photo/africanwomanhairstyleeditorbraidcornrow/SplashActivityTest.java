/*
 * Covers the splash screen's start-up work: storing today's date, handing over to the main screen
 * after a delay, and setting the daily reminder alarm. Each test builds a fresh splash and reads
 * the results through Robolectric shadows of the main looper, the alarm manager, the notification
 * manager and pending intents. setUp clears MainActivity's static exit flag, which decides whether
 * the hand-off waits.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses.NotificationReceiverUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static and set by other tests, so it is cleared here; when it is true the splash skips
        // its delay.
        MainActivity.exitConfirmed = false;
    }

    @Test
    public void storesTodayAndOpensMainAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The stored date has the form dd-MM-yyyy: two-digit day, two-digit month, four-digit
        // year, joined by dashes.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, context.getSharedPreferences("prefphdatedata", Context.MODE_PRIVATE).getString("prefphdate", null));
        // After 2900 ms nothing has started; another 100 ms, reaching 3000 ms, starts MainActivity
        // and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterConfirmedExitOpensMainAtOnce() {
        MainActivity.exitConfirmed = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // With the flag set, MainActivity has started before any looper time passes.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dailyAlarmAtTenPostsReminderThatOpensSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The first scheduled alarm is taken as the reminder.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        // It triggers at 10:00 sharp and repeats once a day.
        assertEquals(10, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, trigger.get(Calendar.MINUTE));
        assertEquals(NotificationReceiverUtils.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing sends the pending broadcast to NotificationReceiverUtils; idle lets the receiver
        // run before notifications are read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        // Auto-cancel makes the notification go away once tapped, and its content intent opens the
        // splash screen again.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
