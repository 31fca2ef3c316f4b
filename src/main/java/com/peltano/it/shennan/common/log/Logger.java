/*
 * Contract that the logcat and file loggers implement: a level threshold, tagged messages with
 * arguments, and stack traces.
 */
package com.peltano.it.shennan.common.log;

public interface Logger {

	void setLevel(int level);
	
	void log(int level, String tag, String msg, Object... args);

	void printStackTrace(Throwable e);
}
