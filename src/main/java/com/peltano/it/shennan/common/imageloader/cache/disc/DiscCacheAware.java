package com.peltano.it.shennan.common.imageloader.cache.disc;

import java.io.File;

/**
 * 磁盘缓存
 */
public interface DiscCacheAware {

	/** 根据主键获取文件 */
	File get(String key);

	/** 根据主键保存映像文件 */
	void put(String key, File file);

	/** 清空缓存 */
	void clear();

}
