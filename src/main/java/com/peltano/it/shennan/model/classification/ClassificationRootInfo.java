/*
 * Flat entry of the level-0 classification reply, holding only a key and a name, with no parent
 * link or children.
 */
package com.peltano.it.shennan.model.classification;

/**
 /**************GetClassificatioLevel0******************
 ClassificationPK 分类ID
 Name 分类名
 /******************************************
 */
public class ClassificationRootInfo {
	public String ClassificationPK;
	public String Name;
}
