/*
 * Single-method callback; onAddPhoto passes no data to the implementer.
 */
package com.taldario.dddecorate.callback;

/**
 *  添加一张图片点击事件 
 *
 */
public interface AddPhotoListener {

	 public abstract void onAddPhoto();
	
}
