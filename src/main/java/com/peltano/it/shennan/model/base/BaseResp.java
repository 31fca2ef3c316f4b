/*
 * Generic reply envelope with a string status code, a message and a typed data payload. The
 * predicates compare the code against the constants with equals, so a null code makes every
 * predicate false. Subclasses fix the payload type by supplying alias entries to fromJson.
 * BaseManager creates instances reflectively through either constructor.
 */
package com.peltano.it.shennan.model.base;

import flexjson.JSON;

import java.util.Map;

/**
 * 网络请求返回对象
 * 
 */
public class BaseResp<T> extends BaseEntity {

    /**
     * Codes are strings, not numbers. Both "1" and "-8" count as success in isSuccess.
     */
    public static final String CODE_SUCCESS = "1";
    public static final String CODE_FAILED = "0";
    /**
     * BaseManager sets this code itself when sending raises an AppException, and
     * isNetWorkBreakDown tests it.
     */
    public static final String CODE_NETWORK_FAILED = "2";// 访问网络失败
    public static final String CODE_FAILED_NOTLOGIN = "-1";// 未登录
    public static final String CODE_FAILED_LOGINEXPIRED = "-2";// 登录已过期
    public static final String CODE_ERROR_NOTEXIST = "-3";// 信息不存在
    public static final String CODE_ERROR_DB = "-4";// 数据库操作异常
    public static final String CODE_OPTIMETOOLONG = "-5";
    public static final String CODE_LTOKENCHECKFAILED = "-6";
    public static final String CODE_RTOKENCHECKFAILED = "-7";
    public static final String CODE_SUCCESSBUTNODATA = "-8";
    public static final String CODE_FAILEDDUMPLICATED = "-9"; // 请求重复，之前已经执行过相同的请求
    
    public static final String CODE_MOREAPPENDIXACTIONREQUIRED = "-10"; //需要提供更多的客户端操作参数
    
    public static final String MESSAGE_SUCCESS = "成功";
    public static final String MESSAGE_FAILED = "失败";
    public static final String MESSAGE_EXCEPTION = "异常";

    /**
     * 错误码
     */
    private String code;
    
    /**
     * 错误消息
     */
    private String message;
    
    /**
     * 数据体
     */
    private T data;
    
    /**
     * 构造函数
     * @param code 
     * @param message 
     */
    public BaseResp(String code, String message) {
        // Used for locally built failures, so data stays null.
        super();
        this.code = code;
        this.message = message;
    }
    
    /**
     * 默认构造函数
     */
    public BaseResp() {
        super();
        // An instance built with no arguments reports success: isSuccess() is true until setCode
        // changes the code.
        this.code = CODE_SUCCESS;
        this.message = MESSAGE_SUCCESS;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public BaseResp<T> fromJson(String json, Map<String, Class> useAliasMap) {
        // Only narrows the return type; the alias map passes through unchanged.
        return (BaseResp<T>) super.fromJson(json, useAliasMap);
    }

    /**
     * 判断是否成功
     * @return 是否成功
     */
    public boolean isSuccess(){
        // Example: code "-8" makes both isSuccess and isNoData true.
        return CODE_SUCCESS.equals(this.code) || CODE_SUCCESSBUTNODATA.equals(this.code);
    }
    
    /**
     * 是否成功无数据
     * @return
     */
    public boolean isNoData() {
        return CODE_SUCCESSBUTNODATA.equals(this.code);
    }
    
    /**
     * 是否网络异常
     * @return
     */
    public boolean isNetWorkBreakDown() {
        return CODE_NETWORK_FAILED.equals(this.code);
    }
    
    /**
     * 是否需要登录
     * @return
     */
    public boolean isNeedLogin() {
        // True for codes "-1", "-2" and "-6".
        return CODE_FAILED_NOTLOGIN.equals(this.code) || CODE_FAILED_LOGINEXPIRED.equals(this.code) || CODE_LTOKENCHECKFAILED.equals(this.code);
    }

    /**
     * 是否CODE_MOREAPPENDIXACTIONREQUIRED代码
     * @return
     */
    public boolean isMoreAppendixActionRequired() {
        return CODE_MOREAPPENDIXACTIONREQUIRED.equals(this.code);
    }
    
    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

	/**
	 * @return the data
	 */
    @JSON(include=true)
	public T getData() {
		// flexjson's JSON annotation with include=true on this getter marks data for inclusion
		// when the object is serialized.
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(T data) {
		this.data = data;
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // data is printed through its own toString.
        return "BaseResp [code=" + code + ", message=" + message + ", data=" + data + "]";
    }

}
