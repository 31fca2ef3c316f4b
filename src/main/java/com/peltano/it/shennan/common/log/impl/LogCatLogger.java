/*
 * Sends log messages to Android logcat: each call passes through the inherited logging method, and
 * doLog writes with Log.println under the given tag.
 */
package com.peltano.it.shennan.common.log.impl;

import android.util.Log;

public class LogCatLogger extends BaseLogger implements com.peltano.it.shennan.common.log.Logger {

	private static final String TAG = "LogCatLogger";
	
	public LogCatLogger(int level) {
		super(level);
	}
	
	@Override
	public void log(int level, String tag, String msg, Object... args) {
		logging(level, tag, msg, args);
	}
	
	@Override
	public void printStackTrace(Throwable e) {
		// Stack traces go out at Android's ERROR priority, which has the same value as
		// Level.ERROR.
		log(Log.ERROR, TAG, getStackTraceString(e));
	}

	@Override
	protected void doLog(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}

}
