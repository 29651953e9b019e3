// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: HTTP failure of HttpUtils.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String msg) {
        super(msg);
    }
}
