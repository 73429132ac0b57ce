/*
 * Converts between milliseconds since midnight and the two-digit hour, minute and am/pm texts used
 * for alarm times. It also turns any object into a string, giving "" for null.
 */
package com.zaltano.beautyclock.utils;

import com.zaltano.beautyclock.consts.TimeDef;

public class StringUtils {
	public static String formatHourTime(int hourOrMinute) {
		// Pads one-digit values with a zero, so 7 becomes "07" and 12 stays "12".
		return hourOrMinute >= 10 ? "" + hourOrMinute: "0" + hourOrMinute;
	}

	public static String getFormatTime(long daytimeInMills) {
		int hour = (int)(daytimeInMills/TimeDef.AN_HOUR);
		int minute = (int)((daytimeInMills/TimeDef.A_MINUTE)%60);

		// The hour is not reduced to 12-hour form or wrapped at 24, so 13 hours 5 minutes formats
		// as "13:05 pm".
		return hour < 12 ? (formatHourTime(hour) + ":" + formatHourTime(minute) + " am"): (formatHourTime(hour) + ":" + formatHourTime(minute) + " pm");
	}

	public static int getHour(long daytimeInMills) {
		int hour = (int)(daytimeInMills/TimeDef.AN_HOUR);

		// Wraps at a day, so 25 hours gives 1. isAM below does not wrap, so the same value counts
		// as pm there.
		return hour%24;
	}

	public static int getMinute(long daytimeInMills) {
		return (int)((daytimeInMills/TimeDef.A_MINUTE)%60);
	}

	public static boolean isAM(long daytimeInMills) {
		return (int)(daytimeInMills/TimeDef.AN_HOUR) < 12;
	}

	public static String getHourText(long daytimeInMills) {
		return formatHourTime(getHour(daytimeInMills));
	}

	public static String getMinuteText(long daytimeInMills) {
		return formatHourTime(getMinute(daytimeInMills));
	}

	public static String getAMText(long daytimeInMills) {
		return isAM(daytimeInMills) ? TimeDef.AM:TimeDef.PM;
	}

	public static long convertTimeToMillis(String hourText, String minuteText) {
		int hour =Integer.parseInt(hourText);
		int minute = Integer.parseInt(minuteText);
		// For example, "08" and "30" give 8*60+30 = 510 minutes, times A_MINUTE. Non-numeric text
		// throws NumberFormatException.
		return (hour*60+minute) * TimeDef.A_MINUTE;
	}

    public static String toString(Object object) {
        try {
            // The string "null" also maps to "". A null object makes this equals call throw, and
            // the catch then returns "".
            if (object.equals("null")) {
                return "";
            } else if (object==null) {
            	return "";
            } else {
                return (object.getClass().equals(String.class)) ? (String) object
                        : object.toString();
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        return "";
    }


}
