package com.lorneza.app.core.api.rx;

/** A response parsed by Gson: code 1 is success, result the data, message the server's text. */
public class RxApiResult<T> {
    public int code;
    public String message;
    public T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "RxApiResult{code=" + code + ", message='" + message + "', result=" + result + '}';
    }
}
