package com.peltano.it.shennan.common.json;

import java.util.Map;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

/**
 * JSON through flexjson. An alias map names the class of a JSON path ("data", "data.values" for
 * the elements of the list at "data", ...).
 */
public class JsonUtil {
    public static String Serialize(Object obj) {
        return new JSONSerializer().exclude("*.class").deepSerialize(obj);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object deSerialize(String json, Class clazz, Map<String, Class> useAliasMap) {
        JSONDeserializer deserializer = new JSONDeserializer();
        if (useAliasMap != null) {
            for (Map.Entry<String, Class> entry : useAliasMap.entrySet()) {
                deserializer.use(entry.getKey(), entry.getValue());
            }
        }
        return deserializer.deserialize(json, clazz);
    }
}
