/*
 * Formats a duration in whole seconds as minutes and two-digit seconds.
 */
package com.draritro.jglory.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormate {
	public static String formatTime(int time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("m:ss");
		// UTC keeps the zone offset out; "m" is minute-of-hour, so 75 gives "1:15" but 3600 gives
		// "0:00".
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return simpleDateFormat.format(new Date(time * 1000));

	}
}
