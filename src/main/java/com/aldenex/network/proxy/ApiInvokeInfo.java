package com.aldenex.network.proxy;

import java.util.HashMap;

/**
 * 请求API接口的一些相关信息
 */
public class ApiInvokeInfo {
    /**
     * 调用时间
     */
    public String invokeTime = "none";

    /**
     * 要访问的API名字
     */
    public String apiName = "none";

    /**
     * 要访问的API接口请求的url
     */
    public String url = "none";

    /**
     * 参数Map
     */
    public HashMap<String, String> paramsMap = new HashMap<String, String>();
}
