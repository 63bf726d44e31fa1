/*
 * A runtime-retained annotation for types or methods. using must name a class and data_0 is
 * optional, so reflection can read both.
 */
package com.aldenex.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @function 加入头部的注解
 * @using 加入头部的实现类
 * @data_0 附加数据，其语义由请求执行方定义
 */
@Target({
        ElementType.TYPE,
        ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface _HTTP_PARAM_HEADER {
    Class<?> using();
    String data_0() default "";
}
