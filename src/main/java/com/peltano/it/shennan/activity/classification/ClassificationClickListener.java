package com.peltano.it.shennan.activity.classification;

import com.peltano.it.shennan.model.classification.ClassificationNodeInfo;

/** 分类点击事件监听器 **/
public interface ClassificationClickListener {
	/** 分类点击事件监听 **/
	void onClick(ClassificationNodeInfo info);
}
