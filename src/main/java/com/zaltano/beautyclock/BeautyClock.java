package com.zaltano.beautyclock;

import android.app.Application;

import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;

/**
 * The application. Holds the instance that the code reaches as its global context, and re-arms
 * every enabled reminder at start.
 */
public class BeautyClock extends Application {

    private static BeautyClock instance;

    public static BeautyClock getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AlarmDatabase.getInstance().initAlarms();
    }
}
