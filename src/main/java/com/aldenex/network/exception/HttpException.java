/*
 * Checked exception for a failed network request, built with any mix of message and cause, as with
 * Exception itself.
 */
package com.aldenex.network.exception;

/**
 * 网络请求出错：服务器的应答不能用（见 ServerStatusException）
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException() {
        super();
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
