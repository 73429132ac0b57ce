/*
 * Lets the user create or edit one reminder by choosing days of the week and one or more times of
 * day, then save it to AlarmDatabase or delete it. The screen starts with a single time widget.
 * Adding a time moves every time into a container of numbered rows, and removing rows down to one
 * switches back to the single widget. New or edited times come back from a picker through
 * onActivityResult and are checked for duplicates before being applied. Saving, deleting and the
 * back prompt all end in closeAlarmDetailActivity, which either finishes or returns to the weekly
 * list depending on how the screen was opened.
 */
package com.zaltano.beautyclock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.consts.ActivityResultCode;
import com.zaltano.beautyclock.consts.AlarmType;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.consts.TimeDef;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.db.sqlite.dbinteface.DBActionListener;
import com.zaltano.beautyclock.utils.SmartBarUtils;
import com.zaltano.beautyclock.utils.StringUtils;
import com.zaltano.beautyclock.views.UIAlertDialog;
import com.zaltano.beautyclock.views.UISingleTimeSet;
import com.zaltano.beautyclock.views.UITimeSet;
import com.zaltano.beautyclock.views.UITitleBar;
import com.zaltano.beautyclock.views.UIWeekManager;

import java.util.ArrayList;
import java.util.List;

public class AlarmDetailActivity extends BaseActivity {

