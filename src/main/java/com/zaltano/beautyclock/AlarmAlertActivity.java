/*
 * Full-screen alarm alert shown when an alarm fires. onCreate reads the title, type, time and
 * screen flag from the launching intent and fills the views. It starts the alert service and
 * vibration according to stored preferences and takes a CPU wake lock. The window is set to appear
 * over the lock screen and, when asked, to switch the screen on and keep it on. Two tasks run on
 * the shared handler: a one-minute timer that lets the screen and CPU sleep again, and a two-phase
 * icon pulse, both cancelled in onDestroy. Back is ignored, so the alert is dismissed through its
 * two buttons, each of which stops the alert service.
 */
package com.zaltano.beautyclock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.beautyclock.consts.AlarmType;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.consts.TimeDef;
import com.zaltano.beautyclock.db.sharepreferences.IndexDb;
import com.zaltano.beautyclock.utils.AlarmAlertWakeLock;
import com.zaltano.beautyclock.utils.AlertService;
import com.zaltano.beautyclock.utils.SoundPoolUtils;
import com.zaltano.beautyclock.utils.StringUtils;

public class AlarmAlertActivity extends BaseActivity
{
	private TextView mAlarmTitle;
	private TextView mAlarmTime;
	private TextView mAMText;
	private ImageView mAlarmIcon;
	private ImageView mAlarmIconBg;
	private Button mAlarmOpenAppBtn;
	private Button mAlarmOkBtn;
	/**
	 * Set from the intent in onCreate; false leaves the screen-on window flags unset.
	 */
	private boolean turnOnScreen = false;
	private Handler handler = new Handler();
	/**
	 * Once posted, the pulse loop reposts itself every two seconds on this screen's handler, until
	 * onDestroy removes it.
	 */
	private Runnable animRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_arrived);
		getSupportActionBar().hide();
		mAlarmTitle = (TextView) findViewById(R.id.alarm_title);
		mAlarmTime = (TextView) findViewById(R.id.alarm_time);
		mAMText = (TextView) findViewById(R.id.am_text);
		mAlarmIcon = (ImageView) findViewById(R.id.alarm_icon);
		mAlarmIconBg = (ImageView) findViewById(R.id.alarm_icon_bg);
		mAlarmOpenAppBtn = (Button) findViewById(R.id.alarm_openapp_btn);
		mAlarmOkBtn = (Button) findViewById(R.id.alarm_ok_btn);

		turnOnScreen = getIntent().getBooleanExtra(IntentExtras.ALARM_TURN_ON_SCREEN, false);
		String alarmTitle = getIntent().getStringExtra(IntentExtras.ALARM_TITLE);
		String alarmType = getIntent().getStringExtra(IntentExtras.ALARM_TYPE);
		// A missing time extra falls back to 0.
		long daytime = getIntent().getLongExtra(IntentExtras.DATA, 0);
		String hour = StringUtils.getHourText(daytime);
		String minute = StringUtils.getMinuteText(daytime);
		String am = StringUtils.getAMText(daytime);
		mAlarmTime.setText(hour + " : " + minute);
		mAlarmTitle.setText(alarmTitle);
		mAMText.setText(am);
		mAlarmIcon.setImageResource(AlarmType.getAlarmArrivedIcon(alarmType));
		playSound(alarmType);
		/**
		 * 全部显示唤醒APP
		 */
		mAlarmOpenAppBtn.setVisibility(View.VISIBLE);
		AlarmAlertWakeLock.acquireCpuWakeLock(this);
		mAlarmOkBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// finish only schedules the close, so stopPlay still runs afterwards and ends the
				// alert service.
				finish();
				stopPlay();
			}
		});
		mAlarmOpenAppBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// CLEAR_TOP with SINGLE_TOP reuses an existing alarm list instance in its task
				// instead of stacking a new one on top.
				Intent i = new Intent(AlarmAlertActivity.this, AlarmWeekListActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
				stopPlay();
			}
		});

		final Window win = getWindow();
		// Lets the alert appear above the lock screen and dismiss a non-secure keyguard.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		if(turnOnScreen)
		{
			win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		}

		// After a minute, stop holding the screen and CPU awake even if the alarm
		// is still on screen.
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// Only the keep-on flag is cleared, so the screen may then time out normally while
				// the alert stays shown.
				win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				AlarmAlertWakeLock.releaseCpuLock();
			}
		}, TimeDef.A_MINUTE);

		animRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				Animation anim1 = AnimationUtils.loadAnimation(self, R.anim.add_btn_scale_1);
				Animation anim3 = AnimationUtils.loadAnimation(self, R.anim.add_btn_scale_3);
				mAlarmIcon.startAnimation(anim1);
				mAlarmIconBg.startAnimation(anim3);
				// Kept so the second phase can repost this runnable: phase one runs at 0 ms, phase
				// two at 1000 ms, and phase one again at 2000 ms.
				final Runnable animTask = this;
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Animation anim2 = AnimationUtils.loadAnimation(self, R.anim.add_btn_scale_2);
						Animation anim4 = AnimationUtils.loadAnimation(self, R.anim.add_btn_scale_4);
						mAlarmIcon.startAnimation(anim2);
						mAlarmIconBg.startAnimation(anim4);
						handler.postDelayed(animTask, 1000);
					}
				}, 1000);
			}
		};
		handler.post(animRunnable);
	}

	public void stopSound(String alarmType)
	{
		SoundPoolUtils.stop();
	}

	public void playSound(String alarmType)
	{
		// Both preferences default to true when they have never been stored.
		boolean vibrateOpen = IndexDb.getInstance().getBoolean(IndexDb.ALARM_VIBRATE_OPEN, true);
		boolean didaOpen = IndexDb.getInstance().getBoolean(IndexDb.ALARM_DIDA_OPEN, true);
		if(didaOpen)
		{
			startPlay();
		}

		if(vibrateOpen)
		{
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrator pattern: wait 2000 ms, vibrate 20 ms, pause 200 ms, vibrate 2000 ms; a
			// repeat index of -1 plays it once.
			long[] pattern = {2000,20,200,2000};
			vibrator.vibrate(pattern, -1);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AlarmAlertWakeLock.acquireCpuWakeLock(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The CPU lock is held only while the alert is in the foreground; onResume takes it again.
		AlarmAlertWakeLock.releaseCpuLock();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A null token removes every pending callback on this handler, ending both the minute
		// timer and the pulse loop so neither runs against a destroyed window.
		handler.removeCallbacksAndMessages(null);
		AlarmAlertWakeLock.releaseCpuLock();
	}

	/**
	 * Left empty so Back cannot close the alert while the sound is still going.
	 */
	@Override
	public void onBackPressed()
	{

	}

	private void startPlay()
	{
		// Sound is played by AlertService, so it lasts until stopPlay stops that service.
		Intent intent = new Intent(this, AlertService.class);
		startService(intent);
	}

	private void stopPlay()
	{
		Intent intent = new Intent(this, AlertService.class);
		stopService(intent);
	}

}
