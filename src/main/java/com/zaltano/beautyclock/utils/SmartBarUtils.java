package com.zaltano.beautyclock.utils;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * SmartBar devices add hasSmartBar() to android.os.Build and a back icon setter to ActionBar;
 * both are looked up by reflection, so other devices simply have no SmartBar.
 */
public class SmartBarUtils {

	public static boolean hasSmartBar() {
		try {
			return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
		} catch (Exception e) {
			return false;
		}
	}

	public static void setBackIcon(ActionBar actionBar, Drawable backIcon) {
		try {
			ActionBar.class.getMethod("setBackButtonDrawable", Drawable.class).invoke(actionBar, backIcon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
