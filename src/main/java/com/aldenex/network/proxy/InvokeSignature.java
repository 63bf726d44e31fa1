package com.aldenex.network.proxy;

import com.aldenex.network.annotation._HTTP_URL_SIGNATURE;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;

/**
 * API接口需要实现的签名接口
 */
public interface InvokeSignature {

    /**
     * 获得自定义 签名（signature）这个参数名
     */
    public String getSignatureParamName();

    /**
     * 返回签名参数的值
     *
     * @param urlSignatureAnnotation 签名配置信息
     * @param apiName                接口名
     * @param params                 完整参数
     * @param paramsMap              参数Map
     * @return 返回签名
     */
    public String signature(_HTTP_URL_SIGNATURE urlSignatureAnnotation, String apiName, ArrayList<NameValuePair> params, HashMap<String, String> paramsMap);

}
