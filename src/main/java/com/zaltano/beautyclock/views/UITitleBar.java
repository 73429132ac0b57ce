/*
 * Title bar with a left and a right clickable area, each holding an icon, plus a title and a left
 * caption. A click on either left child goes to onLeftBtnClick and a click on either right child
 * goes to onRightBtnClick of the single registered OnTitleBarClickListener. When the bar is built
 * from XML, the layout is inflated first, and then the title and icons are read from the
 * UITitleBar styleable attributes.
 */
package com.zaltano.beautyclock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltano.beautyclock.R;

public class UITitleBar extends RelativeLayout {
    private View mLeftView;
    private View mRightView;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private TextView mLeftText;
    private TextView mTitle;

    private OnTitleBarClickListener listener;

    public UITitleBar(Context context) {
        super(context);
        initWidgets();
    }

    public UITitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets();
        // Must come after initWidgets because getAttrs writes into the inflated children. The
        // one-argument constructor reads no attributes.
        getAttrs(context, attrs);
    }

    /**
     * Reads index 0 as the title string and indexes 1 and 2 as the left and right icon resource
     * ids, with 0 when an icon is absent. The values are copied out before recycle releases the
     * TypedArray. Any exception is printed and skips the updates that remain.
     */
    public void getAttrs(Context context, AttributeSet attrs) {
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UITitleBar);
            String title = ta.getString(0);
            int leftIcon = ta.getResourceId(1, 0);
            int rightIcon = ta.getResourceId(2, 0);

            ta.recycle();

            mLeftIcon.setImageResource(leftIcon);
            mRightIcon.setImageResource(rightIcon);
            mTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initWidgets() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_titlebar, this);
        mLeftView = findViewById(R.id.left_view);
        mRightView = findViewById(R.id.right_view);
        mLeftIcon = (ImageView) findViewById(R.id.left_icon);
        mRightIcon = (ImageView) findViewById(R.id.right_icon);
        mLeftText = (TextView) findViewById(R.id.left_text);
        mTitle = (TextView) findViewById(R.id.title);

        // mLeftText gets no listener, so only the icons and the two container views react to taps.
        mLeftIcon.setOnClickListener(onClickListener);
        mLeftView.setOnClickListener(onClickListener);
        mRightIcon.setOnClickListener(onClickListener);
        mRightView.setOnClickListener(onClickListener);
    }


    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置标题文本信息
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setLeftIcon(int resId) {
        mLeftIcon.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
    }

    public void setLeftViewVisibility(int visible) {
        mLeftView.setVisibility(visible);
    }

    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // When no listener is set, clicks are ignored.
            switch (v.getId()) {
                case R.id.left_icon:
                case R.id.left_view:
                    if (listener != null) listener.onLeftBtnClick();
                    break;
                case R.id.right_icon:
                case R.id.right_view:
                    if (listener != null) listener.onRightBtnClick();
                    break;
            }
        }
    };

    public interface OnTitleBarClickListener {
        public void onLeftBtnClick();

        public void onRightBtnClick();
    }
}
