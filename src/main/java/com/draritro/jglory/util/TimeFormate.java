package com.draritro.jglory.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormate {
	public static String formatTime(int time) {
		// Takes whole seconds and shows minutes and seconds as m:ss.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("m:ss");
		return simpleDateFormat.format(new Date(time * 1000));

	}
}
