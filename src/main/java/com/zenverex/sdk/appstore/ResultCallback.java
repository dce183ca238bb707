/*
 * Generic callback delivering either a result of type D or an exception of type E.
 */
package com.zenverex.sdk.appstore;

public interface ResultCallback<D, E extends Exception> {
    void onSuccess(D result);
    void onError(E error);
}
