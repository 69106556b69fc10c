package com.mirovio.app.nearyou.net.http;

/**
 * The project's name for android-async-http's response handler interface.
 */
public interface ResponseHandlerInterface extends com.loopj.android.http.ResponseHandlerInterface {
}
