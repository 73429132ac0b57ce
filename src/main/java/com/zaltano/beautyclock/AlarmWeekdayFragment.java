/*
 * Shows one weekday's alarms as a time-sorted timeline, with an animated add button in the list
 * header. newInstance stores the day index in the arguments, and onCreateView inflates the layout
 * and reads that index into dayCode. onActivityCreated attaches the header and adapter and starts
 * the button animation loop on the fragment's handler. Each onResume queries the database for that
 * day, expands every alarm into one timeline entry per time, sorts the entries, and refreshes the
 * list and the empty-day text. onDestroy drops all pending animation callbacks, which stops the
 * loop.
 */
package com.zaltano.beautyclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmWeekdayFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the page's day index and onCreateView reads it
     * back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private TimeLineAdapter mTimeLineAdapter;

    private ListView mTodayListView;
    private View mAddBtnRLayout;       // 添加按钮布局

    private ImageButton mAddBtn;        // 添加按钮
    private ImageButton mAddBtn1;
    private ImageButton mAddBtn2;

    private View rootView;

    private TextView noAlarmToday;

    /**
     * Backing list handed to TimeLineAdapter's constructor; onResume clears and refills this same
     * object before notifying the adapter.
     */
    private List<BNTimeLineItem> todayListItems = new ArrayList<BNTimeLineItem>();


    /**
     * Carries the button animation loop; created with the fragment and cleared in onDestroy.
     */
    private Handler handler = new Handler();

    private Runnable animRunnable;

    /**
     * Day index of this page, the same index the week pager uses as its position; stays 0 if the
     * argument is missing.
     */
    private int dayCode =0;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AlarmWeekdayFragment() {
    }


    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static AlarmWeekdayFragment newInstance(int sectionNumber) {
        // The fragment manager recreates fragments through the empty constructor, so the day index
        // travels in the arguments Bundle rather than as a constructor parameter.
        AlarmWeekdayFragment fragment = new AlarmWeekdayFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        Log.d("Fragment", sectionNumber + "--->");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_weekday, container, false);
        mTodayListView = (ListView) rootView.findViewById(R.id.today_listview);
        noAlarmToday = (TextView)rootView.findViewById(R.id.no_alarm_today);
        // Reading the day here sets dayCode before onResume runs its query.
        if(getArguments().containsKey(ARG_SECTION_NUMBER)){
            dayCode = getArguments().getInt(ARG_SECTION_NUMBER);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_timeline, null);
        mAddBtnRLayout = mHeader.findViewById(R.id.add_alarm_rlayout);
        mAddBtn = (ImageButton)mHeader.findViewById(R.id.add_alarm_btn);
        mAddBtn1 = (ImageButton)mHeader.findViewById(R.id.add_alarm_btn_1);
        mAddBtn2 = (ImageButton)mHeader.findViewById(R.id.add_alarm_btn_2);
        // The header is added before setAdapter because list views on older Android versions
        // accept header views only before an adapter is set; the header then sits above the
        // timeline rows.
        mTodayListView.addHeaderView(mHeader);

        mTimeLineAdapter = new TimeLineAdapter(getActivity(), todayListItems);


        mTodayListView.setAdapter(mTimeLineAdapter);

        mAddBtnRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AlarmChooserActivity.class);
                startActivity(intent);
                // Replaces the default transition so the chooser slides in from the top while this
                // page fades out.
                getActivity().overridePendingTransition(R.anim.slide_in_from_top,R.anim.fade_out);
            }
        });

        // This loops until onDestroy: pair 1/3 plays, 1000 ms later pair 2/4 plays, and 1000 ms after that
        // the cycle starts again, so one full cycle takes 2000 ms.
        animRunnable = new Runnable(){
            @Override
            public void run() {
                // An exception while loading or starting the first pair is printed and ends this
                // pass; since the follow-up is then never posted, the loop stops there.
                try {
                    //开启动画1
                    Animation  anim1 = AnimationUtils.loadAnimation(getActivity(),R.anim.add_btn_scale_1);
                    //开启动画3
                    Animation  anim3 = AnimationUtils.loadAnimation(getActivity(),R.anim.add_btn_scale_3);
                    mAddBtn1.startAnimation(anim1);
                    mAddBtn2.startAnimation(anim3);

                    // The inner runnable needs a reference to this outer runnable to repost it,
                    // because inside the inner anonymous class this would mean the inner one.
                    final Runnable outer = this;
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            try {
                                //开启动画2
                                Animation  anim2 = AnimationUtils.loadAnimation(getActivity(),R.anim.add_btn_scale_2);
                                //开启动画4
                                Animation  anim4 = AnimationUtils.loadAnimation(getActivity(),R.anim.add_btn_scale_4);

                                mAddBtn1.startAnimation(anim2);
                                mAddBtn2.startAnimation(anim4);

                                // restart the cycle with the first pair of animations
                                handler.postDelayed(outer,1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Posted rather than run directly, so the first pass happens on a later turn of the
        // message loop.
        handler.post(animRunnable);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hidden while the query is pending so a stale empty message does not show; if the result
        // is not a List, it stays hidden and the old items remain.
        noAlarmToday.setVisibility(View.GONE);

        AlarmDatabase.getInstance().getWeekdayAlarmList(dayCode,new DBActionListener(){
            @Override
            public void actionStart() {

            }

            @Override
            public void actionEnd(Object obj) {
                // Example: an alarm with times 07:00 and 21:00 yields two entries with the same
                // title and type. On today's page, an entry is flagged passed when its time is at
                // or before BNAlarmItem.getCurrentDayTimeInMillis(), and upcoming only when it is
                // strictly after; on any other day every entry is flagged not passed.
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
                            if(BNAlarmItem.DaysOfWeek.getToday() ==dayCode){
                                if(time>currentTimeInMillis){
                                    BNTimeLineItem item = new BNTimeLineItem(title,time,type,false);
                                    todayListItems.add(item);
                                }else{
                                    BNTimeLineItem item = new BNTimeLineItem(title,time,type,true);
                                    todayListItems.add(item);
                                }
                            }else{
                                BNTimeLineItem item = new BNTimeLineItem(title,time,type,false);
                                todayListItems.add(item);
                            }

                        }
                    }

                    // Order comes from UITimeLineItemComparator, so the list does not depend on
                    // database order.
                    Collections.sort(todayListItems,new BNTimeLineItem.UITimeLineItemComparator());
                    mTimeLineAdapter.notifyDataSetChanged();
                    // The empty-day text shows only when no alarm produced any time entry, which
                    // includes alarms whose time lists are empty.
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
        // A null token removes every callback and message on this handler, both the outer runnable
        // and the delayed inner one, so the loop cannot repost itself.
        handler.removeCallbacksAndMessages(null);

    }

}
