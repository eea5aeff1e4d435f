package com.draritro.jglory.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Class that wraps android.util.Log. Multi-line messages are split into
 * separate log lines, and logs below a min priority are filtered out.
 */
public final class Log {
	/** The tag content */
	private static String tag = null;

	/** Lock object. */
	private static final Object lock = new Object();

	/**
	 * One object to pattern them all...
	 */
	private static final Pattern newlinePattern = Pattern
			.compile("\r\n|\r|\n");

	/**
	 * Logs at ERROR priority with an empty tag. The static block below reroutes System.err here
	 * when Log is first loaded; systemErr keeps the previous stream.
	 */
	public static final PrintStream androidErrStream = new AndroidPrintStream(
			android.util.Log.ERROR, "");
	public static final PrintStream systemErr = System.err;
	static {
		// Redirect the error output to logcat
		if (System.err != androidErrStream) {
			System.setErr(androidErrStream);
		}
	}

	/**
	 * The min priority.
	 */
	private static int minPriority = -1;

	/**
	 * Send a debug log message.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 * @return the int
	 */
	public static int d(String tag, String msg) {
		return println(android.util.Log.DEBUG, tag, msg);
	}

	/**
	 * Send an error log message.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 * @return the int
	 */
	public static int e(String tag, String msg) {
		return println(android.util.Log.ERROR, tag, msg);
	}

	/**
	 * Low-level logging call.
	 * 
	 * @param priority
	 *            The priority/type of this log message
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @return sum of the results of android.util.Log.println for all parts
	 */
	public static int println(int priority, String tag, String msg) {
		int result = 0;
		// minPriority starts at -1, so every priority passes; a null or empty msg logs nothing and
		// returns 0.
		if (priority >= minPriority && !TextUtils.isEmpty(msg)) {
			final String baseTag;
			final String addMessageFormat;
			// "\r\n" is tried before a lone "\r", so "a\r\nb" splits into "a" and "b".
			final String[] parts = newlinePattern.split(msg);
			// With no context tag, or a matching one, the caller's tag is used. With no caller
			// tag, the context tag is used. Otherwise the context tag wins and the caller's tag is
			// prefixed to each line, e.g. "[Net]timeout".
			if (TextUtils.isEmpty(Log.tag) || Log.tag.equals(tag)) {
				baseTag = tag;
				addMessageFormat = null;
			} else {
				if (TextUtils.isEmpty(tag) && !TextUtils.isEmpty(Log.tag)) {
					// no tag given for this call but in the context
					baseTag = Log.tag;
					addMessageFormat = null;
				} else {
					baseTag = Log.tag;
					addMessageFormat = "[%s]%s";
				}
			}

			if (TextUtils.isEmpty(addMessageFormat)) {
				for (final String part : parts) {
					result += android.util.Log.println(priority, baseTag, part);
				}
			} else {
				for (final String part : parts) {
					result += android.util.Log.println(priority, baseTag,
							String.format(addMessageFormat, tag, part));
				}
			}
		} // else logging not active
		return result;
	}

	/**
	 * A null tag is rejected up front; an empty tag lets Log.println fall back to the context tag.
	 */
	static class AndroidPrintStream extends LoggingPrintStream {
		private final int priority;
		private final String tag;

		public AndroidPrintStream(int priority, String tag) {
			if (tag == null)
				throw new NullPointerException("tag");
			this.priority = priority;
			this.tag = tag;
		}

		@Override
		protected void log(String msg) {
			Log.println(this.priority, this.tag, msg);
		}
	}

	static abstract class LoggingPrintStream extends PrintStream {
		private final StringBuilder buffer;
		private final Formatter formatter;

		protected LoggingPrintStream() {
			// Every write overload below drops its bytes, so this stream is never reached; only
			// text sent through print, format or append is logged.
			super(new OutputStream() {
				@Override
				public void write(int oneByte) throws IOException {
					throw new AssertionError();
				}
			});
			this.buffer = new StringBuilder();
			// Formatter output lands in the same buffer, so format is split into lines just like
			// print.
			this.formatter = new Formatter(this.buffer, null);
		}

		protected abstract void log(String pMessage);

		@Override
		public synchronized void flush() {
			this.flush(true);
		}

