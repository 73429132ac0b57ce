/*
 * Screen where the user names a custom alarm. It takes the alarm item passed in the intent and, on
 * confirm, checks the text. It then gives the item a new custom type and the entered title, and
 * passes it on to the time chooser. Confirm comes either from the title bar's right button or from
 * the menu item on devices with a smart bar.
 */
package com.zaltano.beautyclock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zaltano.beautyclock.bean.BNAlarmItem;
import com.zaltano.beautyclock.consts.IntentExtras;
import com.zaltano.beautyclock.utils.SmartBarUtils;
import com.zaltano.beautyclock.views.UITitleBar;

public class AlarmCustomTitleSetActivity extends BaseActivity
{
	private UITitleBar mTitleBar;
	private EditText mAlarmTitleEdit;
	private BNAlarmItem alarmItem = new BNAlarmItem();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_custom_set);
		mTitleBar = new UITitleBar(this);
		// Without a smart bar, back and confirm sit in the title bar; otherwise confirm comes from
		// the options menu.
		if(!SmartBarUtils.hasSmartBar())
		{
			mTitleBar.setLeftIcon(R.drawable.ic_back);
			mTitleBar.setRightIcon(R.drawable.ic_sure);
		}
		mTitleBar.setTitle("设置名称");
		getSupportActionBar().setCustomView(mTitleBar);
		mAlarmTitleEdit = (EditText)findViewById(R.id.alarm_title_edit);

		alarmItem = (BNAlarmItem)getIntent().getSerializableExtra(IntentExtras.ALARM_ITEM);
		mTitleBar.setOnTitleBarClickListener(new UITitleBar.OnTitleBarClickListener()
		{
			@Override
			public void onLeftBtnClick()
			{
				finish();
			}
			@Override
			public void onRightBtnClick()
			{
				onRightBtnCliked();
			}
		});
	}

	public void onRightBtnCliked()
	{
		String title = mAlarmTitleEdit.getText().toString().trim();
		// The input is trimmed first, so text made only of spaces becomes empty and is rejected
		// with a toast.
		if(title.trim().equals(""))
		{
			Toast.makeText(self, "名称不能为空", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent intent = new Intent(self, AlarmTimeChooserActivity.class);
			// The custom type is taken at confirm time, only after the title has passed the check.
			alarmItem.setType(BNAlarmItem.getNewCustomAlarmType());
			alarmItem.setTitle(title);
			intent.putExtra(IntentExtras.ALARM_ITEM, alarmItem);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean ret = false;
		if(SmartBarUtils.hasSmartBar())
		{
			getSupportMenuInflater().inflate(R.menu.menu_sure, menu);
			ret = true;
		}
		else
		{
			ret = super.onCreateOptionsMenu(menu);
		}
		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Any exception from the confirm handler is printed and swallowed.
		try
		{
			switch (item.getItemId())
			{
				case R.id.menu_sure:
					onRightBtnCliked();
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Every menu item is reported as handled, including ids not matched above.
		return true;
	}

}
