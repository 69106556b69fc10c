package com.mirovio.app.nearyou.net.http;

/**
 * The project's name for android-async-http's form parameters (sent url-encoded as UTF-8).
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }
}
