/*
 * A runtime-retained annotation for types or methods that carries a request URL. "noUrl" is
 * returned when none is given.
 */
package com.aldenex.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @function 注释上请求链接的部分-类型
 */
@Target({
        ElementType.TYPE,
        ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface _HTTP_URL {
    String url() default "noUrl";
}
