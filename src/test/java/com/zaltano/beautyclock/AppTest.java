package com.zaltano.beautyclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.db.sqlite.dbhelper.AlarmDBHelper;
import com.zaltano.beautyclock.utils.AlarmAlertWakeLock;
import com.zaltano.beautyclock.views.UITitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the tests. The app keeps its database, its database thread and its wake lock
 * in static fields, which outlive the application Robolectric makes anew for each test; they are
 * let go after each test, so that the next application starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final long HOUR = 3600000L;

    @Before
    public void pauseFrames() {
        // The add button and the alert icon pulse for ever; frames only run as the clock moves.
        ShadowChoreographer.setPaused(true);
        // An activity always comes first in the app, so AppManager's handler is the main thread's.
        AppManager.getGlobalHandler();
    }

    @After
    public void releaseStatics() {
        idleDb();
        AlarmDBHelper.getInstance().close();
        AlarmDBHelper.getHandler().getLooper().quit();
        ReflectionHelpers.setStaticField(AlarmDBHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AlarmDBHelper.class, "handler", null);
        ReflectionHelpers.setStaticField(AlarmDatabase.class, "dbHelper", null);
        AlarmAlertWakeLock.releaseCpuLock();
    }

    /**
     * Runs what AlarmDatabase posted to its thread, then what came back to the main thread, whose
     * plain messages wait behind a pending layout until the next frame.
     */
    protected static void idleDb() {
        for (int i = 0; i < 2; i++) {
            shadowOf(AlarmDBHelper.getHandler().getLooper()).idle();
            frame();
        }
    }

    /** Saves a reminder as the detail screen does. */
    protected static BNAlarmItem save(String type, String title, int days, Long... times) {
        BNAlarmItem item = AlarmDatabase.getInstance().getAlarmByType(type);
        item.setData(type, days, Arrays.asList(times));
        item.setTitle(title);
        AlarmDatabase.getInstance().insertOrUpdate(item);
        idleDb();
        return item;
    }

    /**
     * Sets the clock to that local time, and returns it. The app reads it where its classes are
     * instrumented (@Config instrumentedPackages), and the clock only goes forward.
     */
    protected static long setClock(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        return c.getTimeInMillis();
    }

    /** Opens the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The intent of the next screen the app started. */
    protected static Intent nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static UITitleBar titleBar(Activity activity) {
        return (UITitleBar) ((SherlockFragmentActivity) activity).getSupportActionBar().getCustomView();
    }

    /** Lets the clock run on for a few frames, so that screens lay out. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Closes the screen, then says whether the view is still made to animate as the clock runs on. */
    protected static boolean stillAnimatesAfterDestroy(ActivityController<?> screen, View view) {
        screen.pause().stop().destroy();
        view.clearAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return view.getAnimation() != null;
    }

    /** A finger put down and lifted at once at (x, y). */
    protected static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
