/*
 * Callback that receives an int result code and a typed data payload.
 */
package com.mirovio.app.nearyou.db;

public interface ICallBack<T> {
    void callback(int resultCode, T data);
}
