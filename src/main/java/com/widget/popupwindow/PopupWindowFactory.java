package com.widget.popupwindow;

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
			o = Class.forName(className).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
		return (BasePopupWindow) o;
	}
}
