/*
 * Printing a null String on Log.androidErrStream must reach the Android log as the message "null";
 * the log is cleared first so the last entry is this one.
 */
package com.draritro.jglory.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	@Test
	public void aNullLineOnTheErrorStreamIsLoggedAsNull() {
		ShadowLog.reset();
		Log.androidErrStream.println((String) null);
		List<LogItem> logs = ShadowLog.getLogs();
		assertEquals("null", logs.get(logs.size() - 1).msg);
	}
}
