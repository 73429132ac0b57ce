/*
 * Serves a held list of timeline rows to a list view. Count and items come straight from that
 * list, and an item's id is its position. Each row view is built once for its view type and
 * refilled whenever it is reused. The list is kept by reference, so changes to it show once the
 * view is told the data changed.
 */
package com.zaltano.beautyclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltano.beautyclock.bean.BNTimeLineItem;
import com.zaltano.beautyclock.views.UITimeLineItem;

import java.util.List;

/**
 * One UITimeLineItem a row, the rows alternating left and right.
 */
public class TimeLineAdapter extends BaseAdapter {
    protected Context context;
    private List<BNTimeLineItem> items;

    public TimeLineAdapter(Context context, List<BNTimeLineItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BNTimeLineItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Left and right rows are two view types, so a recycled row always faces the right way.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are type 0 and odd positions type 1; for example, position 5 gives 1.
        return position % 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UITimeLineItem view = (UITimeLineItem) convertView;
        // The widgets are laid out only when a row is first built, for its position's type. A
        // recycled row keeps that layout, which fits, because the list view only hands back a row
        // of the same view type.
        if (view == null) {
            view = new UITimeLineItem(context);
            view.initWidgets(getItemViewType(position));
        }
        // This runs on every call, so new and reused rows alike show the current item.
        view.fillData(getItem(position));
        return view;
    }
}
