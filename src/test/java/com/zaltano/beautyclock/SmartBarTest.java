/*
 * Runs screens with SmartBarUtils.hasSmartBar() shadowed to return true, so confirm, delete and
 * settings live in the options menu and the title bar icons stay empty. menu() builds a screen's
 * options menu through onCreatePanelMenu and select() fires an item through onMenuItemSelected,
 * the same entry points the platform uses. The test then checks each screen's menu size and what
 * its items start or save.
 */
package com.zaltano.beautyclock;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;

import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.utils.SmartBarUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * On a SmartBar device confirm, delete and settings are options menu items, and the title
 * bar carries no icons.
 */
@Config(shadows = SmartBarTest.ShadowSmartBarUtils.class, instrumentedPackages = "com.zaltano.beautyclock.utils")
public class SmartBarTest extends AppTest {

    /** A device whose android.os.Build answers hasSmartBar() with true. */
    @Implements(SmartBarUtils.class)
    public static class ShadowSmartBarUtils {
        /**
         * Holds for every SmartBarUtils caller while this test class runs.
         */
        @Implementation
        public static boolean hasSmartBar() {
            return true;
        }
    }

    /** Builds the options menu as the platform does, and selects the item. */
    private static Menu menu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        // onCreatePanelMenu returns true only when the screen wants its menu shown, so a false
        // here means no menu at all.
        assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        return menu;
    }

    private static void select(Activity activity, Menu menu, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    }

    @Test
    public void optionsMenusCarryConfirmDeleteAndSettings() {
        AlarmWeekListActivity list = open(AlarmWeekListActivity.class);
        assertNull(((ImageView) titleBar(list).findViewById(R.id.right_icon)).getDrawable());
        Menu home = menu(list);
        // The week list offers only the settings item.
        assertEquals(1, home.size());
        select(list, home, R.id.menu_set);
        assertEquals(AlarmSettingActivity.class.getName(), nextScreen(list).getComponent().getClassName());

        // The alarm_water item is read from the database and passed to both the time chooser and
        // the name screen.
        BNAlarmItem item = AlarmDatabase.getInstance().getAlarmByType("alarm_water");
        AlarmTimeChooserActivity time = open(new Intent(RuntimeEnvironment.getApplication(), AlarmTimeChooserActivity.class).putExtra("alarm_item", item));
        select(time, menu(time), R.id.menu_sure);
        AlarmDetailActivity detail = open(nextScreen(time));
        assertNull(((ImageView) titleBar(detail).findViewById(R.id.left_icon)).getDrawable());
        Menu detailMenu = menu(detail);
        // The detail menu holds delete and confirm.
        assertEquals(2, detailMenu.size());
        select(detail, detailMenu, R.id.menu_delete);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirm still saves and enables the reminder while the delete dialog stays open.
        select(detail, detailMenu, R.id.menu_sure);
        idleDb();
        assertTrue(AlarmDatabase.getInstance().getAlarmByType("alarm_water").isEnabled());

        AlarmCustomTitleSetActivity name = open(new Intent(RuntimeEnvironment.getApplication(), AlarmCustomTitleSetActivity.class).putExtra("alarm_item", item));
        select(name, menu(name), R.id.menu_sure);
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        // An empty name keeps the name screen open.
        assertFalse(name.isFinishing());
    }
}
