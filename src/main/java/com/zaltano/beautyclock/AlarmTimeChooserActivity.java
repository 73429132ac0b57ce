/*
 * Lets the user pick an alarm hour and minute on a circular dial with AM/PM buttons. The hour and
 * minute TextViews hold the chosen values, and the dial is loaded from them each time a field is
 * selected. There are two entry modes. With the FROM_ADD_ALARM_TIME extra, the fields are filled
 * from string extras and the result goes back through setResult. Without it, a BNAlarmItem is read
 * from the intent, updated on confirm and passed on to AlarmDetailActivity. The selection methods
 * share hourSelected, currentRoundBg (the face now visible) and currentHourBg (the hour face for
 * the current AM/PM), and they swap faces with fade animations.
 */
package com.zaltano.beautyclock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.consts.ActivityResultCode;
import com.zaltano.beautyclock.consts.AlarmType;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.consts.TimeDef;
import com.zaltano.beautyclock.utils.SmartBarUtils;
import com.zaltano.beautyclock.utils.StringUtils;
import com.zaltano.beautyclock.views.UICircleTimerView;
import com.zaltano.beautyclock.views.UITitleBar;

public class AlarmTimeChooserActivity extends BaseActivity {

	private UICircleTimerView mTimerView;
	private TextView mHourText, mMinuteText, mAMText;
	
	private ImageView mHourBg ,mHour24Bg ,mMinuteBg;

	private UITitleBar mTitleBar;
	
	private TextView mAMSet ,mPMSet;
	
	/**
	 * True while the hour field is active; amSelected and pmSelected swap the visible face only
	 * when it is true.
	 */
	private boolean hourSelected = true;
	
	/**
	 * Field initializers run before onCreate, when the views are still null; onCreate assigns both
	 * fields again once the views have been found.
	 */
	private ImageView currentRoundBg = mHourBg, currentHourBg = mHourBg;
	
