/*
 * Public static final byte-array constants, used by name; the class has no methods and no instance
 * state. The final modifier fixes only each array reference. Java still allows writing into the
 * elements, and any such write would change what every later reader of that field decodes.
 */
package com.belsanex.cn.ganga.constants;

/**
 * The names that SFOnlineManager reads through IUtils.bytesToString. The hidden strings are not
 * restored, so each holds no text.
 */
public final class EncodedStrings {
	public static final byte[] CONFIG_CLASS = {};
	public static final byte[] ADAPTER_FACTORY_METHOD = {};
	public static final byte[] LOCAL_ADAPTER_CLASS = {};
	public static final byte[] PAY_EXTEND_METHOD = {};
	public static final byte[] PAY_EXTEND_NOT_FOUND = {};
	public static final byte[] INIT_LISTENER_METHOD = {};
	public static final byte[] ASSET_DIR = {};
	public static final byte[] ASSET_FILE = {};
	public static final byte[] EXPAND_METHOD = {};
	public static final byte[] PAY_TAG = {};
	public static final byte[] PAY_EXTEND_TAG = {};
	public static final byte[] PAY_EXTEND_FAILED = {};
	public static final byte[] PAY_ITEM_TAG = {};
	public static final byte[] SET_DATA_TAG = {};
	public static final byte[] SET_ROLE_DATA_TAG = {};
	public static final byte[] SET_LOGIN_LISTENER_TAG = {};
	public static final byte[] GUARD_CLASS = {};
	public static final byte[] GUARD_LOAD_METHOD = {};
	public static final byte[] GUARD_LOADED = {};
	public static final byte[] GUARD_LOAD_METHOD_MISSING = {};
	public static final byte[] GUARD_CLASS_MISSING = {};
	public static final byte[] ASSET_FILE_MISSING = {};
	public static final byte[] LOAD_GUARD_TAG = {};
	public static final byte[] GUARD_ATTACH_METHOD = {};
	public static final byte[] GUARD_ATTACH_METHOD_MISSING = {};
	public static final byte[] STUB_CHECK_METHOD = {};
	public static final byte[] LOGIN_FAILED_TAG = {};
	public static final byte[] NO_LISTENER_SUFFIX = {};
	public static final byte[] LOGIN_SUCCESS_TAG = {};
	public static final byte[] LOGOUT_TAG = {};
}
