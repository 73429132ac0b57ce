/*
 * Pairs acquire with release over one static lock. A second acquire while it is held does nothing,
 * and release clears the field so that the next acquire makes a new lock.
 */
package com.zaltano.beautyclock.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * The one wake lock that keeps the device awake while a reminder rings.
 */
public class AlarmAlertWakeLock {
	private static PowerManager.WakeLock sCpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "beautyclock:alarm");
		// No timeout is given, so the lock is held until releaseCpuLock.
		sCpuWakeLock.acquire();
	}

	public static void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			sCpuWakeLock.release();
			sCpuWakeLock = null;
		}
	}
}
