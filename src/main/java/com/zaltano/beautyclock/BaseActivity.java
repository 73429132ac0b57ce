/*
 * Base for the app's action-bar screens. onCreate registers the activity with AppManager and hides
 * the standard action bar parts so only a custom view shows. On newer Android versions without a
 * smart bar, it also makes the system bars translucent and pads the content below them. onResume
 * and onPause forward to two analytics agents, and isOnResume reports whether the screen is
 * between onResume and onStop.
 */
package com.zaltano.beautyclock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zaltano.beautyclock.utils.DeviceUtils;
import com.zaltano.beautyclock.utils.SmartBarUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SherlockFragmentActivity {

	private boolean isOnResume = false;

	/**
	 * Lets anonymous listeners in subclasses refer to the activity without qualifying this.
	 */
	protected Activity self = this;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		AppManager.getInstance().setCurrentActivity(this);


		ActionBar actionBar = getSupportActionBar();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		if(SmartBarUtils.hasSmartBar()){
            SmartBarUtils.setBackIcon(getActionBar(), getResources().getDrawable(R.drawable.ic_back));
		}

		// Applies from API 19 upward, because the condition is strictly greater than
		// JELLY_BEAN_MR2.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && !SmartBarUtils.hasSmartBar()) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			View rootView = getRootView(self);
			if(rootView != null) {
				// Example: with a 25 px status bar and a 48 px action bar, content starts 73 px
				// down, so it is not drawn beneath the status bar and action bar.
				rootView.setPadding(0, DeviceUtils.getStatusHeight(self) + DeviceUtils.getActionBarHeight(self), 0, 0);
			}
		}

	}

	private static View getRootView(Activity context)
	{
		return context.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Analytics failures are printed and do not interrupt the resume.
		try {
			MobclickAgent.onResume(this);
			TCAgent.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}


		isOnResume = true;
		AppManager.getInstance().setCurrentActivity(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		try {
			MobclickAgent.onPause(this);
			TCAgent.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop(){
		super.onStop();
		// Cleared in onStop rather than onPause, so a paused but still visible activity still
		// reports true.
		isOnResume = false;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	public boolean isOnResume(){
		return isOnResume;
	}

}
