/*
 * Sends string requests as HTTP posts through CustomHttpClient, either on the calling thread or as
 * a task on the PoolExecutor pool with an optional callback, and uploads files the same way. One
 * lazily created instance is shared by all callers. An empty URL is logged and nothing is sent.
 */
package com.peltano.it.shennan.common.protocol.impl;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.exception.AppException;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.protocol.Sender;
import com.peltano.it.shennan.common.protocol.http.CustomHttpClient;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;

import java.io.File;
import java.util.Map;

public class HttpSender implements Sender<String>{
	
	private static final String TAG = "HttpSender";
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile HttpSender instance;
	
	public static HttpSender getInstance(){
		if(instance == null){
			synchronized (HttpSender.class) {
				if(instance == null){
					instance = new HttpSender();
				}
			}
		}
		
		return instance;
	}

	@Override
	public void asyncSend(final String url, final String req) {
		asyncSend(url, req, null);
	}

	@Override
	public void asyncSend(final String url, final String req, final Callback<String> callback) {
		// With an empty URL no task is queued and the callback is never called.
		if(StringUtils.isEmpty(url)){
			AppLog.w(TAG, "url is null.", url);
		}else{
			PoolExecutor.executeAsync(new Runnable() {
				@Override
				public void run() {
					String resp = null;
					try {
						resp = doInnerHttpSend(url, req);
					} catch (AppException e) {
						AppLog.printStackTrace(TAG, e);
					} finally {
						// Once the task runs, a given callback is called even when the send threw
						// AppException, and in that case it receives null.
						if(callback != null){
							callback.doInCallback(resp);
						}
					}
				}
			});
		}
	}

	@Override
	public String send(String url, String req) throws AppException {
		String ret = null;
		if(StringUtils.isEmpty(url)){
			AppLog.w(TAG, "url is null.", url);
		}else{
			ret = doInnerHttpSend(url, req);
		}
		
		return ret;
	}
	
	private String doInnerHttpSend(String url, String req) throws AppException {
		return CustomHttpClient.post(url, req);
	}
	
	@Override
	public String sendFile(String url, File file,
			Map<String, String> entity) throws AppException {
		return CustomHttpClient.sendFile(url, file, entity);
	}

}
