package com.mirovio.app.nearyou.net.http;

/**
 * The project's name for android-async-http's JSON handler: a body that parses as a JSON object
 * or array reaches onSuccess, anything else onFailure.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
        implements ResponseHandlerInterface {

    public JsonHttpResponseHandler() {
        super();
    }
}
