/*
 * A base for loggers that keeps one threshold level, set at construction and changed by setLevel;
 * logging checks it before any formatting, and subclasses only implement doLog to decide where
 * text goes.
 */
package com.peltano.it.shennan.common.log.impl;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Drops messages below the level and hands the rest, formatted with their arguments, to doLog.
 */
public abstract class BaseLogger {
    protected int _level;

    public BaseLogger(int level) {
        _level = level;
    }

    public void setLevel(int level) {
        _level = level;
    }

    protected void logging(int level, String tag, String msg, Object... args) {
        if (level < _level) {
            return;
        }
        // With no args, msg is passed on as is, so a literal percent sign in a plain message is
        // never parsed as a format pattern.
        String content = (args != null && args.length > 0) ? String.format(msg, args) : msg;
        doLog(level, tag, content);
    }

    protected abstract void doLog(int priority, String tag, String msg);

    protected static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }
        // A null throwable gives an empty string, so callers can append the result without a null
        // check.
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
