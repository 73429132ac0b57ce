/*
 * Robolectric tests that follow a fired reminder alarm to the alert screen and the ringtone
 * service. A fired alarm opens the alert only when the reminder is on time and is not the
 * alarm_slient type. An enabled reminder is always set again for the next day, while a disabled
 * one is not. The alert tests check the text, the icon, the vibration pattern and the ring
 * service, that back is ignored, and that either button stops the ringing.
 */
package com.zaltano.beautyclock;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.beautyclock.db.sharepreferences.IndexDb;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.utils.AlertService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reminder's alarm fires, and the alert screen rings.
 */
@Config(instrumentedPackages = "com.zaltano.beautyclock")
public class AlarmRingTest extends AppTest {
    /**
     * Robolectric makes this application anew for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** Saves a daily 09:00 reminder on 2 January 2030, then fires its alarm at that minute. */
    private long fireAt(String type, int minute) {
        // At 08:00 a daily 09:00 reminder is set for 09:00 today. The alarm is captured before the
        // clock moves to 09:minute, so the alarm comes that many minutes late. The return value
        // lets tests expect 09:00 tomorrow as eight + 25 h.
        long eight = setClock(2030, Calendar.JANUARY, 2, 8, 0);
        save(type, "喝水", 0x7f, 9 * HOUR);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        setClock(2030, Calendar.JANUARY, 2, 9, minute);
        alarms().fireAlarm(alarm);
        idleDb();
        return eight;
    }

    @Test
    public void onTimeAlarmOpensTheAlertAndSetsTheNextDay() {
        long eight = fireAt("alarm_water", 0);

        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("喝水", alert.getStringExtra("alarm_title"));
        assertEquals("alarm_water", alert.getStringExtra("alarm_type"));
        // The data extra carries the time of day that rang, 09:00 in milliseconds since midnight.
        assertEquals(9 * HOUR, alert.getLongExtra("data", 0));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The next alarm is 09:00 tomorrow, 25 hours after 08:00 today, both as stored and as
        // scheduled.
        assertEquals(eight + 25 * HOUR, AlarmDatabase.getInstance().getAlarmTimeByType("alarm_water"));
        assertEquals(eight + 25 * HOUR, alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void alarmMoreThanFiveMinutesLateOnlySetsTheNextDay() {
        // Six minutes late is past the five-minute limit the test name gives: no alert opens, but
        // the next day is still set.
        long eight = fireAt("alarm_water", 6);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(eight + 25 * HOUR, alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void silentReminderOnTimeOpensNothingAndSetsTheNextDay() {
        // The type is alarm_slient exactly as spelled. Firing it on time starts no screen, leaves
        // the wake lock unheld and still sets the next day.
        long eight = fireAt("alarm_slient", 0);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(eight + 25 * HOUR, alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void disabledReminderNeitherRingsNorComesBack() {
        setClock(2030, Calendar.JANUARY, 2, 8, 0);
        save("alarm_water", "喝水", 0x7f, 9 * HOUR);
        // Disabling happens after the alarm was set. When the captured alarm is fired anyway,
        // nothing opens, and afterwards no alarm is scheduled.
        AlarmDatabase.getInstance().disabledAlarm("alarm_water");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        setClock(2030, Calendar.JANUARY, 2, 9, 0);
        alarms().fireAlarm(alarm);
        idleDb();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    private ActivityController<AlarmAlertActivity> openAlert() {
        // The alert is opened for a 21:05 reminder: the data extra is 21 h + 5 min in
        // milliseconds.
        return Robolectric.buildActivity(AlarmAlertActivity.class, new Intent(app, AlarmAlertActivity.class).putExtra("alarm_title", "喝水")
                .putExtra("alarm_type", "alarm_water").putExtra("data", 21 * HOUR + 5 * 60000L)).setup();
    }

    @Test
    public void alertShowsTheReminderRingsVibratesAndOkStopsIt() {
        ActivityController<AlarmAlertActivity> screen = openAlert();
        AlarmAlertActivity alert = screen.get();

        assertEquals("喝水", ((TextView) alert.findViewById(R.id.alarm_title)).getText().toString());
        // The hour is shown in 24-hour form, "21 : 05", with "pm" beside it because the time is
        // after noon.
        assertEquals("21 : 05", ((TextView) alert.findViewById(R.id.alarm_time)).getText().toString());
        assertEquals("pm", ((TextView) alert.findViewById(R.id.am_text)).getText().toString());
        ImageView icon = (ImageView) alert.findViewById(R.id.alarm_icon);
        assertEquals(R.drawable.alarm_arrived_5, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // With the default settings, opening the alert starts the ring service and vibrates in the
        // pattern of 2000, 20, 200 and 2000 ms.
        assertEquals(AlertService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertArrayEquals(new long[]{2000, 20, 200, 2000}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());

        // Back leaves the alert open; only the OK button finishes it and stops the ring service.
        alert.onBackPressed();
        assertFalse(alert.isFinishing());
        click(alert.getWindow().getDecorView(), R.id.alarm_ok_btn);
        assertTrue(alert.isFinishing());
        assertEquals(AlertService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Once the screen is destroyed, the icon is no longer made to animate.
        assertFalse(stillAnimatesAfterDestroy(screen, icon));
    }

    @Test
    public void switchedOffAlertIsSilentAndOpenAppGoesToTheWeekList() {
        // With vibration and ringing both switched off, the alert starts no service and does not
        // vibrate.
        IndexDb.getInstance().putBoolean(IndexDb.ALARM_VIBRATE_OPEN, false);
        IndexDb.getInstance().putBoolean(IndexDb.ALARM_DIDA_OPEN, false);
        AlarmAlertActivity alert = openAlert().get();

        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        click(alert.getWindow().getDecorView(), R.id.alarm_openapp_btn);
        assertEquals(AlarmWeekListActivity.class.getName(), nextScreen(alert).getComponent().getClassName());
        assertTrue(alert.isFinishing());
        // The service is stopped even here, where it was never started.
        assertEquals(AlertService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alertServiceLoopsTheChosenRingOnTheAlarmStreamUntilStopped() {
        Uri ring = Uri.parse("content://media/internal/audio/media/7");
        IndexDb.getInstance().putString(IndexDb.ALARM_RING, ring.toString());
        // ShadowMediaPlayer needs media info registered for the data source before it can be
        // prepared: here a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo(1000, 0));

        ServiceController<AlertService> service = Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
        // The player is held in a private field, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "mPlayer");
        ShadowMediaPlayer shadow = Shadow.extract(player);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertTrue(player.isLooping());
        assertEquals(AudioManager.STREAM_ALARM, shadow.getTheAudioStreamType());
        assertEquals(DataSource.toDataSource(app, ring), shadow.getDataSource());

        // Destroying the service stops and releases the player, which leaves it in the END state.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }
}
