/*
 * Declares a generic callback that maps one P argument to a T result.
 */
package com.mirovio.app.nearyou.interfaces;

public interface IBaseCallBack<T,P> {
    public T onCallBack(P p);
}