    private UITitleBar mTitleBar;
    private UIWeekManager mWeekManager;
    private UISingleTimeSet mSingleTimeSet;
    private LinearLayout mTimeSetContainer;
    private Button mAddMoreTimeBtn;
    private ImageView mAlarmIcon;
    private TextView mAlarmTitle;
    private TextView mAlarmDesc;
    /**
     * Starts empty for a new reminder and is replaced by the deserialized item when editing.
     * saveAlarm fills it with type, days, times and title, and deleteAlarm cancels it and deletes
     * by its type.
     */
    private BNAlarmItem alarmItem = new BNAlarmItem();
    //最多允许添加10个
    private int mTimeSetSize = 0;
    /**
     * Type key of the reminder. It selects the icon and description texts and is written into
     * alarmItem on save.
     */
    private String alarmType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);
        mTitleBar = new UITitleBar(this);
        // On smart bar devices, delete and confirm come from the options menu instead (see
        // onCreateOptionsMenu), so the title bar icons are set only on other devices.
        if (!SmartBarUtils.hasSmartBar()) {
            mTitleBar.setLeftIcon(R.drawable.ic_delete);
            mTitleBar.setRightIcon(R.drawable.ic_sure);
        }
        mTitleBar.setTitle("添加提醒");
        getSupportActionBar().setCustomView(mTitleBar);
        mWeekManager = (UIWeekManager) findViewById(R.id.week_manager);
        mSingleTimeSet = (UISingleTimeSet) findViewById(R.id.single_time_set);
        mTimeSetContainer = (LinearLayout) findViewById(R.id.time_set_container);
        mAddMoreTimeBtn = (Button) findViewById(R.id.add_more_time_btn);
        mAlarmIcon = (ImageView) findViewById(R.id.alarm_icon);
        mAlarmTitle = (TextView) findViewById(R.id.alarm_title);
        mAlarmDesc = (TextView) findViewById(R.id.alarm_desc);
        // The add-more button is shown only while the multi-row container is in use;
        // addOneMoreTime shows it and removeAlarmTime hides it again.
        mAddMoreTimeBtn.setVisibility(View.GONE);

        // A type extra means a new reminder, with its first time and maybe a title read by
        // fillAlarmTime. An item extra means editing a stored reminder. With neither, the screen
        // starts untitled with an empty type.
        if (getIntent().hasExtra(IntentExtras.ALARM_TYPE)) {
            alarmType = getIntent().getStringExtra(IntentExtras.ALARM_TYPE);
            setAlarmType(alarmType);
            fillAlarmTime(getIntent());
        } else if (getIntent().hasExtra(IntentExtras.ALARM_ITEM)) {
            alarmItem = (BNAlarmItem) getIntent().getSerializableExtra(IntentExtras.ALARM_ITEM);
            fillAlarmInfo(alarmItem);
        }

        mTitleBar.setOnTitleBarClickListener(new UITitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftBtnClick() {
                alertDeleteAlarmDialog();
            }

            @Override
            public void onRightBtnClick() {
                saveAlarm();

            }
        });

        mSingleTimeSet.setOnAddBtnClickListener(new UISingleTimeSet.OnAddBtnClickListener() {
            @Override
            public void onClick() {
                // The cap of ten is checked against the row counter, which already counts the copy
                // of the single time that the first add creates.
                if (mTimeSetSize < 10) {
                    UITimeSet.performAddMore();
                } else {
                    Toast.makeText(self, "最多只能添加10个时间", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mAddMoreTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeSetSize < 10) {
                    UITimeSet.performAddMore();
                } else {
                    Toast.makeText(self, "最多只能添加10个时间", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows a stored time in the single widget by splitting it into hour, minute and AM/PM text.
     */
    public void setSingleTime(long time) {
        mSingleTimeSet.setHourText(StringUtils.getHourText(time));
        mSingleTimeSet.setMinuteText(StringUtils.getMinuteText(time));
        mSingleTimeSet.setAMText(StringUtils.getAMText(time));
    }

    /**
     * 添加时间，并设置为上次点击的时间，如果没有，则设置为默认时间
     *
     * @param time 要设置的时间，小于0时使用默认时间
     */
    public UITimeSet addOneMoreTime(long time) {
        // Switching to the row layout hides the single widget, so on the first add its time is
        // copied into row 0 before the new row. The counter therefore goes from 0 to 2 in one
        // call. Each row takes the counter value as its position, which removeAlarmTime later uses
        // as a child index.
        mTimeSetContainer.setVisibility(View.VISIBLE);
        mAddMoreTimeBtn.setVisibility(View.VISIBLE);
        mSingleTimeSet.setVisibility(View.GONE);
        if (mTimeSetSize == 0) {
            //添加第一个的时候，把默认时间添加上
            final UITimeSet mTimeSet = new UITimeSet(this, mTimeSetSize++);
            mTimeSet.setHourText(mSingleTimeSet.getHourText());
            mTimeSet.setMinuteText(mSingleTimeSet.getMinuteText());
            mTimeSet.setAMText(mSingleTimeSet.getAMText());
            mTimeSet.setOnDeleteBtnClickListener(new UITimeSet.OnDeleteBtnClickListener() {
                @Override
                public void onClick() {
                    alertRemoveAlarmTimeDialog(mTimeSet);
                }
            });
            mTimeSetContainer.addView(mTimeSet);
        }
        final UITimeSet mTimeSet = new UITimeSet(this, mTimeSetSize++);
        //添加默认时间和上次point的闹钟信息
        if (time >= 0) {
            mTimeSet.setHourText(StringUtils.getHourText(time));
            mTimeSet.setMinuteText(StringUtils.getMinuteText(time));
            mTimeSet.setAMText(StringUtils.getAMText(time));
        } else {
            // A negative time gives the default of 12:00 PM.
            mTimeSet.setHourText("12");
            mTimeSet.setMinuteText("00");
            mTimeSet.setAMText(TimeDef.PM);
        }

        mTimeSet.setOnDeleteBtnClickListener(new UITimeSet.OnDeleteBtnClickListener() {
            @Override
            public void onClick() {
                alertRemoveAlarmTimeDialog(mTimeSet);
            }
        });
        mTimeSetContainer.addView(mTimeSet);
        return mTimeSet;
    }

    public UITimeSet addOneMoreTime(String hourText, String minuteText, String amText) {
        // Same steps as the millisecond version, but it takes the picker's hour, minute and AM/PM
        // text directly; onActivityResult uses it when a new time is added.
        mTimeSetContainer.setVisibility(View.VISIBLE);
        mAddMoreTimeBtn.setVisibility(View.VISIBLE);
        mSingleTimeSet.setVisibility(View.GONE);
        if (mTimeSetSize == 0) {
            //添加第一个的时候，把默认时间添加上
            final UITimeSet mTimeSet = new UITimeSet(this, mTimeSetSize++);
            mTimeSet.setHourText(mSingleTimeSet.getHourText());
            mTimeSet.setMinuteText(mSingleTimeSet.getMinuteText());
            mTimeSet.setAMText(mSingleTimeSet.getAMText());
            mTimeSet.setOnDeleteBtnClickListener(new UITimeSet.OnDeleteBtnClickListener() {
                @Override
                public void onClick() {
                    alertRemoveAlarmTimeDialog(mTimeSet);
                }
            });
            mTimeSetContainer.addView(mTimeSet);
        }
        final UITimeSet mTimeSet = new UITimeSet(this, mTimeSetSize++);
        mTimeSet.setHourText(hourText);
        mTimeSet.setMinuteText(minuteText);
        mTimeSet.setAMText(amText);
        mTimeSet.setOnDeleteBtnClickListener(new UITimeSet.OnDeleteBtnClickListener() {
            @Override
            public void onClick() {
                alertRemoveAlarmTimeDialog(mTimeSet);
            }
        });
        mTimeSetContainer.addView(mTimeSet);
        return mTimeSet;
    }

    /**
     * 移除指定的时间设置
     *
     * @param mTimeSet
     */
    public void removeAlarmTime(final UITimeSet mTimeSet) {
        // The row is taken out only after 300 ms, so the delete animation can play first.
        mTimeSet.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alarm_delete_anim));
        AppManager.getGlobalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored position is used as a child index only while it is in range.
                // Otherwise nothing is removed and the counter stays as it is.
                if (mTimeSetContainer.getChildCount() > mTimeSet.getPosition()) {
                    mTimeSetContainer.removeViewAt(mTimeSet.getPosition());
                    mTimeSetSize--;
                    // Back at one row, the layout returns to the single widget. The last row stays
                    // in the hidden container, and saveAlarm still reads it because the counter is
                    // not zero.
                    if (mTimeSetSize <= 1) {
                        mSingleTimeSet.setVisibility(View.VISIBLE);
                        mTimeSetContainer.setVisibility(View.GONE);
                        mAddMoreTimeBtn.setVisibility(View.GONE);
                    }
                }

                // The single widget is kept in step with row 0, so it shows the right time when it
                // becomes visible again.
                UITimeSet firstTimeSet = (UITimeSet) mTimeSetContainer.getChildAt(0);
                if (firstTimeSet != null) {
                    mSingleTimeSet.setHourText(firstTimeSet.getHourText());
                    mSingleTimeSet.setMinuteText(firstTimeSet.getMinuteText());
                    mSingleTimeSet.setAMText(firstTimeSet.getAMText());
                }
                //删除后需要重新设置下标
                for (int i = 0; i < mTimeSetContainer.getChildCount(); i++) {
                    UITimeSet mTimeSetItem = (UITimeSet) mTimeSetContainer.getChildAt(i);
                    mTimeSetItem.setPosition(i);
                }

            }
        }, 300);
    }

    /**
     * 填充响应的时间
     *
     * @param data
     */
    public void fillAlarmTime(Intent data) {
        // A title in the result replaces the heading and hides the description text.
        if (data.hasExtra(IntentExtras.ALARM_TITLE)) {
            String title = data.getStringExtra(IntentExtras.ALARM_TITLE);
            mAlarmTitle.setText(title);
            mAlarmDesc.setVisibility(View.GONE);
        } else {
            mAlarmDesc.setVisibility(View.VISIBLE);
        }
        int position = data.getIntExtra(IntentExtras.ALARM_TIME_POSITION, 0);
        String hour = data.getStringExtra(IntentExtras.ALARM_HOUR);
        String minute = data.getStringExtra(IntentExtras.ALARM_MINUTE);
        String am = data.getStringExtra(IntentExtras.ALARM_AM);
        // Position 0 is written to both the single widget and row 0, since either may be the
        // visible one. A position with no matching row changes only the single widget, and only
        // when it is 0.
        if (position == 0) {
            mSingleTimeSet.setHourText(hour);
            mSingleTimeSet.setMinuteText(minute);
            mSingleTimeSet.setAMText(am);
        }
        UITimeSet mTimeSet = (UITimeSet) mTimeSetContainer.getChildAt(position);
        if (mTimeSet != null) {
            mTimeSet.setHourText(hour);
            mTimeSet.setMinuteText(minute);
            mTimeSet.setAMText(am);
        }
    }

    /**
     * 设置alarmType 数据
     *
     * @param alarmType
     */
    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
        mAlarmTitle.setText(AlarmType.getAlarmTitle(alarmType));
        mAlarmIcon.setImageResource(AlarmType.getAlarmSetIcon(alarmType));
        mAlarmDesc.setText(AlarmType.getAlarmDesc(alarmType));
    }

    public void fillAlarmInfo(BNAlarmItem alarmItem) {
        // The first stored time goes to the single widget and each later one is added as a row.
        // For example, times [a, b, c] give single = a. At i=1 the container gets a copy of a
        // (position 0) and b (position 1), and at i=2 it gets c (position 2), leaving the counter
        // at 3. An empty list leaves the widget at its layout defaults.
        int timeSize = alarmItem.getTimes().size();
        alarmType = alarmItem.getType();
        mAlarmDesc.setText(AlarmType.getAlarmDesc(alarmType));
        mAlarmTitle.setText(alarmItem.getTitle());
        mAlarmIcon.setImageResource(AlarmType.getAlarmSetIcon(alarmType));
        for (int i = 0; i < timeSize; i++) {
            final long time = alarmItem.getTimes().get(i);
            Log.d("Times",time+"");
            if (i == 0) {
                setSingleTime(time);
            } else {
                addOneMoreTime(time);
            }
        }
        mWeekManager.setWeekdayCode(alarmItem.getDaysOfWeek());
    }

    /**
     * 判断时间是否已经存在
     *
     * @param addedTime
     * @return
     */
    public boolean isTimeDuplicated(long addedTime) {
        // Starts as true, so a match with the single widget returns at once. The result becomes
        // false only after no row matches either. For example, with single 08:00 and rows 08:00
        // and 09:00, adding 09:00 returns true and 10:00 returns false. Matching compares exact
        // millisecond values.
        boolean isDuplicate = true;
        if (addedTime != mSingleTimeSet.getTimeInMillis()) {
            for (int i = 0; i < mTimeSetContainer.getChildCount(); i++) {
                UITimeSet mTimeSet = (UITimeSet) mTimeSetContainer.getChildAt(i);
                long time = mTimeSet.getTimeInMillis();
                if (addedTime == time) {
                    return isDuplicate;
                }
            }
            isDuplicate = false;
        }
        return isDuplicate;
    }

    /**
     * 保存闹钟
     */
    public void saveAlarm() {
        List<Long> times = new ArrayList<Long>();
        // A zero counter means only the single widget has been used. Otherwise the rows are read
        // in container order, and that order becomes the stored order of the times.
        if (mTimeSetSize == 0) {
            times.add(mSingleTimeSet.getTimeInMillis());
        } else {
            for (int i = 0; i < mTimeSetContainer.getChildCount(); i++) {
                UITimeSet mTimeSet = (UITimeSet) mTimeSetContainer.getChildAt(i);
                long time = mTimeSet.getTimeInMillis();
                times.add(time);
            }
        }

        alarmItem.setData(alarmType, mWeekManager.getWeekdayCode(), times);
        alarmItem.setTitle(mAlarmTitle.getText().toString());
        /**
         * 判断闹钟信息是否已经被修改过，如果没有，仅关闭使用
         */
        if (AlarmDatabase.getInstance().isAlarmInfoChanged(alarmItem)) {
            // The screen closes only in actionEnd, after the database reports that the write has
            // finished.
            AlarmDatabase.getInstance().insertOrUpdate(alarmItem, new DBActionListener() {
                @Override
                public void actionStart() {

                }

                @Override
                public void actionEnd(Object result) {
                    closeAlarmDetailActivity();
                }
            });

        } else {
            closeAlarmDetailActivity();
        }

    }

    /**
     * 删除闹钟
     */
    public void deleteAlarm() {
        // The scheduled alarm is cancelled before the stored entry is removed. The delete looks
        // the entry up by type alone, and the screen closes once the database reports back.
        alarmItem.cancelAlarm();
        AlarmDatabase.getInstance().deleteAlarm(alarmItem.getType(), new DBActionListener() {
            @Override
            public void actionStart() {

            }

            @Override
            public void actionEnd(Object result) {
                closeAlarmDetailActivity();
            }
        });
    }

    /**
     * 关闭当前的闹钟选择界面,从"我的提醒"进入时直接关闭，否则回到闹钟列表
     *
     */
    public void closeAlarmDetailActivity() {
        if (getIntent().hasExtra(IntentExtras.FROM_ALARM_MINE)){
            finish();
        }else {
            // CLEAR_TOP together with SINGLE_TOP brings an existing list activity to the front and
            // clears the activities above it, including this one, instead of stacking a new list.
            Intent intent = new Intent(this, AlarmWeekListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_and_fade_out);
        }
    }

    public void alertRemoveAlarmTimeDialog(final UITimeSet mTimeSet) {
        // A time row is removed only after the user confirms; cancelling just dismisses the
        // dialog.
        final UIAlertDialog dialog = new UIAlertDialog(self);
        dialog.setMessage(R.string.alarm_delete_time)
                .setOnDialogBtnClickListener(new UIAlertDialog.OnDialogBtnClickListener() {

                    @Override
                    public void onPositiveBtnClicked() {
                        removeAlarmTime(mTimeSet);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeBtnClicked() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 提醒是否删除闹钟
     */
    public void alertDeleteAlarmDialog() {
        final UIAlertDialog dialog = new UIAlertDialog(this);
        dialog.setMessage(R.string.alarm_delete)
                .setOnDialogBtnClickListener(new UIAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {
                        deleteAlarm();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeBtnClicked() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 提醒是否保存闹钟信息
     */
    public void alertSaveAlarmDialog() {
        final UIAlertDialog dialog = new UIAlertDialog(this);
        dialog.setMessage(R.string.alarm_save)
                .setPositiveBtnText("保存")
                .setNegativeBtnText("不保存")
                .setOnDialogBtnClickListener(new UIAlertDialog.OnDialogBtnClickListener() {

                    @Override
                    public void onPositiveBtnClicked() {
                        saveAlarm();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeBtnClicked() {
                        closeAlarmDetailActivity();
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only ALARM_TIME_SET from the time picker is handled. Position -1 means a new time is
        // added; any other position edits that row. The duplicate check runs against all current
        // times, including the row being edited.
        if (resultCode == ActivityResultCode.ALARM_TIME_SET) {
            int position = data.getIntExtra(IntentExtras.ALARM_TIME_POSITION, 0);
            String hour = data.getStringExtra(IntentExtras.ALARM_HOUR);
            String minute = data.getStringExtra(IntentExtras.ALARM_MINUTE);
            String am = data.getStringExtra(IntentExtras.ALARM_AM);
            // The compared value is built from hour and minute and matched against getTimeInMillis
            // of the single widget and of each row.
            long time = StringUtils.convertTimeToMillis(hour, minute);
            if (isTimeDuplicated(time)) {
                Toast.makeText(this, "不能设置重复时间", Toast.LENGTH_SHORT).show();
            } else if (position==-1){
                addOneMoreTime(hour,minute,am);
            }else{
                fillAlarmTime(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The prompt either saves, which then closes, or closes
        // without saving.
        alertSaveAlarmDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Delete and confirm appear in this menu only on smart bar devices, matching the title bar
        // icons that onCreate leaves unset there.
        if (SmartBarUtils.hasSmartBar()) {
            getSupportMenuInflater().inflate(R.menu.menu_detail, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is reported as handled, including ids other than the two actions.
        try {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    alertDeleteAlarmDialog();
                    break;
                case R.id.menu_sure:
                    saveAlarm();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
