package com.aldenex.network.proxy;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 调用api时自定义请求头参数接口
 */
public interface InvokeHeaderParams {
    /*
     * 返回接口请求头参数
	 */
    public ArrayList<NameValuePair> getHeaderParamsValue(boolean isEncode);
}
