/*
 * Robolectric tests of reminder storage, weekday queries, change detection, disabling, next-alarm
 * scheduling and distinct custom types, all through AlarmDatabase and the shadow alarm manager.
 * Database work runs on its own looper, so each step calls idleDb before it reads a result.
 */
package com.zaltano.beautyclock;

import android.app.AlarmManager;
import android.content.Intent;

import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.db.sqlite.dbinteface.DBActionListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminder data, its storage and its scheduling.
 */
@Config(instrumentedPackages = "com.zaltano.beautyclock")
public class AlarmDataTest extends AppTest {
    /**
     * Masks in the item's bit layout: MON is bit 0, WED is bit 2 (value 4) and FRI is bit 4 (value
     * 16).
     */
    private static final int MON = 1, WED = 4, FRI = 16;

    private final List<BNAlarmItem> delivered = new ArrayList<BNAlarmItem>();
    /**
     * Each result replaces what was delivered before. The cast follows what the list queries
     * deliver.
     */
    private final DBActionListener collect = new DBActionListener() {
        @Override
        public void actionStart() {
        }

        @Override
        @SuppressWarnings("unchecked")
        public void actionEnd(Object result) {
            delivered.clear();
            delivered.addAll((List<BNAlarmItem>) result);
        }
    };

    /**
     * dayCode is a weekday index, 0 for Monday; types are returned in the order the query
     * delivered them.
     */
    private List<String> weekday(int dayCode) {
        AlarmDatabase.getInstance().getWeekdayAlarmList(dayCode, collect);
        idleDb();
        List<String> types = new ArrayList<String>();
        for (BNAlarmItem item : delivered) {
            types.add(item.getType());
        }
        return types;
    }

    @Test
    public void savedReminderReadsBackOnItsWeekdaysOnly() {
        save("alarm_mask", "面膜", MON | WED, 21 * HOUR, 7 * HOUR + 30 * 60000L);
        save("alarm_yoga", "瑜伽", FRI, 20 * HOUR);

        // Index 0 (Monday) matches the MON bit of alarm_mask, 1 (Tuesday) matches neither
        // reminder, and 4 (Friday) matches alarm_yoga.
        assertEquals(Arrays.asList("alarm_mask"), weekday(0));
        assertEquals(Arrays.asList(), weekday(1));
        assertEquals(Arrays.asList("alarm_yoga"), weekday(4));

        BNAlarmItem read = AlarmDatabase.getInstance().getAlarmByType("alarm_mask");
        assertEquals("面膜", read.getTitle());
        // Times come back in the order they were saved, 21:00 before 07:30, not sorted.
        assertEquals(Arrays.asList(21 * HOUR, 7 * HOUR + 30 * 60000L), read.getTimes());
        assertEquals(MON | WED, read.getDaysOfWeek());
        assertTrue(read.isEnabled());
        // A freshly read item matches its stored row; adding a time makes it count as changed.
        assertFalse(AlarmDatabase.getInstance().isAlarmInfoChanged(read));
        read.addTime(9 * HOUR);
        assertTrue(AlarmDatabase.getInstance().isAlarmInfoChanged(read));

        AlarmDatabase.getInstance().disabledAlarm("alarm_mask");
        assertEquals(Arrays.asList(), weekday(0));
    }

    @Test
    public void nextAlarmIsTheFirstLaterMomentOnASetWeekday() {
        // 2 January 2030 is a Wednesday.
        long wed10 = setClock(2030, Calendar.JANUARY, 2, 10, 0);
        // At Wednesday 10:00, today's 09:00 has passed, so the first later moment is 11:00 today:
        // wed10 + 1 h.
        BNAlarmItem item = save("alarm_sport", "健身", WED | FRI, 9 * HOUR, 11 * HOUR);
        assertAlarm("alarm_sport", wed10 + HOUR);

        // The times are given in reverse order, yet Friday's earliest time is chosen. Friday is
        // two days on and 09:00 is an hour before 10:00, so the alarm is wed10 + 48 h - 1 h.
        item.setData("alarm_sport", FRI, Arrays.asList(11 * HOUR, 9 * HOUR));
        item.setNextAlarm();
        assertAlarm("alarm_sport", wed10 + 2 * 24 * HOUR - HOUR);

        // Wednesday's only time has passed today, so the search reaches the eighth day, next
        // Wednesday 09:00: wed10 + 7 × 24 h - 1 h.
        item.setData("alarm_sport", WED, Arrays.asList(9 * HOUR));
        item.setNextAlarm();
        assertAlarm("alarm_sport", wed10 + 7 * 24 * HOUR - HOUR);

        // The 11:00 ring comes a little early: it is not set again for 11:00 today.
        setClock(2030, Calendar.JANUARY, 2, 10, 59);
        // At 10:59, the lower bound is the later of now and midnight + 11 h, that is 11:00. A
        // moment must be strictly later, so 11:00 today is skipped and Friday 09:00 follows.
        item.setData("alarm_sport", WED | FRI, Arrays.asList(9 * HOUR, 11 * HOUR));
        item.setNextAlarm(11 * HOUR);
        assertAlarm("alarm_sport", wed10 + 2 * 24 * HOUR - HOUR);

        // With mask 0 no weekday matches, so nothing is set. The cancel first clears alarm_sport's
        // alarm, so the manager ends up empty.
        BNAlarmItem noDays = AlarmDatabase.getInstance().getAlarmByType("alarm_fruits");
        noDays.setData("alarm_fruits", 0, Arrays.asList(9 * HOUR));
        item.cancelAlarm();
        noDays.setNextAlarm();
        assertNull(alarmManager().peekNextScheduledAlarm());
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /**
     * Exactly one alarm is expected, because each type has one pending intent and a new set
     * replaces the old one. Pending database work runs first, so the stored time read at the end
     * reflects the write.
     */
    private static void assertAlarm(String type, long when) {
        idleDb();
        assertEquals(1, alarmManager().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarmManager().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(when, alarm.triggerAtTime);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.zaltano.beautyclock.alarm", intent.getAction());
        assertEquals(type, intent.getStringExtra("alarm_type"));
        assertEquals(when, AlarmDatabase.getInstance().getAlarmTimeByType(type));
    }

    /**
     * Two fresh custom types differ. The custom list delivers both reminders in the order they
     * were saved, and their types begin with the alarm_custom prefix.
     */
    @Test
    public void customTypesStayDistinct() {
        String first = BNAlarmItem.getNewCustomAlarmType();
        String second = BNAlarmItem.getNewCustomAlarmType();
        assertNotEquals(first, second);
        save(first, "读书", 0x7f, 8 * HOUR);
        save(second, "写字", 0x7f, 8 * HOUR);

        AlarmDatabase.getInstance().getCustomAlarmList(collect);
        idleDb();
        assertEquals(2, delivered.size());
        assertEquals("读书", delivered.get(0).getTitle());
        assertEquals("写字", delivered.get(1).getTitle());
        assertTrue(delivered.get(1).getType().startsWith("alarm_custom"));
    }
}
