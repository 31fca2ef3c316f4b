/*
 * Uses the URI's String.hashCode in decimal as the name; URIs with equal hashes share a file.
 */
package com.peltano.it.shennan.common.imageloader.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}
}
