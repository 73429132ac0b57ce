/*
 * Shows today's alarms as a time-sorted timeline, with an animated add button in the list header
 * and today's weekday name as the title. onCreate wires the views, the title-bar buttons and the
 * header click, then starts the button animation loop and runs an update check. Each onResume
 * queries today's alarms, expands every alarm into one timeline entry per time, flags entries that
 * have passed, sorts them, and refreshes the list and the empty text. onDestroy removes all
 * pending callbacks, which ends the animation loop.
 */
package com.zaltano.beautyclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.beautyclock.adapter.TimeLineAdapter;
import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.bean.BNTimeLineItem;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.db.sqlite.dbinteface.DBActionListener;
import com.zaltano.beautyclock.views.UITitleBar;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeActivity extends BaseActivity {
	private UITitleBar mTitleBar;
	private ListView mTodayListView;
	private TimeLineAdapter mTimeLineAdapter;
	private View mAddBtnRLayout;       // 添加按钮布局
	private ImageButton mAddBtn;        // 添加按钮

	private ImageButton mAddBtn1;
	private ImageButton mAddBtn2;

	private TextView noAlarmToday;
	
	/**
	 * Backing list passed to TimeLineAdapter's constructor; onResume clears and refills this same
	 * object, then notifies the adapter.
	 */
	private List<BNTimeLineItem> todayListItems = new ArrayList<BNTimeLineItem>();
	
	
	/**
	 * Carries the button animation loop; cleared in onDestroy.
	 */
	private Handler  handler = new Handler();
	private Runnable animRunnable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mTitleBar = (UITitleBar)findViewById(R.id.title_bar);
		mTodayListView = (ListView)findViewById(R.id.today_listview);
		View mHeader = LayoutInflater.from(this).inflate(R.layout.header_timeline, null);
		mAddBtnRLayout  = mHeader.findViewById(R.id.add_alarm_rlayout);
		mAddBtn = (ImageButton)mHeader.findViewById(R.id.add_alarm_btn);
		mAddBtn1 = (ImageButton)mHeader.findViewById(R.id.add_alarm_btn_1);
		mAddBtn2 = (ImageButton)mHeader.findViewById(R.id.add_alarm_btn_2);
		noAlarmToday = (TextView)findViewById(R.id.no_alarm_today);
		// Added before setAdapter, because list views on older Android versions accept header
		// views only before an adapter is set.
		mTodayListView.addHeaderView(mHeader);

		// The left button has no action on this screen; the right button opens alarm settings.
		mTitleBar.setOnTitleBarClickListener(new UITitleBar.OnTitleBarClickListener() {
			@Override
			public void onLeftBtnClick() {
			}
			@Override
			public void onRightBtnClick() {
				Intent intent = new Intent(self,AlarmSettingActivity.class);
				startActivity(intent);
			}
		});

		mTimeLineAdapter = new TimeLineAdapter(this, todayListItems);

		mTodayListView.setAdapter(mTimeLineAdapter);
		mAddBtnRLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,AlarmChooserActivity.class);
				startActivity(intent);
				// Overrides the default transition: the chooser slides in from the top while this
				// screen fades out.
				overridePendingTransition(R.anim.slide_in_from_top,R.anim.fade_out);
			}
		});

		// The weekday index from getToday also indexes DAY_STRING, so both must follow the same
		// day order.
		final int daycode = BNAlarmItem.DaysOfWeek.getToday();
		mTitleBar.setTitle(BNAlarmItem.DaysOfWeek.DAY_STRING[daycode]);
		
		// Loops until onDestroy: pair 1/3, then pair 2/4 after 1000 ms, then the first pair again after
		// another 1000 ms. One cycle takes 2000 ms.
		animRunnable = new Runnable(){
			@Override
			public void run() {
				//开启动画1
				Animation  anim1 = AnimationUtils.loadAnimation(self,R.anim.add_btn_scale_1);
				//开启动画3
				Animation  anim3 = AnimationUtils.loadAnimation(self,R.anim.add_btn_scale_3);
				mAddBtn1.startAnimation(anim1);
				mAddBtn2.startAnimation( anim3);
				
				// The inner runnable reposts this outer one, because within the inner anonymous
				// class this would mean the inner runnable.
				final Runnable outer = this;
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						//开启动画2
						Animation  anim2 = AnimationUtils.loadAnimation(self,R.anim.add_btn_scale_2);
						//开启动画4
						Animation  anim4 = AnimationUtils.loadAnimation(self,R.anim.add_btn_scale_4);
						mAddBtn1.startAnimation(anim2);
						mAddBtn2.startAnimation( anim4);
						
						// restart the cycle with the first pair of animations
						handler.postDelayed(outer,1000);
						
					}
				}, 1000);	
			}
		};
		// Posted rather than run directly, so the first pass runs on a later turn of the message
		// loop, after onCreate returns.
		handler.post(animRunnable);
		UmengUpdateAgent.update(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		noAlarmToday.setVisibility(View.GONE);
		// noAlarmToday was hidden just above so it does not linger while the query runs; if the
		// result is not a List, it stays hidden and the old items remain.
		AlarmDatabase.getInstance().getTodayAlarmList(new DBActionListener(){
			@Override
			public void actionStart() {
				
			}
			
			@Override
			public void actionEnd(Object obj) {
				if(obj instanceof List){
					todayListItems.clear();
					List<BNAlarmItem> alarmlist = (ArrayList<BNAlarmItem>)obj;
					long currentTimeInMillis = BNAlarmItem.getCurrentDayTimeInMillis();
					for(int i=0;i<alarmlist.size();i++){
						int timeSize=alarmlist.get(i).getTimes().size(); 
						for(int j=0;j<timeSize;j++){
							long time = alarmlist.get(i).getTimes().get(j);
							String title = alarmlist.get(i).getTitle();
							String type = alarmlist.get(i).getType();
							// An entry counts as passed when its time is at or before
							// BNAlarmItem.getCurrentDayTimeInMillis(); only a strictly later time
							// is marked upcoming. Example: an alarm with one time on each side of
							// that value yields one passed entry and one upcoming entry, both with
							// the same title and type.
							if(time>currentTimeInMillis){
								BNTimeLineItem item = new BNTimeLineItem(title,time,type,false);
								todayListItems.add(item);
							}else{
								BNTimeLineItem item = new BNTimeLineItem(title,time,type,true);
								todayListItems.add(item);
							}
						}	
					}	
					// Ordering comes from UITimeLineItemComparator, not from database order.
					Collections.sort(todayListItems,new BNTimeLineItem.UITimeLineItemComparator());
					mTimeLineAdapter.notifyDataSetChanged();
					// The empty text shows only when no alarm had any time, which includes alarms
					// with empty time lists.
					if(todayListItems.size()<=0){
						noAlarmToday.setVisibility(View.VISIBLE);
					}else{
						noAlarmToday.setVisibility(View.GONE);
					}
				}
			}
			
		});
	}
	
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
		// A null token removes every pending callback on this handler, including the delayed inner
		// runnable, so the loop cannot repost itself.
		handler.removeCallbacksAndMessages(null);

	}
	
}
