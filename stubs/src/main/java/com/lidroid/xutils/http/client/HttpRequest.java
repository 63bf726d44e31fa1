// A small stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils.http.client;

/**
 * 请求方法
 */
public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
