/*
 * Checks the settings screen. The vibrate and tick switches write their state to IndexDb, and a
 * freshly opened screen reads that state back. The sound button starts the platform ringtone
 * picker and stores the picked URI. The hint opens a dialog that closes on a tap, and the
 * my-reminders entry opens AlarmMineActivity.
 */
package com.zaltano.beautyclock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.zaltano.beautyclock.db.sharepreferences.IndexDb;
import com.zaltano.beautyclock.views.UISwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen.
 */
public class SettingsTest extends AppTest {

    @Test
    public void switchesRingtoneHintAndMyRemindersWork() {
        // The device's default alarm sound, whose title the screen shows.
        Uri defaultRing = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Registers media info for the default alarm sound so ShadowMediaPlayer can open it while
        // the screen reads its title.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), defaultRing),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AlarmSettingActivity settings = open(AlarmSettingActivity.class);
        UISwitchButton vibrate = (UISwitchButton) settings.findViewById(R.id.vibrate_btn);
        UISwitchButton dida = (UISwitchButton) settings.findViewById(R.id.dida_btn);
        assertTrue(vibrate.isOpen());
        // A tap at (1, 1) toggles a switch; vibrate starts on, and tick is tapped twice so that it
        // ends on.
        tap(vibrate, 1, 1);
        tap(dida, 1, 1);
        assertFalse(IndexDb.getInstance().getBoolean(IndexDb.ALARM_VIBRATE_OPEN));
        assertFalse(IndexDb.getInstance().getBoolean(IndexDb.ALARM_DIDA_OPEN));
        tap(dida, 1, 1);
        assertTrue(IndexDb.getInstance().getBoolean(IndexDb.ALARM_DIDA_OPEN));
        // A second screen instance shows the stored values, so the state lives in IndexDb and not
        // only in the first screen's views.
        AlarmSettingActivity again = open(AlarmSettingActivity.class);
        assertFalse(((UISwitchButton) again.findViewById(R.id.vibrate_btn)).isOpen());
        assertTrue(((UISwitchButton) again.findViewById(R.id.dida_btn)).isOpen());

        settings.findViewById(R.id.sound_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri ring = Uri.parse("content://media/internal/audio/media/7");
        // Delivers a picked URI as though the picker had returned RESULT_OK.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ring));
        assertEquals(ring.toString(), IndexDb.getInstance().get(IndexDb.ALARM_RING));
        // The sound label shows the chosen ringtone after a fixed prefix.
        assertTrue(text(settings.getWindow().getDecorView(), R.id.sound_btn).startsWith("铃声设置（"));

        click(settings.getWindow().getDecorView(), R.id.ring_hint);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // A tap on the dialog's hint view closes it.
        hint.findViewById(R.id.dialog_hint).performClick();
        assertFalse(hint.isShowing());

        click(settings.getWindow().getDecorView(), R.id.alarm_mine);
        assertEquals(AlarmMineActivity.class.getName(), nextScreen(settings).getComponent().getClassName());
    }
}
