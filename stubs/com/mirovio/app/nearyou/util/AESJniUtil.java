// Stand-in for the app's util/AESJniUtil, which wraps a native library that is not here.
// decode returns its argument unchanged: the string is never decoded. The replacement backend
// (stubs/server) checks signs with that same string as its "sign_suffix" setting.
package com.mirovio.app.nearyou.util;

public class AESJniUtil {

	public static String decode(String s) {
		return s;
	}
}
