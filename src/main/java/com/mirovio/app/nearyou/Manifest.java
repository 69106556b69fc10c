/*
 * Holds the app's two custom permission names for receiving push and message broadcasts.
 */
package com.mirovio.app.nearyou;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE =
                "com.mirovio.app.nearyou.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG =
                "com.mirovio.app.nearyou.permission.RECEIVE_MSG";
    }
}
