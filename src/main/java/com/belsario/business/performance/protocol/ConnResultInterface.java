/*
 * Callback pair for one request: a result of type T, or an error message.
 */
package com.belsario.business.performance.protocol;

public interface ConnResultInterface<T> {

    void OnConnResult(T data);

    void OnConnErr(String err);
}
