/*
 * Adds tap handling to the timeline rows: each row opens the reminder of its row's type in the
 * detail screen. The listener is set again on every getView call, recycled rows included, so a
 * reused row opens the reminder it now shows.
 */
package com.zaltano.beautyclock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltano.beautyclock.AlarmDetailActivity;
import com.zaltano.beautyclock.bean.BNTimeLineItem;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;

import java.util.List;

/**
 * One row a reminder; a tap opens it in AlarmDetailActivity, which closes back to this list.
 */
public class MineListAdapter extends TimeLineAdapter {

    public MineListAdapter(Context context, List<BNTimeLineItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only the type is captured. The reminder is read from the database at tap time, so the
        // detail screen gets the row as stored at that moment, not as it was when the row was
        // bound.
        final String type = getItem(position).getType();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlarmDetailActivity.class);
                intent.putExtra(IntentExtras.ALARM_ITEM, AlarmDatabase.getInstance().getAlarmByType(type));
                intent.putExtra(IntentExtras.FROM_ALARM_MINE, true);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
