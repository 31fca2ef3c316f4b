package com.peltano.it.shennan.common.log;

/**
 * Values VERBOSE through ASSERT equal android.util.Log priorities; FATAL sits above them.
 */
public interface Level {

	public int VERBOSE = 2;
	
	public int DEBUG = 3;
	
	public int INFO = 4;
	
	public int WARN = 5;
	
	public int ERROR = 6;
	
	/** 
	 * Priority constant for the println method for assert message. 
	 * Use Log.wtf for debug fails in case of error for which there is no graceful way out 
	 * */
	public int ASSERT = 7;

	/**
	 * Priority constant for fatal messages.
	 */
	public int FATAL = 8;
}
