/*
 * Draws a dial with a single hand and converts touch positions into an hour or minute value.
 * currentType decides whether the hand and input use hours (12 steps per turn) or minutes (60
 * steps per turn). touch gives a continuous value, while click snaps to whole hours or to
 * five-minute steps. In 24-hour type, hours from touch or click are lifted into 12–23.
 * onSizeChanged sets a flag so the next onDraw recomputes the hand's bounds.
 */
package com.zaltano.beautyclock.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zaltano.beautyclock.R;
import com.zaltano.beautyclock.utils.DeviceUtils;

public class UICircleTimerView extends View{
    public static final int HOUR_SET = 0;
    public static final int MINUTE_SET = 1;


    private Paint mPaint;

    private final Handler mHandler = new Handler();

    /**
     * Set by onSizeChanged and cleared by onDraw once the hand's bounds have been recomputed for
     * the new size.
     */
    private boolean mChanged;

    private int mDialWidth;
    private int mDialHeight;

    private Drawable mPontHand;

    private int mHour;
    private int mMinute;
    private int currentType = HOUR_SET;

    /**
     * Values for currentHourType; they affect only how touch and click convert hours, not how the
     * hand is drawn.
     */
    private int _24_hour_type = 0;
    private int _12_hour_type = 1;
    private int currentHourType = _24_hour_type;


    public UICircleTimerView(Context context) {
        this(context,null);
    }

    public UICircleTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UICircleTimerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        Resources r = getContext().getResources();
        mDialWidth = DeviceUtils.dip2px(getContext(),230);
        mDialHeight = mDialWidth;

