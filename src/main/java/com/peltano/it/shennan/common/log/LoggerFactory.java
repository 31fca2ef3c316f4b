/*
 * Hands out two process-wide loggers, one for logcat and one for a log file, each built lazily on
 * first request with double-checked locking over a volatile field.
 */
package com.peltano.it.shennan.common.log;

import com.peltano.it.shennan.common.log.impl.FileLogger;
import com.peltano.it.shennan.common.log.impl.LogCatLogger;

public class LoggerFactory {

	private static volatile Logger logcat;

	private static volatile Logger fileLogger;
	
	/**
	 * The debug flag only counts on the call that builds the logger (DEBUG threshold if true, INFO
	 * if false). Later calls return the existing instance whatever flag they pass.
	 */
	public static Logger getLogCatLogger(boolean debug) {
		if (logcat == null) {
			synchronized (LoggerFactory.class) {
				if (logcat == null) {
					logcat = new LogCatLogger(debug ? Level.DEBUG : Level.INFO);
				}
			}
		}
		return logcat;
	}
	
	/**
	 * Same once-only rule as getLogCatLogger.
	 */
	public static Logger getFileLogger(boolean debug) {
		if (fileLogger == null) {
			synchronized (LoggerFactory.class) {
				if (fileLogger == null) {
					fileLogger = new FileLogger(debug ? Level.DEBUG : Level.INFO);
				}
			}
		}
		return fileLogger;
	}
}
