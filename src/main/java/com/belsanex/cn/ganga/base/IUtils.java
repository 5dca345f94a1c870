package com.belsanex.cn.ganga.base;

/**
 * The hidden strings are not restored, so nothing is decoded: every name reads as empty and each
 * look-up by it finds nothing.
 */
public final class IUtils {
	/**
	 * Gives "" for any input, null included.
	 */
	public static String bytesToString(byte[] bytes) {
		return "";
	}
}
