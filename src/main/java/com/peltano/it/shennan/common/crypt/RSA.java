/*
 * Loads the native library rsaencrypt when the class initializes and passes each encrypt call, one
 * at a time, to its native function.
 */
package com.peltano.it.shennan.common.crypt;

/**
 * 加密
 */
public class RSA {
	
	static{ // 加载本地加密库
		System.loadLibrary("rsaencrypt");  
	}
	
	/**
	 * 转jni包加密
	 */
	public static synchronized String encrypt(String password){
		
		return rsaencrypt(password);
	}
	
	private static native String rsaencrypt(String password);
}
