/*
 * A runtime-retained type annotation holding an activity resource id, which reflection can read at
 * run time; it defaults to 0 when omitted.
 */
package com.peltano.it.shennan.activity.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectViewClass {
	/** Activity Res Id **/
	int value() default 0;
}
