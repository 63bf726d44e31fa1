package com.aldenex.network.proxy;

/**
 * 调用API接口时用到的一些类参数..
 */
public class HttpParamConstants {
    /**
     * 有文件上传的接口 文件参数传递时,图片类型传递的参数名称常量
     */
    public static final String PARAM_TYPE_NAME_FILE_TYPE_PIC = "$filesToSend_pic";

    /**
     * 有文件上传的接口 文件参数传递时,视频类型传递的参数名称常量
     */
    public static final String PARAM_TYPE_NAME_FILE_TYPE_VEDIO = "$filesToSend_vedio";

    /**
     * 有Map的接口 参数传递时,Map类型的参数名称常量
     */
    public static final String PARAM_TYPE_NAME_MAP = "$paramMap";

    /**
     * 分页时每页的条数
     */
    public static final int PAGE_SIZE = 10;
}
