/*
 * Drives the reminder screens end to end under Robolectric: picking a type from the chooser grid,
 * setting the hour on the time chooser, editing times and weekdays on the detail screen, saving or
 * deleting, and listing reminders under my reminders. Each test moves on by opening the Intent the
 * previous screen started. It then checks the outcome against AlarmDatabase, the AlarmManager
 * shadow, dialogs and toasts. Every save or delete is followed by idleDb() before the database or
 * the alarm manager is read. The helpers chooseType, confirm, answer and chooseHour bundle the
 * steps the tests repeat.
 */
package com.zaltano.beautyclock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.views.UITimeSet;
import com.zaltano.beautyclock.views.UIWeekManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding, editing and deleting reminders, and my reminders.
 */
@Config(instrumentedPackages = "com.zaltano.beautyclock")
public class ReminderFlowTest extends AppTest {
    /**
     * The test application, used to build Intents and to reach the AlarmManager service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the type chooser, checks that its grid holds 12 entries, clicks the given position and
     * opens the time chooser that click starts; in these tests position 0 is the skincare preset
     * and 11 the custom entry.
     */
    private AlarmTimeChooserActivity chooseType(int position) {
        AlarmChooserActivity chooser = open(AlarmChooserActivity.class);
        GridView grid = (GridView) chooser.findViewById(R.id.alarm_set_gridview);
        assertEquals(12, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(position);
        return open(nextScreen(chooser));
    }

    /**
     * Confirming is a tap on the title bar's right icon; the result is the Intent the screen
     * starts next, or null when the screen refuses to go on, as with an empty name.
     */
    private static Intent confirm(BaseActivity screen) {
        click(titleBar(screen), R.id.right_icon);
        return nextScreen(screen);
    }

    /**
     * Acts on the most recently shown dialog and returns it, so its button labels can still be
     * checked afterwards.
     */
    private static Dialog answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), button);
        return dialog;
    }

    @Test
    public void presetReminderIsTimedSavedScheduledAndShownOnItsDays() {
        // Wednesday 2 January 2030, 08:00.
        long eight = setClock(2030, Calendar.JANUARY, 2, 8, 0);
        AlarmTimeChooserActivity time = chooseType(0);
        // The skincare preset opens at hour 22 with pm shown; choosing am turns the hour into 10.
        assertEquals("22", text(time.getWindow().getDecorView(), R.id.hour_text));
        assertEquals("pm", text(time.getWindow().getDecorView(), R.id.am_text));
        click(time.getWindow().getDecorView(), R.id.set_am);
        assertEquals("10", text(time.getWindow().getDecorView(), R.id.hour_text));

        AlarmDetailActivity detail = open(confirm(time));
        assertEquals("护肤", text(detail.getWindow().getDecorView(), R.id.alarm_title));
        click(titleBar(detail), R.id.right_icon);
        // Lets the database write finish before the saved row and the scheduled alarm are read.
        idleDb();

        Intent back = nextScreen(detail);
        assertEquals(AlarmWeekListActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back the existing week list rather than stacking a new
        // one above the chooser screens.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        BNAlarmItem saved = AlarmDatabase.getInstance().getAlarmByType("alarm_skincare");
        assertTrue(saved.isEnabled());
        assertEquals(Arrays.asList(10 * HOUR), saved.getTimes());
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        // With the clock at 08:00, the next 10:00 alarm falls on the same day, two hours ahead:
        // eight + 2 * HOUR.
        assertEquals(eight + 2 * HOUR, shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);

        AlarmWeekListActivity list = open(back);
        idleDb();
        ListView wednesday = (ListView) list.findViewById(R.id.today_listview);
        // Row 0 of a day list is a header, so the first reminder is at position 1.
        assertEquals("护肤", text(wednesday.getAdapter().getView(1, null, wednesday), R.id.type_name));
    }

    @Test
    public void dialAndSavedTypeAddTheChosenTimeOnceToTheReminder() {
        // A skincare reminder on every day (0x7f) that already holds 22:00, the preset's default
        // hour, so confirming unchanged repeats a stored time.
        save("alarm_skincare", "护肤", 0x7f, 22 * HOUR);
        AlarmTimeChooserActivity time = chooseType(0);
        Intent detail = confirm(time);
        // Confirming the repeated 22 only shows a toast; the item handed on keeps its single time.
        assertEquals("时间已被添加过！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((BNAlarmItem) detail.getSerializableExtra("alarm_item")).getTimes().size());

        // A tap on the dial's 3 o'clock mark, with pm chosen, gives 15.
        frame();
        View dial = time.findViewById(R.id.hour_timer_view);
        // The point is the dial's centre moved right by width / 2.3 on the horizontal midline,
        // which lands on the 3 o'clock mark.
        tap(dial, dial.getWidth() / 2f + dial.getWidth() / 2.3f, dial.getHeight() / 2f);
        assertEquals("15", text(time.getWindow().getDecorView(), R.id.hour_text));
        BNAlarmItem item = (BNAlarmItem) confirm(time).getSerializableExtra("alarm_item");
        // The new hour is appended after the stored 22, not sorted into place.
        assertEquals(Arrays.asList(22 * HOUR, 15 * HOUR), item.getTimes());
    }

    @Test
    public void customReminderNeedsANameAndIsSavedAsANewType() {
        AlarmChooserActivity chooser = open(AlarmChooserActivity.class);
        // Position 11 is the custom entry, which asks for a name before a time.
        shadowOf((GridView) chooser.findViewById(R.id.alarm_set_gridview)).performItemClick(11);
        AlarmCustomTitleSetActivity name = open(nextScreen(chooser));
        // With the name field empty, confirm starts no screen and shows a toast instead.
        assertNull(confirm(name));
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.alarm_title_edit)).setText("   ");
        // A name of only spaces is refused as well, which makes the second toast.
        assertNull(confirm(name));
        assertEquals(2, ShadowToast.shownToastCount());

        ((EditText) name.findViewById(R.id.alarm_title_edit)).setText("读书");
        AlarmTimeChooserActivity time = open(confirm(name));
        AlarmDetailActivity detail = open(confirm(time));
        assertEquals("读书", text(detail.getWindow().getDecorView(), R.id.alarm_title));
        click(titleBar(detail), R.id.right_icon);
        idleDb();

        // The custom type is generated with an alarm_custom prefix and an unfixed rest, so it is
        // read back from the detail screen's own Intent.
        String type = ((BNAlarmItem) detail.getIntent().getSerializableExtra("alarm_item")).getType();
        assertTrue(type.startsWith("alarm_custom"));
        BNAlarmItem saved = AlarmDatabase.getInstance().getAlarmByType(type);
        assertTrue(saved.isEnabled());
        assertEquals("读书", saved.getTitle());
    }

    /**
     * Opens the detail screen directly on an item, skipping the chooser screens.
     */
    private AlarmDetailActivity openDetail(BNAlarmItem item) {
        return open(new Intent(app, AlarmDetailActivity.class).putExtra("alarm_item", item));
    }

    /** Opens the time chooser from the tapped view, sets the hour there and confirms it. */
    private static void chooseHour(AlarmDetailActivity detail, View tapped, String hour) {
        tapped.performClick();
        // The tapped view starts the time chooser for a result, and the request is taken from the
        // detail's shadow.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        AlarmTimeChooserActivity time = open(request.intent);
        ((android.widget.TextView) time.findViewById(R.id.hour_text)).setText(hour);
        click(titleBar(time), R.id.right_icon);
        // Hands the chooser's result code and Intent back to the detail as the platform does when
        // a started screen finishes, so the detail's onActivityResult runs.
        shadowOf(detail).receiveResult(request.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
    }

    /**
     * Joins the hour text of every time row with single spaces, for example "09 08" for two rows.
     */
    private static String hours(LinearLayout rows) {
        StringBuilder hours = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            hours.append(((UITimeSet) rows.getChildAt(i)).getHourText()).append(' ');
        }
        return hours.toString().trim();
    }

    @Test
    public void detailAddsChangesAndRemovesTimesTogglesDaysAndAsksOnBack() {
        AlarmDetailActivity detail = openDetail(save("alarm_water", "喝水", 0x7f, 9 * HOUR));
        View root = detail.getWindow().getDecorView();
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.time_set_container);

        // The add button appends a row; tapping a row's hour or am text afterwards replaces that
        // row's time.
        chooseHour(detail, detail.findViewById(R.id.add_time_btn), "08");
        assertEquals("09 08", hours(rows));
        chooseHour(detail, rows.getChildAt(1).findViewById(R.id.hour_text), "07");
        assertEquals("09 07", hours(rows));
        chooseHour(detail, rows.getChildAt(1).findViewById(R.id.am_text), "06");
        assertEquals("09 06", hours(rows));

        // The first delete is cancelled and keeps the row; the second is confirmed.
        click(rows.getChildAt(0), R.id.delete_time_btn);
        answer(R.id.cancel_btn);
        click(rows.getChildAt(0), R.id.delete_time_btn);
        answer(R.id.ok_btn);
        // The main looper is advanced 300 ms so the delayed row removal has run before the rows
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("06", hours(rows));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.single_time_set).getVisibility());

        click(root, R.id.mon_btn);
        // Clearing Monday removes bit 0 from the all-week code 0x7f, leaving 0x7e.
        assertEquals(0x7e, ((UIWeekManager) detail.findViewById(R.id.week_manager)).getWeekdayCode());

        detail.onBackPressed();
        // Back after changes asks whether to save; cancel, labelled as don't save, discards the
        // edits, so the stored times stay at 09:00.
        Dialog ask = answer(R.id.cancel_btn);
        assertEquals("不保存", text(ask.getWindow().getDecorView(), R.id.cancel_btn));
        assertEquals("保存", text(ask.getWindow().getDecorView(), R.id.ok_btn));
        idleDb();
        assertEquals(AlarmWeekListActivity.class.getName(), nextScreen(detail).getComponent().getClassName());
        assertEquals(Arrays.asList(9 * HOUR), AlarmDatabase.getInstance().getAlarmByType("alarm_water").getTimes());
    }

    @Test
    public void detailRefusesADuplicateTimeAndAnEleventhTime() {
        AlarmDetailActivity detail = openDetail(save("alarm_water", "喝水", 0x7f, 9 * HOUR));
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.time_set_container);
        // 09 is already the item's time, so adding it again is refused with a toast and adds no
        // row.
        chooseHour(detail, detail.findViewById(R.id.add_time_btn), "09");
        assertEquals("不能设置重复时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getChildCount());

        // Adds hours 10, 11 and so on through the more-time button until ten rows exist.
        for (int hour = 10; rows.getChildCount() < 10; hour++) {
            chooseHour(detail, detail.findViewById(R.id.add_more_time_btn), String.valueOf(hour));
        }
        detail.findViewById(R.id.add_more_time_btn).performClick();
        // An eleventh request starts no chooser at all; a toast states the limit of ten instead.
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        assertEquals("最多只能添加10个时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenCancelsTheAlarmAndRemovesTheReminder() {
        AlarmDetailActivity detail = openDetail(save("alarm_water", "喝水", 0x7f, 9 * HOUR));
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        // The left icon deletes; it asks first, and only ok cancels the scheduled alarm and
        // removes the row.
        click(titleBar(detail), R.id.left_icon);
        answer(R.id.cancel_btn);
        click(titleBar(detail), R.id.left_icon);
        answer(R.id.ok_btn);
        idleDb();

        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        // getId answers -1 for a type that has no row.
        assertEquals(-1, AlarmDatabase.getInstance().getId("alarm_water"));
        assertEquals(AlarmWeekListActivity.class.getName(), nextScreen(detail).getComponent().getClassName());
    }

    @Test
    public void myRemindersListsEachOnceAndComesBackRefreshedFromItsDetail() {
        // Two types, one of them with two times, so a count of two shows that each reminder is
        // listed once rather than once per time.
        save("alarm_water", "喝水", 0x7f, 9 * HOUR, 15 * HOUR);
        save("alarm_mask", "面膜", 0x7f, 21 * HOUR);
        ActivityController<AlarmMineActivity> controller = Robolectric.buildActivity(AlarmMineActivity.class).setup();
        idleDb();
        ListView mine = (ListView) controller.get().findViewById(R.id.mine_listview);
        assertEquals(2, mine.getAdapter().getCount());

        mine.getAdapter().getView(1, null, mine).performClick();
        Intent opened = nextScreen(controller.get());
        // The from_alarm_mine extra sets this detail screen apart from one opened from the week
        // list: after deleting, it finishes and starts no week list.
        assertTrue(opened.getBooleanExtra("from_alarm_mine", false));
        AlarmDetailActivity detail = open(opened);
        assertEquals("喝水", text(detail.getWindow().getDecorView(), R.id.alarm_title));
        click(titleBar(detail), R.id.left_icon);
        answer(R.id.ok_btn);
        idleDb();
        assertTrue(detail.isFinishing());
        assertNull(nextScreen(detail));

        // Pausing and resuming makes the screen reload, so the deleted reminder is gone from the
        // list.
        controller.pause().resume();
        idleDb();
        assertEquals(1, mine.getAdapter().getCount());
    }
}
