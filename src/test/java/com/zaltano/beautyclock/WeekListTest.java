/*
 * Checks the week list with its day pages, the home screen and the missed-reminder screen. Pages
 * follow the week from Monday at index 0, with Thursday at 3. page() builds a day's fragment
 * through the pager adapter, so any day can be read without swiping. row() turns a timeline row
 * into a short string of side, title, time and passed mark, so the ordering and dimming rules each
 * fit one assertion. Weekday masks use bit 0 for Monday, so 4 is Wednesday and 8 is Thursday.
 */
package com.zaltano.beautyclock;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.views.UITitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The week list and its day pages, and the home and missed-reminder screens.
 */
@Config(instrumentedPackages = "com.zaltano.beautyclock")
public class WeekListTest extends AppTest {

    private static ListView page(AlarmWeekListActivity list, int day) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
        // instantiateItem returns the fragment for that page, and its view supplies the day's
        // list.
        AlarmWeekdayFragment fragment = (AlarmWeekdayFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, day);
        return (ListView) fragment.getView().findViewById(R.id.today_listview);
    }

    /** A row of a timeline: "title time", with "(passed)" when dimmed and "<" or ">" for its side. */
    private static String row(ListView listView, int position) {
        ViewGroup row = (ViewGroup) listView.getAdapter().getView(position, null, listView);
        TextView name = (TextView) row.findViewById(R.id.type_name);
        // A left-side row begins with its icon, so an ImageView as the first child of the row's
        // first child marks the left side.
        boolean left = ((ViewGroup) row.getChildAt(0)).getChildAt(0) instanceof ImageView;
        // Dimmed titles use alpha 0x7f in the colour's top byte; for example 0x7fRRGGBB >>> 24
        // gives 0x7f.
        boolean passed = name.getCurrentTextColor() >>> 24 == 0x7f;
        return (left ? "<" : ">") + name.getText() + " " + text(row, R.id.type_alarm_time) + (passed ? " (passed)" : "");
    }

    @Test
    public void weekListOpensOnTodayEvenOnMondayAndTheLeftButtonComesBack() {
        // 7 January 2030 is a Monday.
        setClock(2030, Calendar.JANUARY, 7, 10, 0);
        AlarmWeekListActivity list = open(AlarmWeekListActivity.class);
        ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
        UITitleBar bar = titleBar(list);
        // Monday is page 0, so opening on today is also opening on the first page.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("星期一", text(bar, R.id.title));
        // The left today button stays hidden while today is shown and appears once another day is
        // shown.
        assertEquals(View.GONE, bar.findViewById(R.id.left_view).getVisibility());

        pager.setCurrentItem(3);
        assertEquals("星期四", text(bar, R.id.title));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.left_view).getVisibility());
        assertEquals("今天", text(bar, R.id.left_text));

        // Tapping the left view returns the pager to today's page.
        click(bar, R.id.left_view);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("星期一", text(bar, R.id.title));
        click(bar, R.id.right_icon);
        assertEquals(AlarmSettingActivity.class.getName(), nextScreen(list).getComponent().getClassName());
    }

    @Test
    public void dayPageListsItsRemindersByTimeAlternatingAndDimsOnlyTodaysPassedOnes() {
        // Wednesday 2 January 2030, at noon.
        setClock(2030, Calendar.JANUARY, 2, 12, 0);
        // Water on Wednesday and Thursday (4 | 8) at 15:00 and 09:00; mask on Wednesday only, at
        // 10:00.
        save("alarm_water", "喝水", 4 | 8, 15 * HOUR, 9 * HOUR);
        save("alarm_mask", "面膜", 4, 10 * HOUR);
        AlarmWeekListActivity list = open(AlarmWeekListActivity.class);
        frame();
        idleDb();

        ListView wednesday = page(list, 2);
        // Header plus three times, ordered 09, 10, 15 whatever the save order, and alternating
        // sides < > <.
        assertEquals(4, wednesday.getAdapter().getCount());
        // At noon on Wednesday, 09:00 and 10:00 have passed and are dimmed, while 15:00 is not.
        assertEquals("<喝水 09:00 am (passed)", row(wednesday, 1));
        assertEquals(">面膜 10:00 am (passed)", row(wednesday, 2));
        assertEquals("<喝水 15:00 pm", row(wednesday, 3));
        ListView thursday = page(list, 3);
        // Thursday is not today, so its 09:00 row isn't dimmed even though the clock is past nine.
        assertEquals("<喝水 09:00 am", row(thursday, 1));
        assertEquals(View.GONE, ((View) thursday.getParent()).findViewById(R.id.no_alarm_today).getVisibility());
        ListView tuesday = page(list, 1);
        // Tuesday has only the header, and its page shows the no-reminder view.
        assertEquals(1, tuesday.getAdapter().getCount());
        assertEquals(View.VISIBLE, ((View) tuesday.getParent()).findViewById(R.id.no_alarm_today).getVisibility());

        // The header row opens the type chooser.
        wednesday.getAdapter().getView(0, null, wednesday).performClick();
        assertEquals(AlarmChooserActivity.class.getName(), nextScreen(list).getComponent().getClassName());
    }

    @Test
    public void homeShowsTodayWithAddAndSettingsAndTheMissedHintShowsItsLayout() {
        // Built through a controller so the screen can be destroyed later on.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        UITitleBar bar = (UITitleBar) home.findViewById(R.id.title_bar);
        assertEquals(BNAlarmItem.DaysOfWeek.DAY_STRING[BNAlarmItem.DaysOfWeek.getToday()], text(bar, R.id.title));
        Drawable settingsIcon = ((ImageView) bar.findViewById(R.id.right_icon)).getDrawable();
        assertEquals(R.drawable.ic_set, shadowOf(settingsIcon).getCreatedFromResId());
        click(bar, R.id.right_icon);
        assertEquals(AlarmSettingActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        ListView today = (ListView) home.findViewById(R.id.today_listview);
        View header = today.getAdapter().getView(0, null, today);
        header.performClick();
        assertEquals(AlarmChooserActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        // The add button's animation must not keep running once the home screen is destroyed.
        assertFalse(stillAnimatesAfterDestroy(screen, header.findViewById(R.id.add_alarm_btn_1)));

        AlarmMissHintActivity miss = open(new Intent(RuntimeEnvironment.getApplication(), AlarmMissHintActivity.class));
        assertNotNull(miss.findViewById(android.R.id.content));
        // The missed screen's content view holds its layout, with the missed-reminder text as its
        // first child.
        assertEquals("你错过了提醒", ((TextView) ((ViewGroup) miss.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
