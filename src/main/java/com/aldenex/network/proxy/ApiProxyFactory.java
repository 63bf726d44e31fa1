/*
 * Turns annotated API interfaces into working clients. getProxy creates one dynamic proxy per
 * interface and caches it, and the handler does all the work on each call. It resolves the
 * address, sorts arguments into query or form fields, adds headers and sends the request. It then
 * maps the JSON body to the method's return type and checks the result flag. The handler keeps no
 * state between calls, so a proxy can be reused.
 */
package com.aldenex.network.proxy;

import com.aldenex.decerate.api.mode.CommonServerResponse;
import com.aldenex.network.annotation._HTTP_PARAM;
import com.aldenex.network.annotation._HTTP_PARAM_HEADER;
import com.aldenex.network.annotation._HTTP_POST;
import com.aldenex.network.annotation._HTTP_URL;
import com.aldenex.network.exception.InvokeException;
import com.aldenex.network.exception.ServerStatusException;
import com.aldenex.network.util.HttpClient;
import com.aldenex.network.util.JsonMapper;
import com.taldario.util.DdUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;

/**
 * 由带注解的 Api 接口生成实现：每次调用按 _HTTP_URL（方法上的优先，其次接口上的）的地址、
 * _HTTP_POST / _HTTP_GET 的方法，把 _HTTP_PARAM 参数放进查询串（GET）或表单（POST），
 * 把 _HTTP_PARAM_HEADER 给的参数和会话 Cookie 放进请求头，经 HttpClient 发出；应答由 JsonMapper
 * 转成方法声明的类型。非 2xx 的应答由 HttpClient 抛出 ServerStatusException；infoMap.flag 不是 "1"
 * 时也抛出 ServerStatusException（code 为 flag，消息是应答原文）。地址随 DdUtil.getUrl 的服务器设置。
 */
public class ApiProxyFactory {

    /**
     * Guarded by getProxy's class lock; entries are never removed.
     */
    private static final HashMap<Class<?>, Object> sProxies = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getProxy(Class<T> api) {
        Object proxy = sProxies.get(api);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, new ApiInvocationHandler());
            sProxies.put(api, proxy);
        }
        return (T) proxy;
    }

    private static class ApiInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // equals, hashCode and toString run on the handler itself instead of sending a
            // request.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            ApiInvokeInfo info = new ApiInvokeInfo();
            info.apiName = method.getName();
            _HTTP_URL url = annotation(method, _HTTP_URL.class);
            // Fails with code 1002 before any network work when neither the method nor its
            // interface has an address.
            if (url == null || "noUrl".equals(url.url())) {
                throw new InvokeException(1002, info.apiName + ": no url");
            }
            info.url = DdUtil.getUrl(url.url(), "");
            _HTTP_POST post = annotation(method, _HTTP_POST.class);
            // Defaults to GET; an interface-level _HTTP_POST applies to every method that has none
            // of its own.
            boolean isPost = post != null && post.value();

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            Annotation[][] paramAnnotations = method.getParameterAnnotations();
            for (int i = 0; i < paramAnnotations.length; i++) {
                for (Annotation a : paramAnnotations[i]) {
                    if (a instanceof _HTTP_PARAM) {
                        // Parameter annotations line up with args by index, and parameters without
                        // _HTTP_PARAM are skipped. String.valueOf turns 5 into "5" and null into
                        // "null".
                        params.add(new BasicNameValuePair(((_HTTP_PARAM) a).value(), String.valueOf(args[i])));
                    }
                }
            }

            ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
            _HTTP_PARAM_HEADER header = annotation(method, _HTTP_PARAM_HEADER.class);
            if (header != null) {
                // The using class is created fresh on each call through its no-arg constructor and
                // must implement InvokeHeaderParams. It is told whether the call is a POST.
                InvokeHeaderParams headerParams = (InvokeHeaderParams) header.using().newInstance();
                headers.addAll(headerParams.getHeaderParamsValue(isPost));
            }
            // The session cookie goes after the provider's headers, and only when one is held.
            if (HttpClient.getCookie() != null) {
                headers.add(new BasicNameValuePair("Cookie", HttpClient.getCookie()));
            }

            String body;
            if (isPost) {
                body = HttpClient.post(info.url, params, headers);
            } else {
                String query = URLEncodedUtils.format(params, "UTF-8");
                // For example, page=2 and size=10 give url?page=2&size=10; with no parameters the
                // bare address is used.
                body = HttpClient.get(query.length() == 0 ? info.url : info.url + "?" + query, headers);
            }

            Object result;
            try {
                result = JsonMapper.json2pojo(body, method.getReturnType());
            } catch (JsonProcessingException e) {
                throw new InvokeException(1004, e.getMessage(), e);
            } catch (Exception e) {
                throw new InvokeException(1005, e.getMessage(), e);
            }
            if (result instanceof CommonServerResponse) {
                JsonNode infoMap = ((CommonServerResponse<?>) result).infoMap;
                JsonNode flag = infoMap == null ? null : infoMap.get("flag");
                // Throws only when infoMap has a flag other than "1"; a missing infoMap or flag
                // passes. Flag "0" throws with the code from DdUtil.getInt and the raw body.
                if (flag != null && !"1".equals(flag.asText())) {
                    throw new ServerStatusException(DdUtil.getInt(flag.asText()), body);
                }
            }
            return result;
        }

        private static <A extends Annotation> A annotation(Method method, Class<A> type) {
            // A method's own annotation overrides the interface's.
            A a = method.getAnnotation(type);
            return a != null ? a : method.getDeclaringClass().getAnnotation(type);
        }
    }
}
