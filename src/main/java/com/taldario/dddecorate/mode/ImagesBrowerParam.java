/*
 * Serializable argument for the image browser: a title and the addresses in browsing order.
 */
package com.taldario.dddecorate.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览页的参数：标题和按顺序浏览的图片地址
 */
public class ImagesBrowerParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private ArrayList<String> imgArray;

	public ImagesBrowerParam(String title, List<String> imgArray) {
		this.title = title;
		// Copies the given list into its own ArrayList, so later changes to the caller's list do
		// not reach the browser. A null list throws.
		this.imgArray = new ArrayList<String>(imgArray);
	}

	public ArrayList<String> getImgArray() {
		return imgArray;
	}
}
