package com.peltano.it.shennan.common.protocol;

/**
 * <p>响应结果的回调接口</p>
 * @param <T> 具体的实体类型（或类型列表）
 */
public interface Callback<T> {
	/**@param entity 子类对应的实体list或object*/
	void doInCallback(T entity);
}
