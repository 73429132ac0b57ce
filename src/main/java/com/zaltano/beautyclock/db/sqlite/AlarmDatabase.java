/*
 * Stores alarms in one SQLite table, looked up by alarm type string, and turns rows into
 * BNAlarmItem objects. Writes and the list queries are wrapped in Runnables posted to
 * AlarmDBHelper's handler. List results reach DBActionListener through AppManager's global
 * handler, while insertOrUpdate calls its listener directly from the database handler. getId,
 * getAlarmTime, getAlarmByType and getAlarmTimeByType instead query on the calling thread.
 * insertOrUpdate, enabledAlarm and initAlarms finish by calling setNextAlarm on the saved or
 * parsed item.
 */
package com.zaltano.beautyclock.db.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaltano.beautyclock.AppManager;
import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.consts.AlarmType;
import com.zaltano.beautyclock.db.sqlite.dbhelper.AlarmDBHelper;
import com.zaltano.beautyclock.db.sqlite.dbinteface.DBActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmDatabase {


    //----定义表名-----------------
    public static final String TABLE_NAME = "alarm";
    //----alarm表字段---------------
    public static final String ALARM_ID = "alarm_id";
    public static final String TYPE = "type";//闹钟类型
    public static final String TITLE = "title";
    public static final String DESC = "desc";
    public static final String ENABLED = "enabled";
    public static final String VIBRATE = "vibrate";
    public static final String TIMES = "times";
    public static final String TIMES_STATUS = "times_status";
    public static final String DAYS_OF_WEEK = "daysofweek";
    public static final String DAYS_OF_MONTH = "daysofmonth";
    public static final String EVERY_X_DAY = "every_x_day";
    public static final String MESSAGE = "message";
    public static final String ALARM_TIME = "alarm_time";
    public static final String UPDATE_TIME = "update_time";
    public static final String ADDED_TIME = "added_time";

    /**
     * Column positions in the order createSQL declares them; the queries pass a null column list,
     * so the cursor returns every column in table order, and these indexes hold only while both
     * lists match.
     */
    public static HashMap<String, Integer> dataIndex = new HashMap<String, Integer>() {
        {
            put(ALARM_ID, 0);
            put(TYPE, 1);
            put(TITLE, 2);
            put(DESC, 3);
            put(ENABLED, 4);
            put(VIBRATE, 5);
            put(TIMES, 6);
            put(TIMES_STATUS, 7);
            put(DAYS_OF_WEEK, 8);
            put(DAYS_OF_MONTH, 9);
            put(EVERY_X_DAY, 10);
            put(MESSAGE, 11);
            put(ALARM_TIME, 12);
            put(UPDATE_TIME, 13);
            put(ADDED_TIME, 14);
        }
    };

    /**
     * 获取字段游标索引
     * @param key
     */
    public static int getCursorIndex(String key){
        // Unboxes the mapped Integer, so a key that is not one of the column names throws a
        // NullPointerException rather than returning a sentinel.
        return dataIndex.get(key);
    }

    /**
     * alarm_id is INTEGER PRIMARY KEY, so SQLite assigns it on insert; type has no UNIQUE
     * constraint, and every lookup below matches rows by type and reads the first one.
     */
    public static String createSQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ALARM_ID + " INTEGER PRIMARY KEY,"
            + TYPE + " VARCHAR,"
            + TITLE + " VARCHAR,"
            + DESC + " VARCHAR,"
            + ENABLED + " INTEGER,"
            + VIBRATE + " INTEGER,"
            + TIMES + " VARCHAR,"
            + TIMES_STATUS + " VARCHAR,"
            + DAYS_OF_WEEK + " INTEGER,"
            + DAYS_OF_MONTH + " INTEGER,"
            + EVERY_X_DAY + " INTEGER,"
            + MESSAGE + " VARCHAR,"
            + ALARM_TIME + " BIGINT,"
            + UPDATE_TIME + " BIGINT,"
            + ADDED_TIME + " BIGINT)";
    //----单一实例--------
    private static AlarmDBHelper dbHelper = AlarmDBHelper.getInstance();

    private static AlarmDatabase instance = null;


    public ArrayList<BNAlarmItem> mMissAlarmList = new ArrayList<BNAlarmItem>();

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls build only one.
     */
    public static synchronized AlarmDatabase getInstance() {
        if (instance == null) {
            instance = new AlarmDatabase();
        }
        return instance;
    }


    /**
     * Returns false only when a row exists for the item's type, the stored and the given item are
     * both enabled, and their times, time statuses, days of week and message all match. A missing
     * row, or either side disabled, gives true. Both lookups run synchronously on the caller's
     * thread. Example: both enabled with identical fields gives false, but the same fields with
     * the stored row disabled gives true.
     */
    public boolean isAlarmInfoChanged(BNAlarmItem bnAlarmItem) {
        if (getId(bnAlarmItem.getType()) != -1) {
            BNAlarmItem bnAlarmItemDb = getAlarmByType(bnAlarmItem.getType());
            if (bnAlarmItemDb.getTimesEnabledToString().equals(bnAlarmItem.getTimesEnabledToString()) &&
                    bnAlarmItemDb.getTimesToString().equals(bnAlarmItem.getTimesToString()) &&
                    bnAlarmItemDb.getDaysOfWeek() == bnAlarmItem.getDaysOfWeek() &&
                    bnAlarmItemDb.isEnabled() && bnAlarmItem.isEnabled()&&
                    bnAlarmItemDb.getMessage().equals(bnAlarmItem.getMessage())) {
                return false;
            }
        }


        return true;
    }


    /**
     * Same as the two-argument form, with no completion callback.
     */
    public void insertOrUpdate(final BNAlarmItem bnAlarmItem) {
        insertOrUpdate(bnAlarmItem, null);
    }

    /**
     * 添加 或 更新一个闹钟
     *
     * @param bnAlarmItem
     */
    public void insertOrUpdate(final BNAlarmItem bnAlarmItem, final DBActionListener listener) {
        // The work runs later on the database handler, so the caller returns before the row is
        // written.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(TYPE, bnAlarmItem.getType());
                cv.put(TITLE, bnAlarmItem.getTitle());
                cv.put(DESC, bnAlarmItem.getDesc());
                cv.put(ENABLED, bnAlarmItem.isEnabled() ? 1 : 0);
                cv.put(TIMES, bnAlarmItem.getTimesToString());
                cv.put(TIMES_STATUS, bnAlarmItem.getTimesEnabledToString());
                cv.put(DAYS_OF_WEEK, bnAlarmItem.getDaysOfWeek());
                cv.put(MESSAGE, bnAlarmItem.getMessage());
                cv.put(UPDATE_TIME, System.currentTimeMillis());

                // Updates by type first; only when no row matched is ADDED_TIME set and a new row
                // inserted, so added_time keeps the first save's time while update_time changes on
                // every save. The vibrate, days-of-month, every-x-day and alarm-time columns are
                // not written here.
                int affectRows = db.update(TABLE_NAME, cv, "type=?", new String[]{bnAlarmItem.getType()});
                Log.d("alarm", "timesEnabled: " + bnAlarmItem.getTimesEnabledToString());
                if (affectRows <= 0) {
                    cv.put(ADDED_TIME, System.currentTimeMillis());
                    db.insert(TABLE_NAME, null, cv);
                }
                // Schedules the next alarm from the in-memory item once the row has been saved.
                bnAlarmItem.setNextAlarm();
                if (listener != null) {
                    // Runs on the database handler's thread with null, not posted to the global
                    // handler like the other callbacks.
                    listener.actionEnd(null);
                }
            }
        };
        AlarmDBHelper.getHandler().post(r);
    }

    /**
     * Writes only alarm_time for rows of this type, on the database handler; when no row matches,
     * the inserted row holds only that column.
     */
    public void updateAlarmTime(final String type, final long alarmTime) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(ALARM_TIME, alarmTime);
                int affectRows = db.update(TABLE_NAME, cv, "type=?", new String[]{type});
                if (affectRows <= 0) {
                    db.insert(TABLE_NAME, null, cv);
                }
            }
        };
        AlarmDBHelper.getHandler().post(r);

    }

    /**
     * 获取当前闹钟Id
     *
     * @param type
     */
    public synchronized int getId(String type) {
        // Runs synchronously on the caller's thread and returns the first matching row's alarm_id,
        // or -1 when no row has this type.
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(true, TABLE_NAME, null, "type=? ", new String[]{type}, null, null, null, null);
        int id = -1;
        if (c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(dataIndex.get(ALARM_ID));
        }
        c.close();
        return id;
    }

    /**
     * 获取指定类型闹钟的日程
     *
     * @param type
     */

    public synchronized String getAlarmTime(String type) {
        // Reads the TIMES column, the stored times string, not alarm_time; returns an empty string
        // when no row has this type.
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(true, TABLE_NAME, null, "type=? ", new String[]{type}, null, null, null, null);
        String alarmTime = "";
        if (c.getCount() > 0) {
            c.moveToFirst();
            alarmTime = c.getString(dataIndex.get(TIMES));
        }
        c.close();
        return alarmTime;
    }

    /**
     * 获取所有有效闹钟
     */

    public synchronized void getAlarmList(final DBActionListener listener) {
        // synchronized covers only posting the Runnable; the query itself runs later on the
        // database handler thread.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getReadableDatabase();
                // The ORDER BY sits inside the selection string, which works because the selection
                // ends the WHERE clause and orderBy is passed as null.
                Cursor c = db.query(true, TABLE_NAME, null, "enabled=? order by update_time desc", new String[]{"1"}, null, null, null, null);
                final ArrayList<BNAlarmItem> alarmlist = new ArrayList<BNAlarmItem>();
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        BNAlarmItem bnAlarmItem = new BNAlarmItem();
                        bnAlarmItem.parseDataByCursor(c);

                        // Rows of the ALARM_SLIENT type are left out of the returned list.
                        if (!bnAlarmItem.getType().equals(AlarmType.ALARM_SLIENT)) {
                            alarmlist.add(bnAlarmItem);
                        }
                    } while (c.moveToNext());
                }
                c.close();
                if (listener != null) {
                    // The list, empty when no row matched, is delivered through the global
                    // handler, so the listener runs there rather than on the database thread.
                    AppManager.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.actionEnd(alarmlist);
                        }
                    });
                }
            }
        };
        AlarmDBHelper.getHandler().post(r);
    }

    /**
     * 获取今日有效闹钟，并且闹钟列表中不包含夜间静默
     *
     * @param listener
     */

    public synchronized void getTodayAlarmList(final DBActionListener listener) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getReadableDatabase();
                Cursor c = db.query(true, TABLE_NAME, null, "enabled=? order by update_time desc", new String[]{"1"}, null, null, null, null);
                final ArrayList<BNAlarmItem> alarmlist = new ArrayList<BNAlarmItem>();
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        BNAlarmItem bnAlarmItem = new BNAlarmItem();
                        bnAlarmItem.parseDataByCursor(c);
                        if (!bnAlarmItem.getType().equals(AlarmType.ALARM_SLIENT)) {

                            BNAlarmItem.DaysOfWeek daysOfWeek = new BNAlarmItem.DaysOfWeek(bnAlarmItem.getDaysOfWeek());
                            // Keeps an enabled, non-silent alarm only when its days-of-week value,
                            // wrapped in DaysOfWeek, is set for today.
                            if (daysOfWeek.isSetToday()) {
                                alarmlist.add(bnAlarmItem);
                            }

                        }
                    } while (c.moveToNext());
                }
                c.close();
                if (listener != null) {
                    AppManager.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.actionEnd(alarmlist);
                        }
                    });
                }
            }
        };
        AlarmDBHelper.getHandler().post(r);
    }

    /**
     * 获取指定星期闹钟
     *
     * @param listener
     */
    public synchronized void getWeekdayAlarmList(final int dayCode, final DBActionListener listener) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getReadableDatabase();
                Cursor c = db.query(true, TABLE_NAME, null, "enabled=? order by update_time desc", new String[]{"1"}, null, null, null, null);
                final ArrayList<BNAlarmItem> alarmlist = new ArrayList<BNAlarmItem>();
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        BNAlarmItem bnAlarmItem = new BNAlarmItem();
                        bnAlarmItem.parseDataByCursor(c);
                        if (!bnAlarmItem.getType().equals(AlarmType.ALARM_SLIENT)) {
                            final BNAlarmItem.DaysOfWeek daysOfWeek = new BNAlarmItem.DaysOfWeek(bnAlarmItem.getDaysOfWeek());
                            if (daysOfWeek.isSet(dayCode)) {
                                alarmlist.add(bnAlarmItem);
                            }
                        }

                    } while (c.moveToNext());
                }
                c.close();
                if (listener != null) {
                    AppManager.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.actionEnd(alarmlist);
                        }
                    });
                }
            }
        };
        AlarmDBHelper.getHandler().post(r);
    }

    /**
     * Lists enabled rows whose type contains alarm_custom anywhere, since the LIKE pattern has %
     * on both sides, oldest added first; unlike the other lists, the silent type is not filtered
     * out.
     */
    public synchronized void getCustomAlarmList(final DBActionListener listener) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getReadableDatabase();
                Cursor c = db.query(true, TABLE_NAME, null, "enabled =? AND type like ? order by added_time asc", new String[]{"1", "%alarm_custom%"}, null, null, null, null);
                final ArrayList<BNAlarmItem> alarmlist = new ArrayList<BNAlarmItem>();
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        BNAlarmItem bnAlarmItem = new BNAlarmItem();
                        bnAlarmItem.parseDataByCursor(c);

                        alarmlist.add(bnAlarmItem);

                    } while (c.moveToNext());
                }
                c.close();
                if (listener != null) {
                    AppManager.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.actionEnd(alarmlist);
                        }
                    });
                }
            }
        };
        AlarmDBHelper.getHandler().post(r);
    }


    /**
     * 初始化alarm信息，更新下次提醒时间
     */

    public synchronized void initAlarms() {
        // Runs setNextAlarm for every enabled row, the silent type included, and reports nothing
        // back.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getReadableDatabase();
                Cursor c = db.query(true, TABLE_NAME, null, "enabled=? order by update_time desc", new String[]{"1"}, null, null, null, null);
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        BNAlarmItem bnAlarmItem = new BNAlarmItem();
                        bnAlarmItem.parseDataByCursor(c);
                        bnAlarmItem.setNextAlarm();
                    } while (c.moveToNext());
                }
                c.close();
            }
        };
        AlarmDBHelper.getHandler().post(r);
    }

    /**
     * 禁用指定类型的闹钟
     *
     * @param type
     */

    public synchronized void disabledAlarm(final String type) {
        // Only sets enabled to 0 and updates update_time; the row stays, and nothing in this
        // method cancels an alarm that was already scheduled.
        Runnable r = new Runnable() {
            @Override
            public void run() {

                SQLiteDatabase db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(ENABLED, 0);
                cv.put(UPDATE_TIME, System.currentTimeMillis());
                db.update(TABLE_NAME, cv, "type=?", new String[]{type});
            }
        };
        AlarmDBHelper.getHandler().post(r);

    }

    /**
     * Enables every row of this type, then reads the row again in the same Runnable, so the parsed
     * item already has enabled set when setNextAlarm runs. The listener gets that item through the
     * global handler and is never called when no row has this type.
     */
    public synchronized void enabledAlarm(final String type, final DBActionListener listener) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(ENABLED, 1);
                cv.put(UPDATE_TIME, System.currentTimeMillis());
                db.update(TABLE_NAME, cv, "type=?", new String[]{type});

                Cursor c = db.query(true, TABLE_NAME, null, "type=? ", new String[]{type}, null, null, null, null);

                final BNAlarmItem alarmItem = new BNAlarmItem();
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    alarmItem.parseDataByCursor(c);
                    alarmItem.setNextAlarm();
                    // The cursor is closed on both branches, before any callback is posted.
                    c.close();
                    if (listener != null) {
                        AppManager.getGlobalHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.actionEnd(alarmItem);
                            }
                        });
                    }
                } else {
                    c.close();
                }

            }
        };
        AlarmDBHelper.getHandler().post(r);
    }

    /**
     * Enables without a completion callback.
     */
    public synchronized void enabledAlarm(final String type) {
        enabledAlarm(type, null);
    }

    /**
     * Deletes every row with this type, then reports null to the listener through the global
     * handler.
     */
    public void deleteAlarm(final String type, final DBActionListener listener) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase();
                db.delete(TABLE_NAME, "type=?", new String[]{type});
                if (listener != null) {
                    AppManager.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.actionEnd(null);
                        }
                    });
                }
            }
        };
        AlarmDBHelper.getHandler().post(r);

    }


    /**
     * Runs on the caller's thread; when no row has this type it returns an item filled by
     * setDefaultData(type, false), so the result is never null.
     */
    public synchronized BNAlarmItem getAlarmByType(String type) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(true, TABLE_NAME, null, "type=? ", new String[]{type}, null, null, null, null);
        BNAlarmItem bnAlarmItem = new BNAlarmItem();
        Log.d("alarm", "cursor_count:" + c.getCount());
        if (c.getCount() > 0) {
            c.moveToFirst();
            bnAlarmItem.parseDataByCursor(c);
        } else {
            bnAlarmItem.setDefaultData(type, false);
        }
        c.close();
        return bnAlarmItem;
    }

    /**
     * Returns the stored alarm_time of the first row with this type, or 0 when none exists.
     */
    public synchronized long getAlarmTimeByType(String type) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(true, TABLE_NAME, null, "type=? ", new String[]{type}, null, null, null, null);
        long time = 0;
        if (c.getCount() > 0) {
            c.moveToFirst();
            time = c.getLong(dataIndex.get(ALARM_TIME));
        }
        c.close();
        return time;
    }


    /**
     * Closing is posted to the same handler as the other database work, so it is queued behind the
     * work posted before it.
     */
    public void close() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AlarmDBHelper.getInstance().close();
            }
        };
        AlarmDBHelper.getHandler().post(r);

    }

    /**
     * Fetches the helper again if the static field is null, then asks it for a writable database.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (dbHelper == null) {
            dbHelper = AlarmDBHelper.getInstance();
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Read-side counterpart of getWritableDatabase, with the same null fallback.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (dbHelper == null) {
            dbHelper = AlarmDBHelper.getInstance();
        }
        return dbHelper.getReadableDatabase();
    }
}
