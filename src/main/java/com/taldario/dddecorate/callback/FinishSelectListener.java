package com.taldario.dddecorate.callback;

public interface FinishSelectListener {

	/**
	 * 结束选择 照片事件
	 * @param paths
	 */
	public void finishSelectPhoto(String paths);

}
