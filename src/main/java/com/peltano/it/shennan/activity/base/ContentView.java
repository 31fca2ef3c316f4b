/*
 * Runtime-retained annotation for types, holding a single int, which its comment describes as the
 * layout to show.
 */
package com.peltano.it.shennan.activity.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 界面布局显示注解方法类
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	int value();
}
