package com.widget.popupwindow;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 弹窗工厂：按完整类名创建BasePopupWindow子类（需有public无参构造），
 * 之后由调用者执行initPopupWindow(context)
 */
public class PopupWindowFactory {

	private static PopupWindowFactory instence;

	private PopupWindowFactory() {
	}

	public static PopupWindowFactory getInstence() {
		if (instence == null) {
			instence = new PopupWindowFactory();
		}
		return instence;
	}

	/**
	 * 创建弹窗，className为完整类名；反射失败时打印异常并返回null
	 */
	public BasePopupWindow getPopupWindow(String className) {
		Object o = null;
		try {
			Class<?> cls = Class.forName(className);
			Constructor<?> con = cls.getConstructor();
			o = con.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return (BasePopupWindow) o;
	}
}
