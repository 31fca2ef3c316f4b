/*
 * Writes log messages to a file through log4j, configured once in a static block when the class
 * loads, so every instance shares one underlying logger and file. log hands each call to the
 * inherited logging method. doLog formats tag and message and maps each priority onto a log4j
 * call.
 */
package com.peltano.it.shennan.common.log.impl;

import com.peltano.it.shennan.common.log.Level;
import com.peltano.it.shennan.common.util.DirManager;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

public class FileLogger extends BaseLogger implements com.peltano.it.shennan.common.log.Logger {

	private static final String TAG = "FileLogger";
	private static final String DEFAULT_FILE_NAME = "root.log";
	private static final String MSG_FORMAT = "%s-%s";
	
	private static org.apache.log4j.Logger gLogger;
	
	public FileLogger(int level) {
		super(level);
	}

	@Override
	public void setLevel(int level) {
		_level = level;
	}
	
	@Override
	public void log(int level, String tag, String msg, Object... args) {
		logging(level, tag, msg, args);
	}
	
	@Override
	public void printStackTrace(Throwable e) {
		// Stack traces go out at FATAL, which doLog sends to log4j's fatal call.
		log(Level.FATAL, TAG, getStackTraceString(e));
	}

	@Override
	protected void doLog(int priority, String tag, String msg) {
		// For example, tag "Net" and msg "timeout" become "Net-timeout".
		String message = String.format(MSG_FORMAT, tag, msg);
		switch (priority) {
		// ASSERT and any priority outside the listed constants write nothing. VERBOSE is written
		// at log4j's debug level.
		case Level.ASSERT:
			break;
		case Level.DEBUG:
			gLogger.debug(message);
			break;
		case Level.ERROR:
			gLogger.error(message);
			break;
		case Level.INFO:
			gLogger.info(message);
			break;
		case Level.VERBOSE:
			gLogger.debug(message);
			break;
		case Level.WARN:
			gLogger.warn(message);
			break;
		case Level.FATAL:
			gLogger.fatal(message);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Points log4j at root.log inside DirManager.LOG_DIR and limits the org.apache loggers to
	 * ERROR and above. The logcat appender is off, so file output is not echoed to logcat. gLogger
	 * is then fetched by the configurator's class.
	 */
	private static void configLog() {
			final LogConfigurator logConfigurator = new LogConfigurator();

			logConfigurator.setFileName(new StringBuilder(DirManager.LOG_DIR)
					.append(File.separator).append(DEFAULT_FILE_NAME).toString());
			// Root lets every level through; the logger's own _level decides what is written.
			logConfigurator.setRootLevel(org.apache.log4j.Level.ALL);
			logConfigurator.setLevel("org.apache", org.apache.log4j.Level.ERROR);
			logConfigurator.setUseLogCatAppender(false);

			logConfigurator.configure();
			
			gLogger = org.apache.log4j.Logger.getLogger(logConfigurator
					.getClass());
	}
	
	static {
		// Runs once when the class loads, before any instance exists, so gLogger is set before
		// doLog can use it.
		configLog();
	}
}
