/*
 * Seven day-of-week toggle buttons. Each button's on/off state is kept by its id in hashStatus and
 * shown by swapping its background between a normal and a selected drawable. The state converts to
 * and from a bit mask: getWeekdayCode packs it, setWeekdayCode unpacks a code through
 * BNAlarmItem.DaysOfWeek, and taps toggle single days in between. A new instance starts with every
 * day selected.
 */
package com.zaltano.beautyclock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltano.beautyclock.R;
import com.zaltano.beautyclock.bean.BNAlarmItem;

/**
 * 1-7星期的管理
 */
public class UIWeekManager extends LinearLayout {
    private Button mSun;
    private Button mMon;
    private Button mTue;
    private Button mWed;
    private Button mThu;
    private Button mFri;
    private Button mSat;
    private int dayCode = 0;
    /**
     * Drawable lookups shared by all instances and filled once in the static block. They are keyed
     * by button id: the normal drawable for off and the selected drawable for on.
     */
    private static SparseIntArray hashIconSelected = new SparseIntArray();
    private static SparseIntArray hashIconNormal = new SparseIntArray();
    /**
     * Selection state for this instance, by button id. An id that was never put reads as false.
     */
    private SparseBooleanArray hashStatus = new SparseBooleanArray();
    /**
     * Sets the bit order of the mask: index 0 is Monday and index 6 is Sunday, so reordering this
     * array changes what every stored code means.
     */
    private static int[] weekDayIds = {R.id.mon_btn, R.id.tue_btn,
            R.id.wed_btn, R.id.thu_btn, R.id.fri_btn, R.id.sat_btn,
            R.id.sun_btn};

    static {
        hashIconNormal.put(R.id.sun_btn, R.drawable.sun);
        hashIconNormal.put(R.id.mon_btn, R.drawable.mon);
        hashIconNormal.put(R.id.tue_btn, R.drawable.tue);
        hashIconNormal.put(R.id.wed_btn, R.drawable.wed);
        hashIconNormal.put(R.id.thu_btn, R.drawable.thu);
        hashIconNormal.put(R.id.fri_btn, R.drawable.fri);
        hashIconNormal.put(R.id.sat_btn, R.drawable.sat);

        hashIconSelected.put(R.id.sun_btn, R.drawable.sun_selected);
        hashIconSelected.put(R.id.mon_btn, R.drawable.mon_selected);
        hashIconSelected.put(R.id.tue_btn, R.drawable.tue_selected);
        hashIconSelected.put(R.id.wed_btn, R.drawable.wed_selected);
        hashIconSelected.put(R.id.thu_btn, R.drawable.thu_selected);
        hashIconSelected.put(R.id.fri_btn, R.drawable.fri_selected);
        hashIconSelected.put(R.id.sat_btn, R.drawable.sat_selected);
    }

    public UIWeekManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets();
    }

    public UIWeekManager(Context context) {
        this(context, null);
    }

    public void initWidgets() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_week_manager,
                this);
        mSun = (Button) findViewById(R.id.sun_btn);
        mMon = (Button) findViewById(R.id.mon_btn);
        mTue = (Button) findViewById(R.id.tue_btn);
        mWed = (Button) findViewById(R.id.wed_btn);
        mThu = (Button) findViewById(R.id.thu_btn);
        mFri = (Button) findViewById(R.id.fri_btn);
        mSat = (Button) findViewById(R.id.sat_btn);

        mSun.setOnClickListener(listener);
        mMon.setOnClickListener(listener);
        mTue.setOnClickListener(listener);
        mWed.setOnClickListener(listener);
        mThu.setOnClickListener(listener);
        mFri.setOnClickListener(listener);
        mSat.setOnClickListener(listener);

        // Marks every day selected, so getWeekdayCode returns 127 until a tap or setWeekdayCode
        // changes it.
        for (int i = 0; i < weekDayIds.length; i++) {
            hashStatus.put(weekDayIds[i], true);
            findViewById(weekDayIds[i]).setBackgroundResource(
                    hashIconSelected.get(weekDayIds[i]));
        }
    }

    /**
     * Adds 1 << i for each selected day at weekDayIds[i]. Monday and Wednesday give 1 + 4 = 5, and
     * all seven give 127.
     */
    public int getWeekdayCode() {
        int code = 0;
        for (int i = 0; i < weekDayIds.length; i++) {
            if (hashStatus.get(weekDayIds[i], false))
                code += 1 << i;
        }
        return code;
    }

    /**
     * For each index i of weekDayIds, asks DaysOfWeek whether bit i is set and updates both state
     * and background. Every day is overwritten, so no earlier selection survives.
     */
    public void setWeekdayCode(int code) {
        BNAlarmItem.DaysOfWeek daysOfWeek = new BNAlarmItem.DaysOfWeek(code);
        dayCode = code;
        for (int i = 0; i < weekDayIds.length; i++) {
            if (daysOfWeek.isSet(i)) {
                hashStatus.put(weekDayIds[i], true);
                findViewById(weekDayIds[i]).setBackgroundResource(
                        hashIconSelected.get(weekDayIds[i]));
            } else {
                hashStatus.put(weekDayIds[i], false);
                findViewById(weekDayIds[i]).setBackgroundResource(
                        hashIconNormal.get(weekDayIds[i]));
            }
        }
    }

    public OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the tapped day's state and sets the matching background. The mask is not
            // stored here; callers read it with getWeekdayCode.
            boolean status = hashStatus.get(v.getId(), false);
            if (status) {
                hashStatus.put(v.getId(), false);
                findViewById(v.getId()).setBackgroundResource(
                        hashIconNormal.get(v.getId()));
            } else {
                hashStatus.put(v.getId(), true);
                findViewById(v.getId()).setBackgroundResource(
                        hashIconSelected.get(v.getId()));
            }

            switch (v.getId()) {
                case R.id.sun_btn:
                case R.id.mon_btn:
                case R.id.tue_btn:
                case R.id.wed_btn:
                case R.id.thu_btn:
                case R.id.fri_btn:
                case R.id.sat_btn:
                    break;
            }
        }
    };
}
