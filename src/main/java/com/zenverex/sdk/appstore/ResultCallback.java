package com.zenverex.sdk.appstore;

public interface ResultCallback<D, E extends Exception> {
    void onSuccess(Object e);
    void onError(Exception E);
}
