/*
 * Starts the app the way the launcher does and checks that the splash screen, with its action bar
 * hidden, hands over to the week list exactly 1000 ms later and then finishes. The test prints the
 * screen in front and its title, which is today's weekday name. A second test shows that running
 * BeautyClock.onCreate again re-arms alarms only for reminders that are still enabled in the
 * database.
 */
package com.zaltano.beautyclock;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts from its launcher, and re-arms its reminders.
 * Run alone, it prints the screen in front after the splash (README's start command).
 */
public class StartTest extends AppTest {

    @Test
    public void launcherSplashOpensTheWeekListOnToday() throws Exception {
        BeautyClock app = (BeautyClock) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity splash = open(launch);
        assertFalse(splash.getSupportActionBar().isShowing());

        // At 999 ms nothing has started; one more millisecond starts the week list and finishes
        // the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.isFinishing());
        AlarmWeekListActivity weekList = open(nextScreen(splash));

        String title = ((TextView) titleBar(weekList).findViewById(R.id.title)).getText().toString();
        System.out.println("Screen in front: " + weekList.getClass().getSimpleName() + ", title " + title);
        // The title is today's name taken from DaysOfWeek.DAY_STRING.
        assertEquals(BNAlarmItem.DaysOfWeek.DAY_STRING[BNAlarmItem.DaysOfWeek.getToday()], title);
    }

    @Test
    public void appStartReArmsEnabledReminders() {
        BNAlarmItem item = save("alarm_water", "喝水", 0x7f, 11 * HOUR);
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Both alarms are cancelled and alarm_meds is disabled, so the alarm manager starts out
        // empty.
        item.cancelAlarm();
        save("alarm_meds", "吃药", 0x7f, 12 * HOUR);
        AlarmDatabase.getInstance().disabledAlarm("alarm_meds");
        AlarmDatabase.getInstance().getAlarmByType("alarm_meds").cancelAlarm();
        idleDb();
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

        ((BeautyClock) RuntimeEnvironment.getApplication()).onCreate();
        idleDb();

        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        // The PendingIntent's saved Intent carries the reminder type under alarm_type.
        Intent fired = shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("alarm_water", fired.getStringExtra("alarm_type"));
    }
}
