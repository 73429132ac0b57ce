/*
 * Shows one timeline row with an alarm's title, formatted time and type icon, using a left or
 * right layout variant. initWidgets must be called with the direction before fillData, because
 * only initWidgets inflates the layout and finds the views.
 */
package com.zaltano.beautyclock.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.beautyclock.R;
import com.zaltano.beautyclock.bean.BNTimeLineItem;
import com.zaltano.beautyclock.consts.AlarmType;
import com.zaltano.beautyclock.utils.StringUtils;

public class UITimeLineItem extends LinearLayout {
    private TextView mTypeName;
    private TextView mTypeAlarmTime;
    private ImageView mTypeIcon;

    public UITimeLineItem(Context context) {
        super(context);
    }

    public UITimeLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWidgets(int direction) {
        // Direction 0 selects the left layout; any other value selects the right layout.
        if(direction == 0)
        	LayoutInflater.from(getContext()).inflate(R.layout.list_item_timeline_left, this);
        else
        	LayoutInflater.from(getContext()).inflate(R.layout.list_item_timeline_right, this);
        mTypeName = (TextView) findViewById(R.id.type_name);
        mTypeAlarmTime = (TextView) findViewById(R.id.type_alarm_time);
        mTypeIcon = (ImageView) findViewById(R.id.type_icon);
    }

    public void fillData(BNTimeLineItem item) {
        this.mTypeName.setText(item.getTitle());
        // Formats the time with getFormatTime, so 7 hours 30 minutes shows as "07:30 am".
        this.mTypeAlarmTime.setText(StringUtils.getFormatTime(item.getTime()));
        mTypeIcon.setBackgroundResource(AlarmType.getAlarmIcon(item.getType()));

        // Resets the colors to full white first, so filling a row that was previously passed does
        // not leave it dimmed.
        mTypeAlarmTime.setTextColor(Color.WHITE);
        mTypeName.setTextColor(Color.WHITE);

        if (item.isPassed()) {


            mTypeIcon.setBackgroundResource(AlarmType.getAlarmIconPressed(item.getType()));
            // Masking with 0x7fffffff clears the top alpha bit, changing alpha from 0xFF to 0x7F.
            // This gives white at about half opacity, along with the pressed icon for passed
            // alarms.
            mTypeAlarmTime.setTextColor(Color.WHITE & 0x7fffffff);
            mTypeName.setTextColor(Color.WHITE & 0x7fffffff);
        }
    }
}
