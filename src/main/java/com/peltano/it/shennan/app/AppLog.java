/*
 * Static logging facade that sends level-tagged messages, printf-formatted when arguments are
 * given, to log4j loggers named by tag. The static initialiser configures log4j once to write to
 * both a root.log file under DirManager.LOG_DIR and logcat. Messages below INFO are dropped unless
 * App.DEBUG_ENABLED is set.
 */
package com.peltano.it.shennan.app;

import android.util.Log;

import com.peltano.it.shennan.common.util.DirManager;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AppLog 
{
    private static final String DEFAULT_FILE_NAME = "root.log";
    
    static {
        // Runs on first use of AppLog, so configuration is in place before any message is logged.
        configLog4j();
    }
    private static void configLog4j() {
        final LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setFileName( String.format("%s%s%s", DirManager.LOG_DIR, File.separator, DEFAULT_FILE_NAME) );
        Level aLevel = Level.INFO;
        if(App.DEBUG_ENABLED) {
            aLevel = Level.ALL;
        }
        logConfigurator.setRootLevel(aLevel);
        // Caps loggers under org.apache at ERROR, independent of the root level.
        logConfigurator.setLevel("org.apache", Level.ERROR);
        logConfigurator.setUseFileAppender(true);
        logConfigurator.setUseLogCatAppender(true);
        logConfigurator.configure();
    }
    
    public static void v(String tag, String aMsg, Object... args)
    {
        doLog(Log.VERBOSE, tag, aMsg, args);
    }
    
    public static void d(String tag, String aMsg, Object... args)
    {
        doLog(Log.DEBUG, tag, aMsg, args);
    }
    public static void i(String tag, String aMsg, Object... args)
    {
        doLog(Log.INFO, tag, aMsg, args);
    }
    public static void w(String tag, String aMsg, Object... args)
    {
        doLog(Log.WARN, tag, aMsg, args);
    }
    public static void e(String tag, String aMsg, Object... args)
    {
        doLog(Log.ERROR, tag, aMsg, args);
    }
    public static void a(String tag, String aMsg, Object... args)
    {
        doLog(Log.ASSERT, tag, aMsg, args);
    }
    
    public static void printStackTrace(String tag, Throwable e) {
        // Level 8 lies above Log.ASSERT, so doLog treats it as a private code and logs the message
        // as fatal; the stack trace itself goes through Throwable.printStackTrace, not log4j, so
        // it never reaches root.log.
        doLog(8, tag, e.getMessage());
        e.printStackTrace();
    }
    
    private static void doLog(int level, String tag, String aMsg, Object... args) {
        if(!App.DEBUG_ENABLED && level < Log.INFO) { return; }        
        String msgContent = aMsg;
        // Formatting happens only when arguments are passed, so a message such as 50% done with no
        // arguments is logged unchanged instead of being parsed as a format string.
        if(null != args && args.length > 0) {
            msgContent = String.format(aMsg, args);
        }
        switch(level) {
            case Log.VERBOSE:
                // VERBOSE and DEBUG both map to log4j debug.
                Logger.getLogger(tag).debug(msgContent);
                break;
            case Log.DEBUG:
                Logger.getLogger(tag).debug(msgContent);
                break;
            case Log.ERROR:
                Logger.getLogger(tag).error(msgContent);
                break;
            case Log.ASSERT:
            case 8: //printStackTrace
                Logger.getLogger(tag).fatal(msgContent);
                break;
            case Log.WARN:
                Logger.getLogger(tag).warn(msgContent);
                break;
            case Log.INFO:
                Logger.getLogger(tag).info(msgContent);
                break;
            // Unknown level codes are dropped silently.
            default: 
                break;
        }
    }
}