	private BNAlarmItem alarmItem = new BNAlarmItem();
	private String alarmType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_time_chooser);
		
		mTitleBar = new UITitleBar(this);
		if(!SmartBarUtils.hasSmartBar()){
			mTitleBar.setLeftIcon(R.drawable.ic_back);
			mTitleBar.setRightIcon(R.drawable.ic_sure);
		}
		mTitleBar.setTitle("选择时间");
		getSupportActionBar().setCustomView(mTitleBar);

		mTimerView = (UICircleTimerView) findViewById(R.id.hour_timer_view);
		mHourBg = (ImageView) findViewById(R.id.hour_bg);
		mHour24Bg  = (ImageView) findViewById(R.id.hour_24_bg);
		mMinuteBg = (ImageView) findViewById(R.id.minute_bg);
		mHourText = (TextView) findViewById(R.id.hour_text);
		mMinuteText = (TextView) findViewById(R.id.minute_text);
		mAMText = (TextView) findViewById(R.id.am_text);
		mAMSet = (TextView) findViewById(R.id.set_am);
		mPMSet = (TextView) findViewById(R.id.set_pm);
		currentRoundBg = mHourBg;
		currentHourBg = mHourBg;
		
		setCurrentRoundBg(getCurrentHourBg());
		
		// This branch tests only whether the extra is present, while sureBtnClicked reads its
		// boolean value with a false default.
		if(getIntent().hasExtra(IntentExtras.FROM_ADD_ALARM_TIME)){
			// A left-side entry opens with the hour field active and a right-side entry with the
			// minute field active; if neither flag is set, the fields keep their layout text.
			if(getIntent().getBooleanExtra(IntentExtras.SLIDE_IN_FROM_LEFT, false)){
				mHourText.setText(getIntent().getStringExtra(IntentExtras.ALARM_HOUR));
				mMinuteText.setText(getIntent().getStringExtra(IntentExtras.ALARM_MINUTE));
				mAMText.setText(getIntent().getStringExtra(IntentExtras.ALARM_AM));
				// Must come after the setText calls, because it parses both fields and loads them
				// into the dial.
				hourTextSelected();
				if(mAMText.getText().toString().equals(TimeDef.AM)){
					amSelected();
				}else{
					pmSelected();
				}
			}else if(getIntent().getBooleanExtra(IntentExtras.SLIDE_IN_FROM_RIGHT, false)){
				// With hourSelected false, amSelected and pmSelected below only record the hour
				// face and leave the minute face showing.
				hourSelected = false;
				mHourText.setText(getIntent().getStringExtra(IntentExtras.ALARM_HOUR));
				mMinuteText.setText(getIntent().getStringExtra(IntentExtras.ALARM_MINUTE));
				mAMText.setText(getIntent().getStringExtra(IntentExtras.ALARM_AM));
				minuteTextSelected();
				if(mAMText.getText().toString().equals(TimeDef.AM)){
					amSelected();
				}else{
					pmSelected();
				}
				
			}
		}else{
			// Needs the ALARM_ITEM extra. An enabled item shows its type's default time, ready for
			// adding a new time. A disabled item shows its first stored time, which sureBtnClicked
			// later replaces.
			alarmItem = (BNAlarmItem) getIntent().getSerializableExtra(IntentExtras.ALARM_ITEM);
			alarmType = alarmItem.getType();
			int hour;
			if(alarmItem.isEnabled()){
				long defaultDayTime = AlarmType.getDefaultAlarmTime(alarmType);
				hour = StringUtils.getHour(defaultDayTime);
				mTimerView.setHour(hour);
				mHourText.setText(StringUtils.getHourText(defaultDayTime));
				mMinuteText.setText(StringUtils.getMinuteText(defaultDayTime));
			}else{
				long time = alarmItem.getTimeAtIndex(0);
				hour = StringUtils.getHour(time);
				
				mHourText.setText(StringUtils.getHourText(time));
				mMinuteText.setText(StringUtils.getMinuteText(time));
			}
			mHourText.setTextColor(getResources().getColor(R.color.time_set_selected));
				
			// Picks the dial half from the 24-hour value, e.g. 14 selects PM and 9 selects AM;
			// AM/PM is set before hourTextSelected so the matching hour face is the one it shows.
			if(hour>=12){
				pmSelected();
			}else{
				amSelected();
			}
			hourTextSelected();
			
		}
		
		mTitleBar.setOnTitleBarClickListener(new UITitleBar.OnTitleBarClickListener(){

			@Override
			public void onLeftBtnClick() {
				AlarmTimeChooserActivity.this.finish();
				// The custom exit transition is applied only when the screen came in from the
				// right.
				if(getIntent().getBooleanExtra(IntentExtras.SLIDE_IN_FROM_RIGHT, false)){
					overridePendingTransition(R.anim.scale_and_fade_in, R.anim.slide_out_from_left_and_fade_out);
				}
			}

			@Override
			public void onRightBtnClick() {
				sureBtnClicked();
			}});
		
		// Separates taps from drags using the time since ACTION_DOWN. For a press at t, a move at
		// t+150 ms is ignored, a move at t+250 ms drags through touch, and a release before t+200
		// ms is sent to click. After each event, the active field is refreshed from the dial.
		// Returning true consumes the whole gesture so later events keep arriving.
		mTimerView.setOnTouchListener(new View.OnTouchListener(){
			long lastActionDown = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					lastActionDown = System.currentTimeMillis();
				}else if(event.getAction()==MotionEvent.ACTION_MOVE){
					if(System.currentTimeMillis()-lastActionDown>=200){
						mTimerView.touch(event.getX(), event.getY());
					}
				}else if(event.getAction()==MotionEvent.ACTION_UP){ 
					if(System.currentTimeMillis()-lastActionDown<200){
						mTimerView.click(event.getX(), event.getY());
					}
				}
				
				if(mTimerView.isHourSet()){
					String hour = StringUtils.formatHourTime(mTimerView.getHour());
					mHourText.setText(hour);
				}else if(mTimerView.isMinuteSet()){
					String minute = StringUtils.formatHourTime(mTimerView.getMinute());
					mMinuteText.setText(minute);
				}
				
				return true;
			}});
		
		mHourText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hourTextSelected();
			}});
		
		mMinuteText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				minuteTextSelected();
			}});

		mAMSet.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both AM and PM buttons animate the shown AM/PM label, not the button itself.
				Animation anim = AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_time_pressed_scale);
				mAMText.startAnimation(anim);
				amSelected();
			}
		});
		
		mPMSet.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_time_pressed_scale);
				mAMText.startAnimation(anim);
				pmSelected();
			}
		});
	}
	
	
	/**
	 * Switches to AM. If the hour field is active and another face is visible, it fades in the
	 * 12-hour face. It then converts the hour text to 12-hour form and records mHourBg as the hour
	 * face.
	 */
	public void amSelected(){
		mAMSet.setBackgroundResource(R.drawable.am_seclect);
		mPMSet.setBackgroundResource(R.drawable.pm_normal);
		mAMText.setText(TimeDef.AM);
		
		if(getCurrentRoundBg().getId() != mHourBg.getId() && hourSelected){
			getCurrentRoundBg().startAnimation(AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_fade_out));
			
			mHourBg.startAnimation(AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_fade_in));
			mHourBg.setVisibility(View.VISIBLE);
			getCurrentRoundBg().setVisibility(View.GONE);
			
		}
		convertTo12HourMode();
		Log.d("currentHourBg", "24");
		setCurrentHourBg(mHourBg);

		Log.d("currentHourBg", "24");
	}
	/**
	 * Mirror of amSelected for PM, using mHour24Bg and converting the hour text to 24-hour form.
	 */
	public void pmSelected(){
		mAMSet.setBackgroundResource(R.drawable.am_normal);
		mPMSet.setBackgroundResource(R.drawable.pm_seclect);
		mAMText.setText(TimeDef.PM);
		if(getCurrentRoundBg().getId() != mHour24Bg.getId() && hourSelected){
			getCurrentRoundBg().startAnimation(AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_fade_out));
			mHour24Bg.startAnimation(AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_fade_in));
			mHour24Bg.setVisibility(View.VISIBLE);
			getCurrentRoundBg().setVisibility(View.GONE);
			
		}
		convertTo24HourMode();
		setCurrentHourBg(mHour24Bg);

		Log.d("currentHourBg", "24");
	}
	
	/**
	 * Activates the hour field. It loads both parsed texts into the dial, so each text must be
	 * numeric or parseInt throws NumberFormatException. If the minute face is showing, it is
	 * swapped for the recorded hour face.
	 */
	public void hourTextSelected() {
		hourSelected = true;
		Animation anim = AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_time_pressed_scale);
		mHourText.startAnimation(anim);
		mTimerView.setCurrentType(UICircleTimerView.HOUR_SET);
		mHourText.setTextColor(getResources().getColor(R.color.time_set_selected));
		mMinuteText.setTextColor(Color.WHITE);

		int hour = Integer.parseInt(mHourText.getText().toString());
		int minute = Integer.parseInt(mMinuteText.getText().toString());
		mTimerView.setHour(hour);
		mTimerView.setMinute(minute);
		// switch from the minute face back to the hour face
		if(getCurrentHourBg().getId()!=getCurrentRoundBg().getId()){
			getCurrentHourBg().startAnimation(AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_fade_in));
			getCurrentRoundBg().startAnimation(AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_fade_out));
			getCurrentHourBg().setVisibility(View.VISIBLE);
			getCurrentRoundBg().setVisibility(View.GONE);
		}
		setCurrentRoundBg(getCurrentHourBg());

	}
	/**
	 * Activates the minute field, loads the dial from both texts and swaps the visible face for
	 * mMinuteBg unless that face is already shown.
	 */
	public void minuteTextSelected () {
		hourSelected = false;
		Animation anim = AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_time_pressed_scale);
		mMinuteText.startAnimation(anim);
		mTimerView.setCurrentType(UICircleTimerView.MINUTE_SET); 
		mMinuteText.setTextColor(getResources().getColor(R.color.time_set_selected));
		mHourText.setTextColor(Color.WHITE); 

		int hour = Integer.parseInt(mHourText.getText().toString());
		int minute = Integer.parseInt(mMinuteText.getText().toString());
		mTimerView.setHour(hour);
		mTimerView.setMinute(minute);
		if(getCurrentRoundBg().getId() != mMinuteBg.getId()){
			getCurrentRoundBg().startAnimation(AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_fade_out));
			mMinuteBg.startAnimation(AnimationUtils.loadAnimation(AlarmTimeChooserActivity.this, R.anim.clock_fade_in));
			getCurrentRoundBg().setVisibility(View.GONE);
			mMinuteBg.setVisibility(View.VISIBLE);
		}
		setCurrentRoundBg(mMinuteBg);

	}
	
	/**
	 * The new hour face becomes the visible-face record only while the hour field is active; while
	 * minutes are active, mMinuteBg stays recorded as visible.
	 */
	public void setCurrentHourBg (ImageView currentHourBg) {
		if(hourSelected){
			setCurrentRoundBg(currentHourBg);
		}
		this.currentHourBg = currentHourBg;
	}
	public ImageView getCurrentHourBg(){
		return currentHourBg;
	}

	public void setCurrentRoundBg(ImageView currentRoundBg) {
		this.currentRoundBg = currentRoundBg;
	}

	public View getCurrentRoundBg() {
		return currentRoundBg;
	}
	
	/**
	 * Parses the displayed text, so PM hours come back in 24-hour form, e.g. 19.
	 */
	public int getHour(){
		return Integer.parseInt(mHourText.getText().toString());
	}
	
	public int getMinute(){
		return Integer.parseInt(mMinuteText.getText().toString());
	}
	
	public String getHourText(){
		return mHourText.getText().toString();
	}
	
	public String getMinuteText(){
		return mMinuteText.getText().toString();
	}
	
	//用于转换钟面图片，且转换时间为24小时制
	public void convertTo24HourMode () {
		mTimerView.set24HourType();
		if(getHour()<12){
			int hour = getHour() + 12;
			mHourText.setText(StringUtils.formatHourTime(hour));
		}
	}
	//USE to convert clock image and time
	public void convertTo12HourMode () {
		// Subtracts 12 from hours of 12 or more, e.g. 19 becomes 7 and 12 becomes 0.
		mTimerView.set12HourType();
		if(getHour()>=12){
			int hour = getHour() - 12;
			mHourText.setText(StringUtils.formatHourTime(hour));

		}
	}
	
	public void sureBtnClicked(){
		// Returns ALARM_TIME_SET with the raw text values. alarm_time_position is echoed back,
		// defaulting to 0, so the caller knows which slot to update.
		if(getIntent().getBooleanExtra(IntentExtras.FROM_ADD_ALARM_TIME, false)){
			Intent data = new Intent();
			data.putExtra(IntentExtras.ALARM_TIME_POSITION, getIntent().getIntExtra(IntentExtras.ALARM_TIME_POSITION, 0));
			data.putExtra(IntentExtras.ALARM_HOUR, mHourText.getText().toString());
			data.putExtra(IntentExtras.ALARM_MINUTE, mMinuteText.getText().toString());
			data.putExtra(IntentExtras.ALARM_AM, mAMText.getText().toString());
			
			// The result is set before finish so the calling screen receives it.
			setResult(ActivityResultCode.ALARM_TIME_SET, data);
			finish();
			if(getIntent().getBooleanExtra(IntentExtras.SLIDE_IN_FROM_RIGHT, false)){
				overridePendingTransition(R.anim.scale_and_fade_in, R.anim.slide_out_from_left_and_fade_out);
			}
		}else{
			// Converts the displayed texts to millis. A disabled item has its time replaced. An
			// enabled item gains the time unless it is already listed, which only shows a toast;
			// either way AlarmDetailActivity is then started with the item.
			long time = StringUtils.convertTimeToMillis(getHourText(), getMinuteText());
			if(!alarmItem.isEnabled()){
				alarmItem.setTime(time);
			}else{
				if(!alarmItem.getTimes().contains(time)){
					alarmItem.addTime(time);
				}else{
					Toast.makeText(self, "时间已被添加过！", Toast.LENGTH_SHORT).show();
				}
			}
			
			Intent data = new Intent(this, AlarmDetailActivity.class);
			data.putExtra(IntentExtras.ALARM_ITEM, alarmItem);
			startActivity(data);
		}
	}
	
	/**
	 * On SmartBar devices, confirm is a menu item, because the title bar icons are set only when
	 * there is no SmartBar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = false;
		if(SmartBarUtils.hasSmartBar()){
			getSupportMenuInflater().inflate(R.menu.menu_sure, menu);
			result = true;
		}else{
			result = super.onCreateOptionsMenu(menu);
		}
		return result;
	}
	/**
	 * Any exception thrown by sureBtnClicked is printed and swallowed, and the method returns true
	 * for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
				case R.id.menu_sure:
					sureBtnClicked();
					break;
					default:
				break;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
