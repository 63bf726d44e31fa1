/*
 * A runtime-retained annotation for types or methods that marks a request as GET; value defaults
 * to true and is readable by reflection.
 */
package com.aldenex.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @function 定义一个GET请求注解
 * @parameter value=true 表示支持GET请求的
 */
@Target({
        ElementType.TYPE,
        ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface _HTTP_GET {
    boolean value() default true;
}
