/*
 * A runtime-retained annotation for types or methods. using must be supplied and data0 is
 * optional, so reflection can read both when a request is built.
 */
package com.aldenex.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @function 添加一个挂载式的实现类，本实现返回一个与url相关的校验key-value
 * @using 用于http请求url相关的签名校验加密
 * @data0 附加数据，其语义由请求执行方定义
 */
@Target({
        ElementType.TYPE,
        ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface _HTTP_URL_SIGNATURE {
    String data0() default "";

    Class<?> using();
}
