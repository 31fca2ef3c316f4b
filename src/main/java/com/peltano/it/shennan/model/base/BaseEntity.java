/*
 * Base for JSON-mapped models. toJson serializes the object through JsonUtil, and fromJson builds
 * a new instance of the runtime class from JSON. An optional alias map tells the deserializer
 * which concrete classes to use at given paths.
 */
package com.peltano.it.shennan.model.base;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.json.JsonUtil;

import java.io.Serializable;
import java.util.Map;

public class BaseEntity implements Serializable {

    /**
     * 日志标识
     */
    protected static final String TAG = "BaseEntity";

    /**
     * 空json对象
     */
    protected static final String EMPTY_JSON = "{}";

    /**
     * 默认构造函数
     */
    public BaseEntity() {
        super();
    }

    /**
     * 将对象序列化成json
     * 
     * @return 返回对应的json字符串
     * 
     */
    public String toJson() {
        // Falls back to "{}" when serialization throws, so callers get an empty object rather than
        // null.
        String json = EMPTY_JSON;
        try {
            json = JsonUtil.Serialize(this);
        } catch (Exception e) {
            AppLog.printStackTrace(TAG, e);
        }
        return json;
    }

    /**
     * 将json反序列化成对象
     * 
     * @param json
     * @return
     * 
     */
    public BaseEntity fromJson(String json) {
        return fromJson(json, null);
    }

    /**
     * 将json反序列化成对象
     * 
     * @param json
     * @param useAliasMap 需要通过别名访问的字段
     * @return
     * 
     */
    public BaseEntity fromJson(String json, Map<String, Class> useAliasMap) {
        // Never fills this object. It returns a separate object of getClass(), or null when
        // parsing throws or yields nothing.
        BaseEntity entity = null;
        try {
            Object ret = JsonUtil.deSerialize(json, getClass(), useAliasMap);
            if (ret != null) {
                entity = (BaseEntity) ret;
            }
        } catch (Exception e) {
            AppLog.printStackTrace(TAG, e);
        }
        return entity;
    }

}
