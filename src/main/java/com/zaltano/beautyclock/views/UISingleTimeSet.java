/*
 * Shows an alarm time as hour, minute and am/pm texts with an add button. Tapping any of the three
 * texts opens AlarmTimeChooserActivity for a result, launched from the app's current activity, and
 * passes the shown texts and a slide-in direction. Tapping the add button only notifies the
 * registered OnAddBtnClickListener. getTimeInMillis turns the shown hour and minute back into
 * milliseconds from midnight.
 */
package com.zaltano.beautyclock.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltano.beautyclock.AlarmTimeChooserActivity;
import com.zaltano.beautyclock.AppManager;
import com.zaltano.beautyclock.R;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.consts.TimeDef;

public class UISingleTimeSet extends RelativeLayout {
    private TextView mHourText;
    private TextView mMinuteText;
    private TextView mAMText;
    private Button mAddTimeBtn;
    
    private OnAddBtnClickListener onAddBtnClickListener;

    public UISingleTimeSet(Context context) {
        this(context,null);
    }

    public UISingleTimeSet(Context context,AttributeSet attrs) {
        super(context,attrs);

        initWidgets();
    }

    public void initWidgets() {
        // Inflates with this view as the root so the children attach to it. This must happen
        // before the findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_single_time_set, this);
        mHourText = (TextView) findViewById(R.id.hour_text);
        mMinuteText = (TextView) findViewById(R.id.minute_text);
        mAMText = (TextView) findViewById(R.id.am_text);
        mAddTimeBtn = (Button) findViewById(R.id.add_time_btn);

        // One shared listener handles all four views and tells them apart by view id.
        mHourText.setOnClickListener(listener);
        mMinuteText.setOnClickListener(listener);
        mAMText.setOnClickListener(listener);
        mAddTimeBtn.setOnClickListener(listener);
    }

    public void setOnAddBtnClickListener(OnAddBtnClickListener listener) {
        this.onAddBtnClickListener = listener;
    }

    public void setHourText(String hour) {
        mHourText.setText(hour);
    }

    public void setMinuteText(String minute) {
        mMinuteText.setText(minute);
    }

    public void setAMText(String am) {
        this.mAMText.setText(am);
    }

    public String getHourText() {
        return mHourText.getText().toString().trim();
    }

    public String getMinuteText() {
        return mMinuteText.getText().toString().trim();
    }

    public String getAMText() {
        return mAMText.getText().toString().trim();
    }

    public boolean isAM() {
        return getAMText().equals(TimeDef.AM);
    }


    public long getTimeInMillis() {
        int hour = Integer.parseInt(getHourText());
        int minute = Integer.parseInt(getMinuteText());

        // The hour text is taken modulo 24 and the am/pm text is ignored. So "14" and "30" give 14
        // hours plus 30 minutes, while "02" with pm still gives 2 hours. Non-numeric text throws
        // NumberFormatException.
        return (hour%24)*TimeDef.AN_HOUR+minute*TimeDef.A_MINUTE;
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // startActivityForResult and overridePendingTransition are Activity methods, so
                // the activity comes from AppManager. The chooser's result is delivered to that
                // activity, not to this view.
                Activity activity = AppManager.getInstance().currentActivity();
                Intent intent = new Intent(UISingleTimeSet.this.getContext(),AlarmTimeChooserActivity.class);

                // The hour and am/pm texts request a slide-in from the left, and the minute text
                // from the right. The add button returns early without starting anything.
                switch (v.getId()) {
                    case R.id.hour_text:
                        intent.putExtra(IntentExtras.SLIDE_IN_FROM_LEFT,true);
                        break;
                    case R.id.minute_text:
                        intent.putExtra(IntentExtras.SLIDE_IN_FROM_RIGHT,true);
                        break;
                    case R.id.am_text:
                        intent.putExtra(IntentExtras.SLIDE_IN_FROM_LEFT,true);
                        break;
                    case R.id.add_time_btn:
                        if(onAddBtnClickListener != null) {
                            onAddBtnClickListener.onClick();
                        }

                        return;
                }

                // The chooser always receives position 0, the add-alarm flag and the current texts
                // as strings, not as parsed numbers.
                intent.putExtra(IntentExtras.ALARM_TIME_POSITION, 0);
                intent.putExtra(IntentExtras.ALARM_HOUR, UISingleTimeSet.this.getHourText());
                intent.putExtra(IntentExtras.ALARM_MINUTE,UISingleTimeSet.this.getMinuteText());
                intent.putExtra(IntentExtras.ALARM_AM,UISingleTimeSet.this.getAMText());

                intent.putExtra(IntentExtras.FROM_ADD_ALARM_TIME, true);


                activity.startActivityForResult(intent, 0);

                // Must follow startActivityForResult directly to replace the launch animation.
                // This happens when the minute text was tapped or when the am/pm text shows PM, so
                // tapping the hour while PM is shown also uses the right-side animation.
                if(v.getId() == R.id.minute_text || UISingleTimeSet.this.mAMText.getText().toString().equals(TimeDef.PM))
                    activity.overridePendingTransition(R.anim.slide_in_from_right_and_fade_in, R.anim.scale_and_fade_out);
            } catch (Exception e) {
                // Any failure, such as having no current activity, is printed and the tap then has
                // no effect.
                e.printStackTrace();
            }
        }
    };

    public static interface OnAddBtnClickListener {
        public void onClick();
    }
}
