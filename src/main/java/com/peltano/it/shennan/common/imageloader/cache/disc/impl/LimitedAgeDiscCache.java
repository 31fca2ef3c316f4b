/*
 * Disc cache that expires files by age on lookup. put stamps the file's modification time and
 * records it in loadingDates. get measures age from that recorded time, or from the file's own
 * modification time if none is recorded, and deletes files older than the limit.
 */
package com.peltano.it.shennan.common.imageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.BaseDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存限制
 */
public class LimitedAgeDiscCache extends BaseDiscCache {

	/**
	 * Maximum age in milliseconds, converted from the seconds given to the constructor.
	 */
	private final long maxFileAge;

	/**
	 * Synchronized because get and put can run on different threads; keyed by File, not by cache
	 * key.
	 */
	private final Map<File, Long> loadingDates = Collections.synchronizedMap(new HashMap<File, Long>());

	/**
	 *
	 * @param cacheDir             文件保存目录
	 * @param maxAge               文件最大年龄，单位 秒
	 */
	public LimitedAgeDiscCache(File cacheDir, long maxAge) {
		this(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxAge);
	}

	/**
	 *
	 * @param cacheDir             文件保存目录
	 * @param fileNameGenerator    文件名字生成器
	 * @param maxAge               文件最大年龄，单位 秒
	 */
	public LimitedAgeDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, long maxAge) {
		super(cacheDir, fileNameGenerator);
		// For example, maxAge 3600 seconds gives 3,600,000 ms.
		this.maxFileAge = maxAge * 1000; // to milliseconds
	}

	@Override
	public void put(String key, File file) {
		long currentTime = System.currentTimeMillis();
		// The time is recorded only if the file's timestamp could be set, so a failed stamp leaves
		// get to fall back on lastModified.
		if(file.setLastModified(currentTime)) {
			loadingDates.put(file, currentTime);
		}
	}

	@Override
	public File get(String key) {
		File file = super.get(key);
		if(file.exists()) {
			boolean cached;
			Long loadingDate = loadingDates.get(file);
			// No recorded time, such as for files already on disk, means the file's modification
			// time is used instead and recorded if the file is still fresh.
			if(loadingDate == null) {
				cached = false;
				loadingDate = file.lastModified();
			} else {
				cached = true;
			}
			// With a 60-second limit, a file loaded 61,000 ms ago is deleted and forgotten. The
			// same File object is returned in every case; after deletion it no longer exists on
			// disk.
			if(System.currentTimeMillis() - loadingDate > maxFileAge) {
				boolean flag = file.delete();
				if(!flag)
					L.e("get delete fail");
				loadingDates.remove(file);
			} else if(!cached) {
				loadingDates.put(file, loadingDate);
			}

		}
		return file;
	}
}
