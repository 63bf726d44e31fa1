package com.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.taldario.ddlibrary.R;

public class CustomeProgressDialog extends ProgressDialog {
	private Context context;
	public CustomeProgressDialog(Context context) {
		super(context, R.style.theme_customer_progress_dialog);
		this.context = context;
	}
	/**
	 * context stays null with this constructor.
	 */
	public CustomeProgressDialog(Context context,int theme){
		super(context,theme);
	}
	
	/**
	 * Creates a new dialog on every call. Touching outside does not
	 * close it.
	 */
	public static CustomeProgressDialog getInstence(Context context) {
		CustomeProgressDialog dialog = new CustomeProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * @param msg :显示的信息
	 */
	public void show(String msg) {
		// Keeps whatever cancel settings were set before.
		setMessage(msg);
		show();
	}

	/**
	 * @param msg
	 *            :显示的信息
	 * @param isCancelable
	 *            :监听用户点击“后退” 键： true：监听，false：不监听
	 * @param isCanceledOnTouchOutside
	 *            : true：点击屏幕就关闭进度条，false：反之
	 */
	public void show(String msg, boolean isCancelable,
			boolean isCanceledOnTouchOutside) {
		setMessage(msg);
		setCancelable(isCancelable);// 设置用户是否可以取消
		setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		show();
	}
	@Override
	public void hide() {
		// Dismisses rather than hides, and only while showing.
		if(isShowing())
			dismiss();
	}
}
