package com.aldenex.network.exception;

/**
 * 调用接口出错，code 说明原因：1000 网络读写，1001 协议或编码，1002 接口没有地址，1003 应答解析，
 * 1004 JSON 解析，1005 其他读写或上传，1008 要上传的文件不存在
 */
public class InvokeException extends Exception {
    private static final long serialVersionUID = 1L;
    public int code;

    public InvokeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public InvokeException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
