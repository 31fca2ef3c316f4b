/*
 * A runtime-retained field annotation holding a view resource id, which reflection can read to
 * bind that field to its view.
 */
package com.peltano.it.shennan.activity.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	/** View Res Id **/
	int value();
}
