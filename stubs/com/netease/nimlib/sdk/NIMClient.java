// Stand-in for the NetEase NIM SDK's NIMClient: the IM client of this process. There is no IM
// server; the client keeps the logged-in account (the local end of AVChat calls) and its status.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public final class NIMClient {

    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    private static final Auth AUTH = new Auth();

    private NIMClient() {
    }

    /** Logs in with info at once when it is given (the stored user); options are not used. */
    public static void init(Context context, LoginInfo info, Object options) {
        if (info != null) {
            AUTH.login(info);
        }
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(AUTH);
    }

    public static StatusCode getStatus() {
        return status;
    }

    /** The logged-in account, or null; the stand-in's call service dials from it. */
    public static String getCurrentAccount() {
        return account;
    }

    private static void setStatus(StatusCode code) {
        status = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Observer<StatusCode> o : new ArrayList<>(statusObservers)) {
                o.onEvent(code);
            }
        });
    }

    private static final class Auth implements AuthService, AuthServiceObserver {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            account = info.getAccount();
            setStatus(StatusCode.LOGINED);
            return new AbortableFuture<LoginInfo>() {
                @Override
                public String toString() {
                    return "login " + account;
                }
            };
        }

        @Override
        public void logout() {
            account = null;
            setStatus(StatusCode.UNLOGIN);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            statusObservers.remove(observer);
            if (register) {
                statusObservers.add(observer);
            }
        }
    }
}
