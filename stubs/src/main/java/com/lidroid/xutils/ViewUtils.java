// A small stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 控件注入：把 Activity（含父类）中注有 @ViewInject 的字段设为 findViewById(value) 的控件
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, activity.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(field.getName(), e);
				}
			}
		}
	}
}
