package com.mirovio.app.nearyou.net.http;

/**
 * The project's name for android-async-http's client; all behaviour is the library's.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        super();
    }

    /**
     * @param fixNoHttpResponseException true accepts any SSL certificate
     */
    public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }
}
