/*
 * Supplies the header list for each request interface here that names it in _HTTP_PARAM_HEADER.
 */
package com.aldenex.decerate.api;

import com.aldenex.decerate.api.util.HttpHeaderParams;
import com.aldenex.network.proxy.InvokeHeaderParams;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ApiHeaderParams implements InvokeHeaderParams {

	/**
	 * 自定义请求自己所需的header参数
	 */
	@Override
	public ArrayList<NameValuePair> getHeaderParamsValue(boolean isPostMethod) {
		// isPostMethod is not consulted, so GET and POST requests get the same default headers.
		return HttpHeaderParams.getAppDefaulParams();
	}

}
