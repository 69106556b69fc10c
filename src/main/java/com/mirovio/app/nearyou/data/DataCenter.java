/*
 * Keeps app-wide state in static fields. The user and the run params are read lazily from
 * preferences as Gson JSON and are written back whenever they change. The diamond and NB balances
 * live only in preferences and are read on every call. The other fields and the hint arrays are
 * held in memory only. Every preferences access goes through GApplication.context, so that context
 * must be set before the first call.
 */
package com.mirovio.app.nearyou.data;

import android.text.TextUtils;

import com.mirovio.app.nearyou.GApplication;
import com.mirovio.app.nearyou.entity.RunParamsBean;
import com.mirovio.app.nearyou.entity.User;
import com.mirovio.app.nearyou.util.GsonUtil;
import com.mirovio.app.nearyou.util.PreferencesUtil;

import java.util.HashMap;

/**
 * @Description 全局数据：当前用户、运行参数、余额，用户和运行参数保存在 SharedPreferences 中，重启后仍在
 */
public class DataCenter {

    private static final String KEY_USER = "user";
    private static final String KEY_RUN_PARAMS = "runParams";
    private static final String KEY_DIAMOND = "diamondNum";
    private static final String KEY_NB = "nbNum";

    /** run params 的 android_status_code == 1 时为 true */
    public static boolean isAuditPassed = false;
    public static int isCome;

    private static User user;
    private static RunParamsBean runParams;
    private static boolean mainTaskLaunching;
    private static final HashMap<String, Object> map = new HashMap<String, Object>();

    /**
     * The three Chinese hints line up by index with the three English ones in FIND_WARN_EN.
     */
    private static final String[] FIND_WARN = {"正在为你寻找附近的人…", "请文明聊天，违规将被封号", "保持微笑，更容易被喜欢哦"};
    private static final String[] FIND_WARN_EN = {"Looking for someone near you…", "Be polite: rule breakers are banned", "Keep smiling, people like it"};

    public static HashMap<String, Object> getMap() {
        return map;
    }

    public static User getUser() {
        // The first call loads the stored JSON. If nothing is stored, user stays null, and
        // preferences are read again on every later call until a user is set.
        if (user == null) {
            user = read(KEY_USER, User.class);
        }
        return user;
    }

    public static void setUser(User u) {
        user = u;
        saveUser();
    }

    /** 保存当前用户，null 时清除 */
    public static void saveUser() {
        // The empty string written for a null user is what read() turns back into null after a
        // restart.
        PreferencesUtil.setPreferences(GApplication.context, KEY_USER, user == null ? "" : GsonUtil.getGson().toJson(user));
    }

    /** 修改头像或昵称，空串表示不改 */
    public static void editUser(String avatarUrl, String nickName) {
        // Going through getUser means a user that exists only in preferences is loaded before it
        // is edited. With no user at all, nothing is saved.
        User u = getUser();
        if (u == null) {
            return;
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            u.setAvatar_url(avatarUrl);
        }
        if (!TextUtils.isEmpty(nickName)) {
            u.setNickName(nickName);
        }
        saveUser();
    }

    public static String getUserId() {
        // user_id is turned into a string by concatenation. With no user the result is "", not
        // null.
        return getUser() == null ? "" : getUser().getUser_id() + "";
    }

    public static RunParamsBean getRunParams() {
        if (runParams == null) {
            runParams = read(KEY_RUN_PARAMS, RunParamsBean.class);
        }
        return runParams;
    }

    public static void saveRunParams(RunParamsBean params) {
        runParams = params;
        // The memory copy and the stored copy are set together, so getRunParams returns the same
        // params after a restart.
        PreferencesUtil.setPreferences(GApplication.context, KEY_RUN_PARAMS, GsonUtil.getGson().toJson(params));
    }

    public static void setMainTaskLaunching(boolean launching) {
        mainTaskLaunching = launching;
    }

    public static void saveDiamondNum(String num) {
        PreferencesUtil.setPreferences(GApplication.context, KEY_DIAMOND, num);
    }

    public static String getDiamondNum() {
        String num = PreferencesUtil.getStringPreferences(GApplication.context, KEY_DIAMOND);
        // A missing or empty stored balance reads as "0".
        return TextUtils.isEmpty(num) ? "0" : num;
    }

    public static void saveNBNum(String num) {
        PreferencesUtil.setPreferences(GApplication.context, KEY_NB, num);
    }

    public static String getNBNum() {
        String num = PreferencesUtil.getStringPreferences(GApplication.context, KEY_NB);
        return TextUtils.isEmpty(num) ? "0" : num;
    }

    public static String[] getFindWarn() {
        return FIND_WARN;
    }

    public static String[] getFindWarnEN() {
        return FIND_WARN_EN;
    }

    private static <T> T read(String key, Class<T> cls) {
        String json = PreferencesUtil.getStringPreferences(GApplication.context, key);
        // Empty or missing JSON gives null. Malformed JSON makes Gson throw JsonSyntaxException to
        // the caller.
        return TextUtils.isEmpty(json) ? null : GsonUtil.getGson().fromJson(json, cls);
    }
}
