/*
 * Pairs either a button label or an image resource id with a click listener; each constructor sets
 * only one of the two.
 */
package com.widget.button;

import android.view.View;

public class ClickButton {
	public String btn_name;
	public int img_id;
	public View.OnClickListener onClick;
	
	public ClickButton(String btn_name,View.OnClickListener onclick){
		this.btn_name = btn_name;
		this.onClick = onclick;
	}
	public ClickButton(int img_id,View.OnClickListener onclick){
		this.img_id = img_id;
		this.onClick = onclick;
	}
}
