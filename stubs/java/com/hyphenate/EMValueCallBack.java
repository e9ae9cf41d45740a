// Stand-in for Hyphenate (Easemob) IM (com.hyphenate): callback of an asynchronous call that returns a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
