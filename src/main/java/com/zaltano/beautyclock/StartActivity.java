/*
 * Splash screen: shows the start layout with the action bar hidden and, one second later, opens
 * the week list and finishes itself.
 */
package com.zaltano.beautyclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zaltano.beautyclock.utils.SmartBarUtils;

public class StartActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		getSupportActionBar().hide();

		// The activity serves as the token for this post on the shared global handler, so
		// onDestroy removes only this callback; the target time is 1000 ms from now on the uptime
		// clock.
		AppManager.getGlobalHandler().postAtTime(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(BeautyClock.getInstance(), AlarmWeekListActivity.class);
				StartActivity.this.startActivity(intent);
				StartActivity.this.finish();
			}
		}, this, SystemClock.uptimeMillis() + 1000);

		if(SmartBarUtils.hasSmartBar()){
			SmartBarUtils.setBackIcon(getActionBar(), getResources().getDrawable(R.drawable.ic_back));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving or recreating the splash drops its pending jump to the week list.
		AppManager.getGlobalHandler().removeCallbacksAndMessages(this);
	}

}
