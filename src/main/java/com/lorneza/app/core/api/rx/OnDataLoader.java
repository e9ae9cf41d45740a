/*
 * Callback for one data request: onStart, onSuccess with the parsed value, or onFailure with code
 * and message, plus the attached parser result.
 */
package com.lorneza.app.core.api.rx;

public abstract class OnDataLoader<T> {
    abstract public void onStart();

    abstract public void onSuccess(T data);

    abstract public void onFailure(String code, String msg);

    public AbstractResult result;

    public AbstractResult getParserResult() {
        return result;
    }

    public void setParserResult(AbstractResult result) {
        this.result = result;
    }

    public boolean onCancel(String code, String msg) {
        return false;
    }
}
