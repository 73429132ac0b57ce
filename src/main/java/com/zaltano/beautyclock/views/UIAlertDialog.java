/*
 * Shows a two-button confirmation dialog with a message, using a fixed layout and style. Each
 * constructor sets the content view and then calls initWidgets, which finds the message and both
 * buttons and routes their clicks to the optional listener. The setters return the dialog so the
 * texts and listener can be chained. Button clicks only notify the listener; they do not dismiss
 * the dialog.
 */
package com.zaltano.beautyclock.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltano.beautyclock.R;

public class UIAlertDialog extends Dialog {

    private TextView mDialogMessage;
    private Button mPositiveBtn;
    private Button mNegativeBtn;

    private OnDialogBtnClickListener listener;

    /**
     * setContentView must come before initWidgets, because its findViewById calls search this
     * content view.
     */
    public UIAlertDialog(Context context,String msg) {
        super(context, R.style.dialog_style);

        setContentView(R.layout.wideget_alert_dialog);

        initWidgets(msg);
    }

    public UIAlertDialog(Context context,int msgResId) {
        super(context, R.style.dialog_style);

        setContentView(R.layout.wideget_alert_dialog);

        // Resolves the resource id here because initWidgets takes plain text.
        String msg = context.getResources().getString(msgResId);

        initWidgets(msg);
    }

    public UIAlertDialog(Context context) {
        // Delegates to the String constructor, which already runs initWidgets. The second call
        // below finds the same views again and replaces the click listeners with equivalent ones.
        this(context,"");

        initWidgets("");
    }

    public void initWidgets(String msg) {
        mDialogMessage = (TextView) findViewById(R.id.dialog_message);
        mPositiveBtn = (Button) findViewById(R.id.ok_btn);
        mNegativeBtn = (Button) findViewById(R.id.cancel_btn);

        mDialogMessage.setText(msg);

        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, a tap on either button does nothing.
                if(listener != null) {
                    listener.onPositiveBtnClicked();
                }
            }
        });

        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onNegativeBtnClicked();
                }
            }
        });
    }


    /**
     * Every setter assumes initWidgets has already run, which each constructor guarantees.
     */
    public UIAlertDialog setMessage(String msg) {
        mDialogMessage.setText(msg);
        return this;
    }

    public UIAlertDialog setMessage(int msgResId) {
        mDialogMessage.setText(msgResId);
        return this;
    }

    public UIAlertDialog setPositiveBtnText(String btnDesc) {
        mPositiveBtn.setText(btnDesc);
        return this;
    }

    public UIAlertDialog setPositiveBtnText(int btnDescResID) {
        mPositiveBtn.setText(btnDescResID);
        return this;
    }

    public UIAlertDialog setNegativeBtnText(String btnDesc) {
        mNegativeBtn.setText(btnDesc);
        return this;
    }

    public UIAlertDialog setNegativeBtnText(int btnDescResID) {
        mNegativeBtn.setText(btnDescResID);
        return this;
    }

    public UIAlertDialog setOnDialogBtnClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Called on button taps; the dialog stays open unless the implementer dismisses it.
     */
    public static interface OnDialogBtnClickListener{
        public void onPositiveBtnClicked();
        public void onNegativeBtnClicked();
    }
}
