// Stand-in for the NetEase NIM SDK's LoginInfo: an IM account and its token (no server checks it).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;

    public LoginInfo(String account, String token) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
