/*
 * A runtime-retained annotation for method parameters. value names the request parameter, and
 * encode defaults to "none" when not given.
 */
package com.aldenex.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @function 参数使用注解，添加在参数名称上
 * @parameter value -> 指明参数名称 encode -> 发送是否使用encode编码
 */
/*使用在参数上*/
@Target({
        ElementType.PARAMETER
})
@Retention(RetentionPolicy.RUNTIME)
public @interface _HTTP_PARAM {
    String value();
    String encode() default "none";
}
