/*
 * An HTTP exception that carries a server status code and a message that may hold a JSON error
 * body. getServerError parses that message into the requested class through JsonMapper. When
 * parsing throws, it logs the message and returns null. The public constructors set code, while
 * the private ones leave it at 0.
 */
package com.aldenex.network.exception;

import com.aldenex.common.LogUtil;
import com.aldenex.network.util.JsonMapper;

public class ServerStatusException extends HttpException {
    private static final String TAG = "ServerStatusException";
    private static final long serialVersionUID = 8831634121316777078L;
    public int code;

    public <T> T getServerError(Class<T> tClass) {
        T result = null;
        try {
            result = JsonMapper.json2pojo(getMessage(), tClass);
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e(TAG, "parse error:" + getMessage());
        }
        return result;
    }
    private ServerStatusException() {
        super();
    }

    private ServerStatusException(Throwable cause) {
        super(cause);
    }

    public ServerStatusException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ServerStatusException(int jsonCode, String message, Throwable cause) {
        super(message, cause);
        this.code = jsonCode;
    }
}
