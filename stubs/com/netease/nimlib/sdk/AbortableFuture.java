// Stand-in for the NetEase NIM SDK's AbortableFuture: the handle a request such as a login returns.
// The app only keeps and logs it, and the stand-in's requests complete at once.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
}
