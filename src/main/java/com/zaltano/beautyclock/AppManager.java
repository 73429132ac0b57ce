/*
 * Holds process-wide app state behind a lazily created singleton: the activity that last
 * registered itself (BaseActivity sets it in onCreate and onResume), a shared static Handler, and
 * the "Config" preferences opened through that activity.
 */
package com.zaltano.beautyclock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

/**
 * 处理GlobalContext的操作类
 *
 */
public class AppManager {
	private static AppManager instance;
	private static SharedPreferences config;
	private static Handler globalHandler = new Handler();

	private Activity currentActivity;

	/**
	 * 获取AppManager实例
	 */
	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	private AppManager() {
	}

    /**
     * 获取SharePreferences
     */
    public SharedPreferences getSharePreferences(){
        // Requires setCurrentActivity to have run first; the preferences are reopened from the
        // current activity on every call.
        config = currentActivity().getSharedPreferences("Config", Context.MODE_PRIVATE);
        return config;
    }


	/**
	 * 获取全局Handler
	 */
	public static Handler getGlobalHandler(){
	    return globalHandler;
	}

    public Activity currentActivity(){
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity){
        this.currentActivity = activity;
    }

	/**
	 * 退出系统
	 */
	public void AppExit(Context context) {
		try {
			// The context argument is not used; the process ends via System.exit with status 0.
			System.exit(0);
		} catch (Exception e) {

		}
	}
}
