package com.peltano.it.shennan.activity.ui;

import android.app.Activity;
import android.view.View;

import com.peltano.it.shennan.activity.base.ContentView;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.base.InjectViewClass;

import java.lang.reflect.Field;

/**
 * Reads the layout annotations and fills @InjectView fields with the views of those ids.
 */
public class InjectUtil {

    /** The layout of @InjectViewClass or @ContentView on the object's class or its parents, or 0. */
    public static int getContentLayoutId(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            InjectViewClass injectViewClass = c.getAnnotation(InjectViewClass.class);
            if (injectViewClass != null && injectViewClass.value() != 0) {
                return injectViewClass.value();
            }
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView.value();
            }
        }
        return 0;
    }

    /**
     * Sets each @InjectView field of target (its class and parents) to the view of that id in
     * source: an activity or a view.
     */
    public static void injectViews(Object target, Object source) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) {
                    continue;
                }
                View view = findView(source, inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static View findView(Object source, int id) {
        if (source instanceof Activity) {
            return ((Activity) source).findViewById(id);
        } else if (source instanceof View) {
            return ((View) source).findViewById(id);
        }
        return null;
    }
}
