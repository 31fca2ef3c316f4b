package com.peltano.it.shennan.common.protocol;

import com.peltano.it.shennan.common.exception.AppException;

import java.io.File;
import java.util.Map;

/**
 * <p>消息sender</p>
 * @param <T> 具体的实体类型（或类型列表）
 */
public interface Sender<T> {

	/**
	 * <p>同步发送一个请求</p>
	 * @param url 请求地址
	 * @param param 实体类（或List）
	 * @return 字符串结果
	 * */
	String send(String url, T param) throws AppException;
	
	/**
	 * <p>发送一个文件</p>
	 * @param url 请求地址
	 * @param file 请求文件
	 * @param params 实际参数列表
	 * @return 字符串结果
	 */
	String sendFile(String url, File file, Map<String, String> params) throws AppException;
	
	/**
	 * <p>异步发送一个请求，并指定在结果返回时response的处理</p>
	 * @param url 请求地址
	 * @param param 实体类（或List）
	 * @param response 结果处理，针对不同的子类做不同的处理
	 * */
	void asyncSend(String url, T param, Callback<T> response) throws AppException;
	
	/**
	 * <p>异步发送一个推送类请求，不指定response的实际处理</p>
	 * @param url 请求地址
	 * @param param 实体类（或List）
	 * */
	void asyncSend(String url, T param) throws AppException;
}
