/*
 * Pixel sizes taken from a context's display metrics, resources and theme.
 */
package com.zaltano.beautyclock.utils;

import android.content.Context;
import android.util.TypedValue;

public class DeviceUtils {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds non-negative values to the nearest pixel: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The system's status_bar_height, or 0 where it has none.
	 */
	public static int getStatusHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * The theme's actionBarSize, or 0 where it has none.
	 */
	public static int getActionBarHeight(Context context) {
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			// Converts the attribute's unit-bearing value into whole pixels for this display.
			return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
		}
		return 0;
	}
}
