// Stand-in for the NetEase NIM SDK's StatusCode: the online state of the local IM account.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT;

    /** A state the client will not leave by logging in again on its own. */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
