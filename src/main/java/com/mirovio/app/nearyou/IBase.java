/*
 * Declares what an implementing activity must provide: short and long toasts from text or a string
 * resource, a Gson instance, activity starts with optional transition animation and intent flags,
 * a default finish and enter and exit animations, five tagged log levels, and conversions of Unix
 * times and time strings between date patterns.
 */
package com.mirovio.app.nearyou;

import com.google.gson.Gson;

/**
 * @Description 所有Activity的公共接口：提示、跳转、日志、时间格式
 */
public interface IBase {

    void showToastShort(String text);

    void showToastLong(int resid);

    void showToastShort(int resid);

    void showToastLong(String text);

    Gson getGson();

    void startAct(Class<?> act);

    void startActWithAni(Class<?> act);

    void startAct(Class<?> act, int... flags);

    void startActWithAni(Class<?> act, int... flags);

    void startAct(Class<?> act, boolean isAnim, int... flags);

    void defaultFinish();

    void defaultActIn();

    void defaultActout();

    void le(String tag, String msg);

    void ld(String tag, String msg);

    void lv(String tag, String msg);

    void lw(String tag, String msg);

    void li(String tag, String msg);

    String formatConvert(String time, String from, String to);

    String formatUnxiTime(long time);

    String formatUnxiTime(long time, String pattern);

    String format(long time);

    String format(long time, String pattern);
}
