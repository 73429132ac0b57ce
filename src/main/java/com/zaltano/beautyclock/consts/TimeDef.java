/*
 * Millisecond durations for time arithmetic, built from AN_HOUR = 3,600,000. A_MONTH is a fixed 28
 * days.
 */
package com.zaltano.beautyclock.consts;

public class TimeDef {
	public static final long AN_HOUR = 60 * 60 * 1000;
	public static final long A_DAY = 24 * AN_HOUR;
	public static final long A_WEEK = 7 * A_DAY;
	public static final long A_SECOND = 1000;
	public static final long A_MINUTE = 60 * A_SECOND;
	public static final long A_MONTH = 28 * A_DAY;
	
	public static final String PM = "pm";
	public static final String AM = "am";
}
