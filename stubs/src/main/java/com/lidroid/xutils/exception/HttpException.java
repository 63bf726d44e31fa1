// A small stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils.exception;

/**
 * 请求失败：HTTP状态码（非2xx时）或网络异常
 */
public class HttpException extends Exception {

	private int exceptionCode;

	/**
	 * @param exceptionCode 服务器返回的HTTP状态码
	 */
	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * 网络异常，状态码为0
	 */
	public HttpException(Throwable cause) {
		super(cause);
	}

	/**
	 * @return HTTP状态码，网络异常时为0
	 */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
