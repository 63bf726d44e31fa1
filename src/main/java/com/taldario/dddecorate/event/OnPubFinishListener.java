package com.taldario.dddecorate.event;

/**
 * Callbacks for one publish run, from onPubStart through onPubFinish.
 */
public interface OnPubFinishListener {

	public void onPubStart();

	/**
	 * 功能描述: 报告当前已经发送的内容 <br>
	 * 参数说明: @param content <br>
	 */
	public void reportNowInfo(String content, int sendState);

	/**
	 * <br>
	 * 功能描述: 报告当前发送比率 <br>
	 * 参数说明: @param rate <br>
	 */
	public void reportRate(String rate);

	public void onPubFinish(boolean isSuccess, String failMsg);
}
