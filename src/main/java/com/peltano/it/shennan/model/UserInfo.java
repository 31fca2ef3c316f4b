/*
 * Accessor contract exposing selfPK, name, photo and memberUserPK as strings, with no setters.
 */
package com.peltano.it.shennan.model;

public interface UserInfo {

	String selfPK();

	String name();

	String photo();

	String memberUserPK();
}