        mPontHand = r.getDrawable(R.drawable.clock_point);

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#3399ff"));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setFakeBoldText(true);
        mPaint.setAntiAlias(true);
    }

    public void setCurrentType(int type) {
        this.currentType = type;
    }

    public boolean isHourSet() {
        return currentType == HOUR_SET;
    }

    public boolean isMinuteSet() {
        return currentType == MINUTE_SET;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mChanged = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Read and cleared in one step, so bounds are recomputed only once per size change.
        boolean changed = mChanged;
        if(changed) {
            mChanged = false;
        }

        int availableWidth = getRight() - getLeft();
        int availableHeight = getBottom() - getTop();

        int x = availableWidth/2;
        int y = availableHeight/2;

        if(isHourSet()) {
            // Hour 3 rotates 90 degrees. Hour 15 rotates 450 degrees, which draws the same as 3.
            // Minute 15 also rotates 90 degrees.
            canvas.rotate(mHour/12.0f*360.0f,x,y);
        } else if (isMinuteSet()) {
            canvas.rotate(mMinute/60.0f*360.0f,x,y);
        }

        Drawable pointHand = mPontHand;

        if(changed) {
            int w = pointHand.getIntrinsicWidth();
            int h = pointHand.getIntrinsicHeight();
            // The hand is centered horizontally, with its bottom edge at the view center and
            // extending upward. With no rotation it points at 12, and rotating about the center
            // swings it like a clock hand.
            pointHand.setBounds(x-w/2,y-h,w/2+x,y);
        }

        pointHand.draw(canvas);
    }

    public void touch(float touchX ,float touchY) {

        int availableWidth = getRight() - getLeft();
        int availableHeight = getBottom() - getTop();

        float centerX = availableWidth/2;
        float centerY = availableHeight/2;
        float radius = centerX;
        float touchArea = DeviceUtils.dip2px(getContext(),100);
        float distanceX = Math.abs(touchX-centerX);
        float distanceY = Math.abs(touchY-centerY);
        float distance = (float) Math.sqrt(distanceX*distanceX+distanceY*distanceY);

        // angleA is the touch angle from the vertical axis, from 0 to 90 degrees. A touch level
        // with the center divides by zero, and atan of infinity gives 90.
        float tanA = distanceX/distanceY;
        float angleA = (float)Math.toDegrees(Math.atan(tanA));
        Log.d("Angle", angleA+"");

        // Accepts touches no closer to the center than radius minus 100dp, as well as any touch
        // outside the radius.
        if(radius - distance <= touchArea) {
            float mRate = angleA/360;
            // Maps the quadrant to a clockwise fraction of a turn starting from 12 o'clock. The
            // default branch is upper-right. The lower-right branch uses (180-angleA). For
            // example, a touch level with the center on the right gives angleA 90 and a rate of
            // 90/360 = 0.25, which is hour 3 or minute 15. The top/bottom test compares touchY
            // with radius (half the width), which equals the center only in a square view.
            if(touchX-centerX >= 0 && touchY >= radius ) {
                mRate = (90-angleA+90)/360;
            } else if(touchX-centerX<0 && touchY >= radius ) {
                mRate = (180+angleA)/360;
            } else if(touchX-centerX<0 && touchY < radius ) {
                mRate = (90-angleA+270)/360;
            }

            if(isHourSet()) {
                // Truncates toward zero. In 24-hour type, 0–11 become 12–23, so a touch at 3
                // o'clock gives 15. In 12-hour type, %12 turns 12 into 0.
                mHour = (int)(12*mRate);
                Log.d("Hour","touch-->"+is24HourType()+"hour:"+mHour);
                if(mHour < 12 && is24HourType())
                    mHour += 12;
                if(is24HourType()) {
                    mHour%=24;
                } else {
                    mHour%=12;
                }

                invalidate();
            } else if (isMinuteSet()){
                mMinute = (int)(60*mRate);
                invalidate();
            }
        }
    }

    public void click(float touchX,float touchY) {
        int availableWidth = getRight() - getLeft();
        int availableHeight = getBottom() - getTop();

        float centerX = availableWidth/2;
        float centerY = availableHeight/2;
        float radius = centerX;
        float touchArea = DeviceUtils.dip2px(getContext(),51);
        float distanceX = Math.abs(touchX-centerX);
        float distanceY = Math.abs(touchY-centerY);
        float distance = (float) Math.sqrt(distanceX*distanceX+distanceY*distanceY);

        float tanA = distanceX/distanceY;
        float angleA = (float)Math.toDegrees(Math.atan(tanA));
        Log.d("Angle", angleA+"");
        // Snaps the angle to 30-degree steps before mapping the quadrant, so a 40-degree angle
        // becomes round(1.33)*30 = 30. Hours therefore come out whole, and minutes come out as
        // multiples of 5.
        angleA = Math.round(angleA/30)*30;
        Log.d("Angle", angleA+"--Round");

        if(radius - distance <= touchArea) {
            float mRate = angleA/360;
            if(touchX-centerX >= 0 && touchY >= radius ) {
                mRate = (90-angleA+90)/360;
            } else if(touchX-centerX<0 && touchY >= radius ) {
                mRate = (180+angleA)/360;
            } else if(touchX-centerX<0 && touchY < radius ) {
                mRate = (90-angleA+270)/360;
            }

            if(isHourSet()) {
                mHour = (int)(12*mRate);
                Log.d("Hour","click-->"+is24HourType()+"hour:"+mHour);
                if(mHour < 12 && is24HourType())
                    mHour += 12;
                if(is24HourType()) {
                    mHour%=24;
                } else {
                    mHour%=12;
                }
                invalidate();
            } else if (isMinuteSet()){
                mMinute = (int)(60*mRate);
                // %60 turns a full turn (60) into 0. Rounding to the nearest 5 then maps, for
                // example, 29 to round(5.8)*5 = 30.
                mMinute = mMinute%60;
                Log.d("Minute",mMinute+"--"+Math.round(mMinute/5.0));
                mMinute = ((int)Math.round(mMinute/5.0))*5;
                Log.d("Minute",""+mMinute);
                invalidate();
            }
        }
    }

    /**
     * No range check is done; the value is only used to rotate the hand on the next draw.
     */
    public void setHour(int hour) {
        this.mHour = hour;
        invalidate();
    }

    public void setMinute(int minute) {
        this.mMinute = minute;
        invalidate();
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }

    public void set24HourType() {
        currentHourType = _24_hour_type;
    }

    public void set12HourType() {
        currentHourType = _12_hour_type;
    }

    public boolean is24HourType() {
        return currentHourType == _24_hour_type;
    }
}
