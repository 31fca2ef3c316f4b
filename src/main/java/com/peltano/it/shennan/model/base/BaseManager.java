/*
 * Sends JSON requests over HTTP and turns replies into response objects. Each request variant
 * serializes the optional request body and posts it through the sender from getHttpSender. It
 * converts a non-empty reply, either with a ReponseInvoke or by instantiating the response class
 * and calling fromJson. It then passes the result, possibly null, to the callback before returning
 * it. A single lazily created BaseManager supplies the sender.
 */
package com.peltano.it.shennan.model.base;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.exception.AppException;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.protocol.Sender;
import com.peltano.it.shennan.common.protocol.impl.HttpSender;
import com.peltano.it.shennan.common.util.StringUtils;

import java.lang.reflect.Constructor;

public class BaseManager {
   
    /**
     * 日志标识
     */
    private static final String TAG = "BaseManager";
    
    /**
     * instance
     */
    private static volatile BaseManager instance = null;
    
    /**
     * getInstance
     * @return
     */
    public static BaseManager getInstance(){
        // Double-checked locking. The field is volatile so the unsynchronized first read sees a
        // fully built object. The second check inside the lock stops two threads that both saw
        // null from each creating one.
        if(instance == null) {  
            synchronized (BaseManager.class) {  
                if(instance == null) {  
                    instance = new BaseManager();  
                }  
            }  
        }  
        return instance;
    }
    
    /**
     * Default Constructor
     */
    public BaseManager() {
        // getSimpleName reports the runtime class, so a subclass constructor logs its own name.
        AppLog.d(TAG, getClass().getSimpleName()+" init...");
    }

    /**
     * 公共发送请求
     * @param req
     * @param callback 回调
     */
    @SuppressWarnings("rawtypes")
    public static BaseResp request(final BaseReq req, Callback<BaseResp> callback, String URL, ReponseInvoke invoke) {
        // A null request, empty JSON, an empty reply or a non-AppException error all leave resp
        // null. An AppException instead gives a BaseResp with code "2" and the exception message.
        BaseResp resp = null;
        try {
            if(req == null) {
                AppLog.w(TAG, "BaseManager req is null");
                // The early return still runs the finally block, so the callback is invoked with
                // null here.
                return resp;
            }
            String jsonString = req.toJson();
            if(StringUtils.isEmpty(jsonString)) {
                AppLog.w(TAG, "BaseManager req is null");
                return resp;
            }
            // The serialized request JSON is posted as the body to the given URL.
            String respJsonString =  BaseManager.getInstance().getHttpSender().send(URL, jsonString);
            if(StringUtils.isNotEmpty(respJsonString)) {
                // Exceptions thrown by invoke fall to the generic catch and leave resp null.
                resp = invoke.invoke(respJsonString);
            }
        } catch (AppException e) {
            AppLog.printStackTrace(TAG, e);
            try {
                resp = new BaseResp(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
            } catch (Exception exception) {
                AppLog.printStackTrace(TAG, exception);
            }
        } catch (Exception e) {
            AppLog.printStackTrace(TAG, e);
        } finally {
            if (callback != null) {
            	// Runs on the calling thread before the method returns. An exception thrown by the
            	// callback is outside the catches and escapes the method.
            	callback.doInCallback(resp);
            }
        }
        return resp;
    }
    
    /**
     * 公共发送请求（无请求体）
     * @param callback 回调
     */
    @SuppressWarnings("rawtypes")
    public static BaseResp request(Callback<BaseResp> callback, String URL, ReponseInvoke invoke) {
        BaseResp resp = null;
        try {
            // The body-less variant still posts, with an empty string as the body.
            String jsonString ="";
            String respJsonString =  BaseManager.getInstance().getHttpSender().send(URL, jsonString);
            if(StringUtils.isNotEmpty(respJsonString)) {
                resp = invoke.invoke(respJsonString);
            }
        } catch (AppException e) {
            AppLog.printStackTrace(TAG, e);
            try {
                resp = new BaseResp(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
            } catch (Exception exception) {
                AppLog.printStackTrace(TAG, exception);
            }
        } catch (Exception e) {
            AppLog.printStackTrace(TAG, e);
        } finally {
            if (callback != null) {
                callback.doInCallback(resp);
            }
        }
        return resp;
    }
    
    /**
     * 公共发送请求（无请求体）
     * @param callback 回调
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <T extends BaseResp> T request(Callback<T> callback, String URL, Class<T> clazz) {
        T resp = null;
        try {
            String jsonString ="";
            String respJsonString =  BaseManager.getInstance().getHttpSender().send(URL, jsonString);
            if(StringUtils.isNotEmpty(respJsonString)) {
            	// newInstance needs a public no-arg constructor. The instance only supplies its
            	// class and its fromJson override, whose result is a separate object.
            	resp = (T)clazz.newInstance().fromJson(respJsonString);
            }
        } catch (AppException e) {
            AppLog.printStackTrace(TAG, e);
            try {
            	// getDeclaredConstructor finds only a constructor declared on clazz itself, not an
            	// inherited one. If none exists, the failure is logged and resp stays null.
            	Constructor constructor = clazz.getDeclaredConstructor(String.class,String.class);
        		resp = (T)constructor.newInstance(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
            } catch (Exception exception) {
                AppLog.printStackTrace(TAG, exception);
            }
        } catch (Exception e) {
            AppLog.printStackTrace(TAG, e);
        } finally {
            if (callback != null) {
                callback.doInCallback(resp);
            }
        }
        return resp;
    }
    
    /**
     * 公共发送请求
     * @param req
     * @param callback 回调
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <T extends BaseResp> T request(BaseReq req, Callback<T> callback, String URL, Class<T> clazz) {
        T resp = null;
        try {
            if(req == null) {
                AppLog.w(TAG, "BaseManager req is null");
                return resp;
            }
            String jsonString = req.toJson();
            if(StringUtils.isEmpty(jsonString)) {
                AppLog.w(TAG, "BaseManager req is null");
                return resp;
            }
            String respJsonString =  BaseManager.getInstance().getHttpSender().send(URL, jsonString);
            if(StringUtils.isNotEmpty(respJsonString)) {
            	// Same conversion as the body-less variant. For example, ArticleListResp.class
            	// parses data into a list of ArticleInfo.
            	resp = (T)clazz.newInstance().fromJson(respJsonString);
            }
        } catch (AppException e) {
            AppLog.printStackTrace(TAG, e);
            try {
            	Constructor constructor = clazz.getDeclaredConstructor(String.class,String.class);
        		resp = (T)constructor.newInstance(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
            } catch (Exception exception) {
                AppLog.printStackTrace(TAG, exception);
            }
        } catch (Exception e) {
            AppLog.printStackTrace(TAG, e);
        } finally {
            if (callback != null) {
            	callback.doInCallback(resp);
            }
        }
        return resp;
    }
    
    /**
     * 回应转换接口
     */
    public interface ReponseInvoke {
        
        /**
         * May throw; request logs any exception and returns a null response.
         */
        BaseResp invoke(String jsonString) throws Exception;
    }
    
    /**
     * getHttpSender
     * @return
     */
    public Sender<String> getHttpSender(){
    	// The static request methods reach this through BaseManager.getInstance(), which always
    	// holds a plain BaseManager. Overriding this method in a subclass therefore does not
    	// change the sender they use.
    	return  HttpSender.getInstance();
    }
}
