/*
 * Contract for turning an image URI into the file name used by the disc cache.
 */
package com.peltano.it.shennan.common.imageloader.cache.disc.naming;

public interface FileNameGenerator {

	/** 根据字符串生成字符串文件名字 */
	String generate(String imageUri);
}
