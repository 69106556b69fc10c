package com.mirovio.app.nearyou.net.http;

import java.io.IOException;

/**
 * Being an IOException, callers that catch IOException also catch these decoding errors.
 */
public class Base64DataException extends IOException {

    /**
     * Construct a new {@code Base64DataException} with the current stack trace
     * and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
