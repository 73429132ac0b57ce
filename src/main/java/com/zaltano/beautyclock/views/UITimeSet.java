/*
 * Shows one alarm time as hour, minute and AM/PM text plus a delete button, and turns taps on the
 * time parts into a request to AlarmTimeChooserActivity. The click listener, performClicked and
 * the static performAddMore build the same kind of Intent: each gets the current Activity from
 * AppManager, packs the position, hour, minute and AM text with FROM_ADD_ALARM_TIME set, and calls
 * startActivityForResult with request code 0, so the result goes to that Activity rather than to
 * this view. The owner gives the position at construction and registers an
 * OnDeleteBtnClickListener to handle removal.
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

public class UITimeSet extends RelativeLayout {
    /**
     * Index of this row, sent to the chooser as ALARM_TIME_POSITION; performAddMore sends -1
     * instead when there is no row.
     */
    private int position = 0;
    private TextView mHourText;
    private TextView mMinuteText;
    private TextView mAMText;
    private Button mDeleteTimeBtn;

    private OnDeleteBtnClickListener onDeleteBtnClickListener;

    public UITimeSet(Context context, AttributeSet attrs, int pos) {
        super(context, attrs);
        initWidgets(pos);
    }

    public UITimeSet(Context context, int pos) {
        this(context, null, pos);
    }

    /**
     * Stores the position, inflates the layout into this view and wires all four children to one
     * listener. The listener field is already set here because field initializers run before the
     * constructor body, even though the field is declared further down.
     */
    public void initWidgets(int position) {
        this.position = position;
        LayoutInflater.from(getContext()).inflate(R.layout.widget_time_set, this);
        mHourText = (TextView) findViewById(R.id.hour_text);
        mMinuteText = (TextView) findViewById(R.id.minute_text);
        mAMText = (TextView) findViewById(R.id.am_text);
        mDeleteTimeBtn = (Button) findViewById(R.id.delete_time_btn);

        mHourText.setOnClickListener(listener);
        mMinuteText.setOnClickListener(listener);
        mAMText.setOnClickListener(listener);
        mDeleteTimeBtn.setOnClickListener(listener);
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                final Activity activity = AppManager.getInstance()
                        .currentActivity();
                Intent intent = new Intent(getContext(),
                        AlarmTimeChooserActivity.class);

                // Hour and AM taps ask for a slide in from the left and minute taps from the
                // right. The delete button never opens the chooser: it only notifies the
                // registered listener, if there is one, and returns.
                switch (v.getId()) {
                    case R.id.am_text:
                    case R.id.hour_text:
                        intent.putExtra(IntentExtras.SLIDE_IN_FROM_LEFT, true);// 是否是左边划入
                        break;
                    case R.id.minute_text:
                        intent.putExtra(IntentExtras.SLIDE_IN_FROM_RIGHT, true);// 是否是右边划入
                        break;
                    case R.id.delete_time_btn:
                        if (onDeleteBtnClickListener != null)
                            onDeleteBtnClickListener.onClick();
                        return;
                }
                intent.putExtra(IntentExtras.ALARM_TIME_POSITION, getPosition());
                intent.putExtra(IntentExtras.ALARM_HOUR, getHourText());
                intent.putExtra(IntentExtras.ALARM_MINUTE, getMinuteText());
                intent.putExtra(IntentExtras.ALARM_AM, getAMText());
                intent.putExtra(IntentExtras.FROM_ADD_ALARM_TIME, true);
                activity.startActivityForResult(intent, 0);
                // The custom transition runs for a minute tap, or for any tap while the raw,
                // untrimmed AM text equals TimeDef.PM, so an hour tap on a PM time also gets it.
                if (v.getId() == R.id.minute_text
                        || mAMText.getText().toString().equals(TimeDef.PM))
                    activity.overridePendingTransition(
                            R.anim.slide_in_from_right_and_fade_in,
                            R.anim.scale_and_fade_out);
            } catch (Exception e) {
                // Any exception while building or starting the Intent is printed, and the tap has
                // no other effect.
                e.printStackTrace();
            }

        }
    };

    public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener onDeleteBtnClickListener) {
        this.onDeleteBtnClickListener = onDeleteBtnClickListener;
    }

    public interface OnDeleteBtnClickListener {
        public void onClick();
    }

    public void setHourText(String hour) {
        mHourText.setText(hour);
    }

    public void setMinuteText(String minute) {
        mMinuteText.setText(minute);
    }

    public void setAMText(String am) {
        mAMText.setText(am);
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isAM() {
        return getAMText().equals(TimeDef.AM);
    }

    /**
     * Uses only the hour modulo 24 and ignores the AM text. For hour "07" and minute "30" it
     * returns 7 * AN_HOUR + 30 * A_MINUTE, and hour "25" wraps to 1. Text that is not an integer
     * after trimming makes Integer.parseInt throw NumberFormatException, which this method does
     * not catch.
     */
    public long getTimeInMillis() {
        int hour = Integer.parseInt(getHourText());
        int minute = Integer.parseInt(getMinuteText());

        // milliseconds since midnight
        return (hour % 24) * TimeDef.AN_HOUR + minute
                * TimeDef.A_MINUTE;
    }

    /**
     * Opens the chooser the way an hour tap does, with SLIDE_IN_FROM_LEFT, but without the
     * overridePendingTransition step the listener can apply.
     */
    public void performClicked() {
        try {
            final Activity activity = AppManager.getInstance()
                    .currentActivity();
            Intent intent = new Intent(getContext(),
                    AlarmTimeChooserActivity.class);
            intent.putExtra(IntentExtras.SLIDE_IN_FROM_LEFT, true);// 是否是左边划入
            intent.putExtra(IntentExtras.ALARM_TIME_POSITION, getPosition());
            intent.putExtra(IntentExtras.ALARM_HOUR, getHourText());
            intent.putExtra(IntentExtras.ALARM_MINUTE, getMinuteText());
            intent.putExtra(IntentExtras.ALARM_AM, getAMText());
            intent.putExtra(IntentExtras.FROM_ADD_ALARM_TIME, true);
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it needs no row: it starts the chooser from the current Activity with position -1
     * and a starting time of 12:00 PM.
     */
    public static void performAddMore() {
        try {
            final Activity activity = AppManager.getInstance()
                    .currentActivity();
            Intent intent = new Intent(activity,
                    AlarmTimeChooserActivity.class);
            intent.putExtra(IntentExtras.SLIDE_IN_FROM_LEFT, true);// 是否是左边划入
            intent.putExtra(IntentExtras.ALARM_TIME_POSITION, -1);
            intent.putExtra(IntentExtras.ALARM_HOUR, "12");
            intent.putExtra(IntentExtras.ALARM_MINUTE, "00");
            intent.putExtra(IntentExtras.ALARM_AM, TimeDef.PM);
            intent.putExtra(IntentExtras.FROM_ADD_ALARM_TIME, true);
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
