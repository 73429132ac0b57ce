/*
 * A two-state switch whose state lives in the icons' visibility. Open shows the left icon and the
 * on background; close shows the right icon and the off background. One touch listener handles the
 * whole gesture. A horizontal drag past 13dp sets the state in the drag direction and suppresses
 * the toggle; otherwise, releasing toggles it. Each state change from touch calls performClick and
 * then the optional listener's opened or closed.
 */
package com.zaltano.beautyclock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltano.beautyclock.R;
import com.zaltano.beautyclock.utils.DeviceUtils;

public class UISwitchButton extends RelativeLayout {
    private ImageView mSwitchBtnBg;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;

    /**
     * dragFromX is the x position at ACTION_DOWN, dragToX is the latest ACTION_MOVE position, and
     * defMoveDistance is the 13dp drag threshold in pixels.
     */
    private double dragFromX = 0;
    private double dragToX = 0;
    private double defMoveDistance = 0;

    /**
     * True once a drag has passed the threshold during this gesture, so that ACTION_UP does not
     * toggle it.
     */
    private boolean clicked = false;

    private UISwitchButton self = this;

    private SwitchBtnClickListener listener;
    public UISwitchButton(Context context) {
        super(context);

        initWidgets();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initWidgets();
    }

    public void initWidgets() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_switch_button, this);
        mSwitchBtnBg = (ImageView) findViewById(R.id.switch_btn_bg);
        mLeftIcon = (ImageView) findViewById(R.id.left_icon);
        mRightIcon = (ImageView) findViewById(R.id.right_icon);

        defMoveDistance = DeviceUtils.dip2px(getContext(),13);

        // The click listener is empty. State changes come only from the touch listener, which
        // calls performClick itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release, toggles only if no drag passed the threshold during this gesture.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(!clicked)
                        if(isOpen()){
                            self.performClick();
                            close();
                            if(listener != null) listener.closed();
                        } else {
                            self.performClick();
                            open();
                            if(listener != null) listener.opened();
                        }
                } else if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // Positions are truncated to whole pixels before being stored.
                    dragFromX = (int)event.getX();
                    clicked = false;
                } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    dragToX = (int)event.getX();
                    // For example, with a 13px threshold, a drag from x=100 to x=120 exceeds it by
                    // 20 and opens a closed switch. dragFromX stays fixed for the gesture, so
                    // moving back below 87 closes the switch again. Either way, the release does
                    // not toggle.
                    if((dragToX - dragFromX) > defMoveDistance) {
                        clicked = true;
                        if(!isOpen()) {
                            self.performClick();
                            open();
                            if(listener != null) listener.opened();
                        }
                    } else if((dragFromX - dragToX) > defMoveDistance) {
                        clicked = true;
                        if(isOpen()) {
                            self.performClick();
                            close();
                            if(listener != null) listener.closed();
                        }
                    }
                }
                // Consuming every event keeps the whole gesture in this listener, so the view's
                // own onTouchEvent does not run.
                return true;
            }
        });
    }

    public void setSwitchBtnOnClickListener(SwitchBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Until open or close is called, the state is whatever visibility the layout gives the left
     * icon.
     */
    public boolean isOpen() {
        return mLeftIcon.getVisibility() == View.VISIBLE;
    }

    /**
     * Calling open or close directly changes only the visuals; it does not notify the listener.
     */
    public void open() {
        mSwitchBtnBg.setImageResource(R.drawable.switch_button_on);
        mRightIcon.setVisibility(View.INVISIBLE);
        mLeftIcon.setVisibility(View.VISIBLE);
    }

    public void close() {
        mSwitchBtnBg.setImageResource(R.drawable.switch_button_off);
        mLeftIcon.setVisibility(View.INVISIBLE);
        mRightIcon.setVisibility(View.VISIBLE);
    }

    public interface SwitchBtnClickListener {
        public void opened();
        public void closed();
    }
}
