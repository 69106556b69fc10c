// Stand-in for smallvideorecord2's StringUtils: the two string helpers the app borrows.
package com.mabeijianxi.smallvideorecord2;

public final class StringUtils {
	private StringUtils() {
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** The number a string holds; 0 for a string that holds none. */
	public static double stringToNum(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
