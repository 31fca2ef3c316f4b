/*
 * One node of a classification tree: it links up to its parent by key and down to its child nodes
 * in Items.
 */
package com.peltano.it.shennan.model.classification;

import java.util.List;

public class ClassificationNodeInfo {
	public String ClassificationPK;
	public String ParentClassificationPK;
	public String Name;
	public List<ClassificationNodeInfo> Items;
}
