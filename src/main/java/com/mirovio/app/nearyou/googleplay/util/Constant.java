/*
 * Holds one public static final String, inlined as a compile-time constant wherever it is
 * referenced.
 */
package com.mirovio.app.nearyou.googleplay.util;

public class Constant {
    //    GooglePlay支付的公钥(base64格式)
    public static final String BASE64ENCODEDPUBLICKEY="YOUR_BASE64_ENCODED_PUBLIC_KEY";

}
