package com.lorneza.app.core.api.rx;

/** A request that reached the server but failed: the API's error code and its message. */
public class RxApiException extends RuntimeException {
    private final String code;

    public RxApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
