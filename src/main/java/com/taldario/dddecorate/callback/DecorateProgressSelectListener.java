package com.taldario.dddecorate.callback;

public interface DecorateProgressSelectListener {

	/**
	 * 选择了装修进度，currentProgress 是当前装修进度 的ID
	 * @param currentProgress 
	 */
	public abstract void onSelect(int currentProgress);

}
