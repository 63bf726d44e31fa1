// A small stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils.http;

/**
 * 请求成功的结果
 */
public class ResponseInfo<T> {

	/** 响应内容 */
	public final T result;
	/** HTTP状态码 */
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
