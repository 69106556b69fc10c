/*
 * Supplies pre-escaped JSON value bytes that serialization writes out unchanged.
 */
package com.mirovio.app.nearyou.net.http;

/**
 * 实现此接口的对象在转成json字符串时，
 * 此接口方法的值将作为已转义的json value直接输出。
 */
public interface JsonValueInterface {

    byte[] getEscapedJsonValue();
}