		/**
		 * With pAll false, only complete lines are logged and the tail is kept: "ab\ncd" logs "ab"
		 * and leaves "cd". With pAll true, the tail is logged too and the buffer is emptied.
		 */
		private void flush(final boolean pAll) {
			final int length = this.buffer.length();
			int startIndex = 0;
			int newlineIndex;
			while ((startIndex < length)
					&& ((newlineIndex = this.buffer.indexOf("\n", startIndex)) != -1)) {
				this.log(this.buffer.substring(startIndex, newlineIndex));
				startIndex = newlineIndex + 1;
			}
			if (pAll) {
				if (startIndex < length)
					this.log(this.buffer.substring(startIndex));
				this.buffer.setLength(0);
			} else {
				this.buffer.delete(0, startIndex);
			}
		}

		@Override
		public void write(int oneByte) {
		}

		@Override
		public void write(byte[] buffer) {
		}

		@Override
		public void write(byte[] buffer, int byteOffset, int byteCount) {
		}

		@Override
		public boolean checkError() {
			// Errors are never recorded, so this always reports none.
			return false;
		}

		@Override
		protected void setError() {
		}

		@Override
		public void close() {
		}

		@Override
		public PrintStream format(String format, Object... args) {
			return format(Locale.getDefault(), format, args);
		}

		@Override
		public PrintStream printf(String format, Object... args) {
			return format(format, args);
		}

		@Override
		public PrintStream printf(Locale l, String format, Object... args) {
			return format(l, format, args);
		}

		@Override
		public synchronized PrintStream format(Locale l, String format,
				Object... args) {
			if (format == null)
				throw new NullPointerException("format");
			this.formatter.format(l, format, args);
			this.flush(false);
			return this;
		}

		@Override
		public synchronized void print(char[] charArray) {
			this.buffer.append(charArray);
			this.flush(false);
		}

		@Override
		public synchronized void print(char c) {
			this.buffer.append(c);
			// A single char flushes only when it ends a line.
			if (c == '\n')
				this.flush(false);
		}

		@Override
		public synchronized void print(double d) {
			// Numbers and booleans carry no newline, so they wait in the buffer for the next line
			// break or flush.
			this.buffer.append(d);
		}

		@Override
		public synchronized void print(float f) {
			this.buffer.append(f);
		}

		@Override
		public synchronized void print(int i) {
			this.buffer.append(i);
		}

		@Override
		public synchronized void print(long l) {
			this.buffer.append(l);
		}

		@Override
		public synchronized void print(Object obj) {
			this.buffer.append(obj);
			this.flush(false);
		}

		@Override
		public synchronized void print(String str) {
			this.buffer.append(str);
			this.flush(false);
		}

		@Override
		public synchronized void print(boolean b) {
			this.buffer.append(b);
		}

		@Override
		public synchronized void println() {
			this.flush(true);
		}

		@Override
		public synchronized void println(char[] charArray) {
			this.buffer.append(charArray);
			this.flush(true);
		}

		@Override
		public synchronized void println(char c) {
			this.buffer.append(c);
			this.flush(true);
		}

		@Override
		public synchronized void println(double d) {
			this.buffer.append(d);
			this.flush(true);
		}

		@Override
		public synchronized void println(float f) {
			this.buffer.append(f);
			this.flush(true);
		}

		@Override
		public synchronized void println(int i) {
			this.buffer.append(i);
			this.flush(true);
		}

		@Override
		public synchronized void println(long l) {
			this.buffer.append(l);
			this.flush(true);
		}

		@Override
		public synchronized void println(Object obj) {
			this.buffer.append(obj);
			this.flush(true);
		}

		@Override
		public synchronized void println(String str) {
			// When the buffer is empty, str is split directly without copying. A trailing newline
			// yields no empty last line. A null str goes through the buffer, which logs "null".
			if (this.buffer.length() == 0 && str != null) {
				final int length = str.length();
				int startIndex = 0;
				int newlineIndex;
				while ((startIndex < length)
						&& ((newlineIndex = str.indexOf('\n', startIndex)) != -1)) {
					this.log(str.substring(startIndex, newlineIndex));
					startIndex = newlineIndex + 1;
				}
				if (startIndex < length)
					this.log(str.substring(startIndex));
			} else {
				this.buffer.append(str);
				this.flush(true);
			}
		}

		@Override
		public synchronized void println(boolean b) {
			this.buffer.append(b);
			this.flush(true);
		}

		@Override
		public synchronized PrintStream append(char c) {
			this.print(c);
			return this;
		}

		@Override
		public synchronized PrintStream append(CharSequence pCharSequence) {
			this.buffer.append(pCharSequence);
			this.flush(false);
			return this;
		}

		@Override
		public synchronized PrintStream append(CharSequence pCharSequence,
				int pStart, int pEnd) {
			this.buffer.append(pCharSequence, pStart, pEnd);
			this.flush(false);
			return this;
		}

	}
}
