package com.zaltano.beautyclock.bean;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltano.beautyclock.AlarmReceiver;
import com.zaltano.beautyclock.BeautyClock;
import com.zaltano.beautyclock.consts.AlarmType;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * One reminder, stored as one row of the alarm table and keyed by its type.
 */
public class BNAlarmItem implements Serializable {

    public static final String ACTION_ALARM = "com.zaltano.beautyclock.alarm";

    private String type;
    private String title;
    private String desc;
    private boolean enabled = false;
    /**
     * Milliseconds since midnight, with one enabled state per time at the same index.
     */
    private List<Long> times = new ArrayList<Long>();
    private List<Boolean> timesEnabled = new ArrayList<Boolean>();
    /**
     * Bit 0 is Monday through bit 6 Sunday, as UIWeekManager reads it.
     */
    private int daysOfWeek = 0;
    private String message = "";

    /**
     * The type's own title, description and default time, on every weekday.
     */
    public void setDefaultData(String type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
        title = AlarmType.getAlarmTitle(type);
        desc = BeautyClock.getInstance().getString(AlarmType.getAlarmDesc(type));
        setTime(AlarmType.getDefaultAlarmTime(type));
        daysOfWeek = 0x7f;
    }

    public void setData(String type, int daysOfWeek, List<Long> times) {
        this.type = type;
        this.daysOfWeek = daysOfWeek;
        this.times.clear();
        timesEnabled.clear();
        for (Long time : times) {
            addTime(time);
        }
        enabled = true;
    }

    public void parseDataByCursor(Cursor c) {
        type = c.getString(AlarmDatabase.getCursorIndex(AlarmDatabase.TYPE));
        title = c.getString(AlarmDatabase.getCursorIndex(AlarmDatabase.TITLE));
        desc = c.getString(AlarmDatabase.getCursorIndex(AlarmDatabase.DESC));
        enabled = c.getInt(AlarmDatabase.getCursorIndex(AlarmDatabase.ENABLED)) == 1;
        daysOfWeek = c.getInt(AlarmDatabase.getCursorIndex(AlarmDatabase.DAYS_OF_WEEK));
        message = c.isNull(AlarmDatabase.getCursorIndex(AlarmDatabase.MESSAGE)) ? ""
                : c.getString(AlarmDatabase.getCursorIndex(AlarmDatabase.MESSAGE));
        String[] timeTexts = TextUtils.split(c.getString(AlarmDatabase.getCursorIndex(AlarmDatabase.TIMES)), ",");
        String[] statusTexts = TextUtils.split(c.getString(AlarmDatabase.getCursorIndex(AlarmDatabase.TIMES_STATUS)), ",");
        times.clear();
        timesEnabled.clear();
        for (int i = 0; i < timeTexts.length; i++) {
            times.add(Long.parseLong(timeTexts[i]));
            timesEnabled.add(Boolean.parseBoolean(statusTexts[i]));
        }
    }

    public String getTimesToString() {
        return TextUtils.join(",", times);
    }

    public String getTimesEnabledToString() {
        return TextUtils.join(",", timesEnabled);
    }

    /**
     * Replaces all times with this one.
     */
    public void setTime(long time) {
        times.clear();
        timesEnabled.clear();
        addTime(time);
    }

    public void addTime(long time) {
        times.add(time);
        timesEnabled.add(true);
    }

    public long getTimeAtIndex(int index) {
        return times.get(index);
    }

    public void setNextAlarm() {
        setNextAlarm(-1);
    }

    /**
     * Sets the alarm for the first moment, on a set weekday at one of the times, that is later
     * than both now and today's daytime (the time that just rang, so that one ring is not
     * repeated), and stores that moment as the row's alarm time. No weekday or no time: nothing is
     * set.
     */
    public void setNextAlarm(long daytime) {
        Calendar day = startOfToday();
        long after = Math.max(System.currentTimeMillis(), day.getTimeInMillis() + daytime);
        DaysOfWeek days = new DaysOfWeek(daysOfWeek);
        long next = Long.MAX_VALUE;
        // Eight days, so that a time passed today comes round again on the same weekday.
        for (int i = 0; i < 8 && next == Long.MAX_VALUE; i++) {
            if (days.isSet(DaysOfWeek.getDay(day))) {
                for (long time : times) {
                    long moment = day.getTimeInMillis() + time;
                    if (moment > after && moment < next) {
                        next = moment;
                    }
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (next == Long.MAX_VALUE) {
            return;
        }
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, next, getAlarmIntent());
        AlarmDatabase.getInstance().updateAlarmTime(type, next);
    }

    public void cancelAlarm() {
        getAlarmManager().cancel(getAlarmIntent());
    }

    private static AlarmManager getAlarmManager() {
        return (AlarmManager) BeautyClock.getInstance().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * One pending intent per type: the type is its data, so a new alarm replaces the old one.
     */
    private PendingIntent getAlarmIntent() {
        Intent intent = new Intent(ACTION_ALARM, Uri.fromParts("alarm", type, null), BeautyClock.getInstance(), AlarmReceiver.class);
        intent.putExtra(IntentExtras.ALARM_TYPE, type);
        return PendingIntent.getBroadcast(BeautyClock.getInstance(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A new type that no other custom reminder has.
     */
    public static String getNewCustomAlarmType() {
        return AlarmType.ALARM_CUSTOM + "_" + UUID.randomUUID();
    }

    /**
     * Now, as milliseconds since midnight.
     */
    public static long getCurrentDayTimeInMillis() {
        return System.currentTimeMillis() - startOfToday().getTimeInMillis();
    }

    private static Calendar startOfToday() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<Long> getTimes() {
        return times;
    }

    public int getDaysOfWeek() {
        return daysOfWeek;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The weekdays of a reminder: day 0 is Monday through 6 Sunday, the week list's page index.
     */
    public static class DaysOfWeek {
        public static final String[] DAY_STRING = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

        private int code;

        public DaysOfWeek(int code) {
            this.code = code;
        }

        public boolean isSet(int day) {
            return (code & (1 << day)) != 0;
        }

        public boolean isSetToday() {
            return isSet(getToday());
        }

        public static int getToday() {
            return getDay(startOfToday());
        }

        /**
         * Calendar counts Sunday as 1 and Monday as 2.
         */
        static int getDay(Calendar calendar) {
            return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        }
    }
}
