/*
 * Grid of alarm types to pick from when adding an alarm. onCreate builds one map per entry from
 * the AlarmType arrays and shows them through AlarmGridAdapter, which swaps in a highlighted icon
 * for the tapped cell. A tap records the position, redraws the grid, and at once opens the next
 * step with the stored alarm of that type. The last cell leads to the custom-name screen, and
 * every other cell leads to the time chooser.
 */
package com.zaltano.beautyclock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.consts.AlarmType;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.db.sqlite.AlarmDatabase;
import com.zaltano.beautyclock.utils.SmartBarUtils;
import com.zaltano.beautyclock.views.UITitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmChooserActivity extends BaseActivity
{
	private GridView mGridView;
	private UITitleBar mTitleBar;
	/**
	 * -1 means nothing has been tapped yet, so no cell is highlighted.
	 */
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_chooser);
		mTitleBar = new UITitleBar(this);
		if(!SmartBarUtils.hasSmartBar())
		{
			mTitleBar.setLeftIcon(R.drawable.ic_back);
		}
		mTitleBar.setTitle("选择项目");
		getSupportActionBar().setCustomView(mTitleBar);
		mGridView = (GridView) findViewById(R.id.alarm_set_gridview);
		// The count follows the icon array while titles come from the type array at the same
		// index, so both arrays must line up entry for entry.
		for(int i=0;i<AlarmType.getAlarmSetIconArray().size();i++)
		{
			String alarmType = AlarmType.getAlarmTypeArray().get(i);
			String alarmTitle = AlarmType.getAlarmTitle(alarmType);
			int resId = AlarmType.getAlarmSetIconArray().get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("AlarmIcon", resId);
			map.put("AlarmName", alarmTitle);
			map.put("AlarmSelected", 0);
			item.add(map);
		}
		mTitleBar.setOnTitleBarClickListener(new UITitleBar.OnTitleBarClickListener()
		{

			@Override
			public void onRightBtnClick()
			{

			}

			@Override
			public void onLeftBtnClick()
			{
				finish();
				// Plays the slide-out animation as this screen closes.
				overridePendingTransition(0, R.anim.slide_out_from_bottom);
			}
		});
		final AlarmGridAdapter simpleAdapter = new AlarmGridAdapter(this, item, R.layout.griditem_alarm_set,
				new String[] { "AlarmIcon", "AlarmName" },
				new int[] { R.id.alarm_icon, R.id.alarm_name });
		mGridView.setAdapter(simpleAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectedPosition = position;
				// Redraws first so the tapped cell shows its selected icon before the next screen
				// opens.
				simpleAdapter.notifyDataSetChanged();
				sureBtnClicked();
			}
		});
	}

	public void sureBtnClicked()
	{
		Class<?> desCls = AlarmTimeChooserActivity.class;
		// The last grid cell is the custom entry; with six cells, position 5 goes to the name
		// screen and positions 0 to 4 go to the time chooser.
		if(selectedPosition == item.size()-1)
		{
			desCls = AlarmCustomTitleSetActivity.class;
		}
		String alarmType = AlarmType.getAlarmTypeByPos(selectedPosition);
		BNAlarmItem alarmItem = AlarmDatabase.getInstance().getAlarmByType(alarmType);
		Intent intent = new Intent(self, desCls);
		intent.putExtra(IntentExtras.ALARM_ITEM, alarmItem);
		startActivity(intent);
	}

	/**
	 * Created with the instance, before onCreate fills it; the adapter reads this same list.
	 */
	final ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();
	public class AlarmGridAdapter extends SimpleAdapter
	{
		public AlarmGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
		{
			super(context, data, resource, from, to);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// SimpleAdapter binds the normal icon on each call, so a recycled view drops an
			// earlier highlight and only the selected position is overridden.
			View v = super.getView(position, convertView, parent);
			if(position==selectedPosition)
			{
				ImageView alarmIcon = (ImageView)v.findViewById(R.id.alarm_icon);
				alarmIcon.setImageResource(AlarmType.getAlarmSetSelectedIconArray().get(position));
			}
			return v;
		}
	}
}
