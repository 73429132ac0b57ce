/*
 * Lists the user's stored reminders, one entry per alarm, and reloads them from AlarmDatabase each
 * time the screen comes to the front. The list object is handed to MineListAdapter once in
 * onCreate and then refilled in place, so the adapter keeps the same reference and only needs
 * notifyDataSetChanged.
 */
package com.zaltano.beautyclock;

import android.os.Bundle;
import android.widget.ListView;

import com.zaltano.beautyclock.adapter.MineListAdapter;
import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.bean.BNTimeLineItem;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.db.sqlite.dbinteface.DBActionListener;
import com.zaltano.beautyclock.utils.SmartBarUtils;
import com.zaltano.beautyclock.views.UITitleBar;

import java.util.ArrayList;
import java.util.List;

public class AlarmMineActivity extends BaseActivity {

    private UITitleBar mTitleBar;
    private ListView mListView;
    private List<BNTimeLineItem> mineListItems = new ArrayList<BNTimeLineItem>();
    private MineListAdapter mMineListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_mine);
        mTitleBar = new UITitleBar(this);
        if (!SmartBarUtils.hasSmartBar()) {
            mTitleBar.setLeftIcon(R.drawable.ic_back);
        }
        mTitleBar.setTitle("我的提醒");
        getSupportActionBar().setCustomView(mTitleBar);
        mListView = (ListView) findViewById(R.id.mine_listview);

        mTitleBar.setOnTitleBarClickListener(new UITitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }

            @Override
            public void onRightBtnClick() {

            }
        });

        mMineListAdapter = new MineListAdapter(this, mineListItems);
        mListView.setAdapter(mMineListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up saves and deletes made on other screens.
        AlarmDatabase.getInstance().getAlarmList(new DBActionListener() {
            @Override
            public void actionStart() {

            }

            @Override
            public void actionEnd(Object result) {
              // A result that is not a List leaves the shown entries untouched. Each alarm
              // contributes its title, its type and only its first stored time.
              if (result instanceof List) {
                    mineListItems.clear();
                    List<BNAlarmItem> alarmlist = (ArrayList<BNAlarmItem>) result;
                    for (int i = 0; i < alarmlist.size(); i++) {
                        long time = alarmlist.get(i).getTimes().get(0);
                        String title = alarmlist.get(i).getTitle();
                        String type = alarmlist.get(i).getType();
                        BNTimeLineItem item = new BNTimeLineItem(title, time, type);
                        mineListItems.add(item);
                    }
                    mMineListAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
