package com.aldenex.network.proxy;

/**
 * 通用的上传文件时使用的参数名称。
 */
public class HttpPostFileConstants {
    /**
     * 文件类型参数名称
     * 上传图片用的参数名称
     */
    public static final String FILE_TYPE_NAME_PIC = "pic";
}
