package com.zaltano.beautyclock.consts;

/**
 * Result code 1, matched on return from the alarm time screen.
 */
public class ActivityResultCode {
	
	/**
	 * Code for alarm time set result
	 */
	public static final int ALARM_TIME_SET = 0X00000001;
}
