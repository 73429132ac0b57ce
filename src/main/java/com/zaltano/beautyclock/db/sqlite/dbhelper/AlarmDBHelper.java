/*
 * Two lazily made singletons: an open helper for the database file over the application context,
 * and a Handler on a started HandlerThread. Both are created under the class lock, so concurrent
 * first calls get the same instance.
 */
package com.zaltano.beautyclock.db.sqlite.dbhelper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.zaltano.beautyclock.BeautyClock;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;

/**
 * Opens the reminder database over the application context, and gives the one background thread
 * on which AlarmDatabase posts its reads and writes, in order.
 */
public class AlarmDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "beautyclock.db";
    private static final int DB_VERSION = 1;

    private static AlarmDBHelper instance;
    private static Handler handler;

    /**
     * Needs BeautyClock.getInstance() to be set already, so no call may reach here before the
     * application's onCreate has run.
     */
    private AlarmDBHelper() {
        super(BeautyClock.getInstance(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized AlarmDBHelper getInstance() {
        if (instance == null) {
            instance = new AlarmDBHelper();
        }
        return instance;
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            // The thread is started before getLooper, which waits until the thread's looper is
            // ready; on an unstarted thread there would be no looper to use.
            HandlerThread thread = new HandlerThread("alarm_db");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the file has no database yet, so the table is
        // created once, on first open.
        db.execSQL(AlarmDatabase.createSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
