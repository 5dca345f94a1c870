package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IExpand;
import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.constants.EncodedStrings;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Process-wide facade. Public calls are forwarded as tasks onto the activity's UI thread.
 * Implementations are picked by reflection from class names returned by static methods on a config
 * class. The manager also receives login callbacks itself and relays them to loginListener.
 */
public final class SFOnlineManager implements SFOnlineLoginListener {
	private IAdapterFactory adapterFactory;
	private boolean useLocalAdapter = false;
	private static SFOnlineManager instance;
	private SFOnlineLoginListener loginListener;
	Handler handler = null;
	String logTag = "sfwarning";
	private IExpand expandImpl;
	private IInitListener initListenerImpl;
	private IPayExtend payExtendImpl;

	/**
	 * Synchronized so that concurrent first calls still produce a single instance.
	 */
	public static synchronized SFOnlineManager getInstance() {
		if (instance == null)
			instance = new SFOnlineManager();
		return instance;
	}

	private IActivityStub getActivityStub(Context paramContext) {
		return getAdapterFactory(paramContext).activityStub();
	}

	/**
	 * Caches the factory only on success, so a failure returns null and is retried on the next
	 * call. This also sets useLocalAdapter, which loadGuard and attachGuard read, so those two
	 * honour it only after the factory has been resolved.
	 */
	IAdapterFactory getAdapterFactory(Context paramContext) {
		if (adapterFactory != null)
			return adapterFactory;
		try {
			String str = (String) paramContext
					.getClassLoader()
					.loadClass(IUtils.bytesToString(EncodedStrings.CONFIG_CLASS))
					.getMethod(IUtils.bytesToString(EncodedStrings.ADAPTER_FACTORY_METHOD))
					.invoke(null);
			if (str.equalsIgnoreCase(IUtils.bytesToString(EncodedStrings.LOCAL_ADAPTER_CLASS)))
				useLocalAdapter = true;
			adapterFactory = (IAdapterFactory) paramContext.getClassLoader()
					.loadClass(str).newInstance();
			return adapterFactory;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when no pay-extend class is configured. Failures are not cached, so each call
	 * repeats the reflective lookup.
	 */
	private IPayExtend getPayExtend(Context paramContext) {
		if (payExtendImpl != null)
			return payExtendImpl;
		try {
			String str = (String) paramContext
					.getClassLoader()
					.loadClass(IUtils.bytesToString(EncodedStrings.CONFIG_CLASS))
					.getMethod(IUtils.bytesToString(EncodedStrings.PAY_EXTEND_METHOD))
					.invoke(null);
			payExtendImpl = (IPayExtend) paramContext.getClassLoader()
					.loadClass(str).newInstance();
			return payExtendImpl;
		} catch (Exception localException) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_EXTEND_NOT_FOUND));
		}
		return null;
	}

	/**
	 * Same lookup pattern as getPayExtend, with null meaning not configured.
	 */
	private IInitListener getInitListener(Context paramContext) {
		if (initListenerImpl != null)
			return initListenerImpl;
		try {
			String str = (String) paramContext
					.getClassLoader()
					.loadClass(IUtils.bytesToString(EncodedStrings.CONFIG_CLASS))
					.getMethod(IUtils.bytesToString(EncodedStrings.INIT_LISTENER_METHOD))
					.invoke(null);
			initListenerImpl = (IInitListener) paramContext.getClassLoader()
					.loadClass(str).newInstance();
			return initListenerImpl;
		} catch (Exception localException) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.INIT_LISTENER_METHOD) + " not found");
		}
		return null;
	}

	/**
	 * Matches the file name case-insensitively within the asset directory. An I/O error while
	 * listing counts as absent.
	 */
	private boolean checkAssetFile(Activity paramActivity) {
		try {
			for (String str : paramActivity.getAssets().list(
					IUtils.bytesToString(EncodedStrings.ASSET_DIR))) {
				if (str.equalsIgnoreCase(IUtils
						.bytesToString(EncodedStrings.ASSET_FILE)))
					return true;
			}
		} catch (IOException localIOException) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.ASSET_FILE) + " e ="
							+ localIOException.toString());
		}
		return false;
	}

	/**
	 * Resolves and caches the implementation on first use, then forwards to it. Returns null when
	 * none can be loaded.
	 */
	public final String expand(Context paramContext, String paramString,
			Map<String, Object> paramMap) {
		if (expandImpl != null)
			return expandImpl.expand(paramContext, paramString, paramMap);
		try {
			String str = (String) paramContext
					.getClassLoader()
					.loadClass(IUtils.bytesToString(EncodedStrings.CONFIG_CLASS))
					.getMethod(IUtils.bytesToString(EncodedStrings.EXPAND_METHOD))
					.invoke(null);
			expandImpl = (IExpand) paramContext.getClassLoader()
					.loadClass(str).newInstance();
			if (expandImpl != null)
				return expandImpl.expand(paramContext, paramString, paramMap);
		} catch (Exception localException) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.EXPAND_METHOD)
					+ " not found");
		}
		return null;
	}

	public final void showPlatform(Activity paramActivity) {
		paramActivity.runOnUiThread(new LoginTask(this, paramActivity));
	}

	public final void exit(Activity paramActivity,
			SFOnlineExitListener paramSFOnlineExitiListnener) {
		paramActivity.runOnUiThread(new ExitTask(this, paramActivity,
				paramSFOnlineExitiListnener));
	}

	/**
	 * Runs on the UI thread; the result arrives through the listener, not a return value.
	 */
	public final void init(Activity paramActivity,
			SFOnlineInitListener paramSFOnlineInitListener) {
		paramActivity.runOnUiThread(new InitTask(this, paramActivity,
				paramSFOnlineInitListener));
	}

	public final void login(Activity paramActivity, Object paramObject) {
		paramActivity.runOnUiThread(new LoginTask(this, paramActivity,
				paramObject));
	}

	public final void logout(Activity paramActivity, Object paramObject) {
		paramActivity.runOnUiThread(new LogoutTask(this, paramActivity,
				paramObject));
	}

	/**
	 * paramContext must be an Activity, because it is cast for runOnUiThread. PayInfo takes the
	 * callback URL before the callback info, the reverse of this method's parameter order.
	 */
	public final void pay(Context paramContext, int paramInt1,
			String paramString1, int paramInt2, String paramString2,
			String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListener) {


		Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_TAG) + " price ="
				+ paramInt1 + " unitName = "
				+ (paramString1 == null ? "null" : paramString1) + " count = "
				+ paramInt2);
		Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_TAG)
				+ " callBackInfo = "
				+ (paramString2 == null ? "null" : paramString2)
				+ " callBackUrl = "
				+ (paramString3 == null ? "null" : paramString3));
		PayInfo localPayInfo = new PayInfo(paramString1, paramInt1, paramInt2,
				paramString3, paramString2, paramSFOnlinePayResultListener);
		((Activity) paramContext).runOnUiThread(new PayTask(this, paramContext,
				localPayInfo));
	}

	/**
	 * Without a pay-extend implementation this falls back to pay(), so itemCode and remain are
	 * dropped. The logging happens in both cases.
	 */
	public final void payWithExtend(Context paramContext, int paramInt1,
			String paramString1, String paramString2, String paramString3,
			int paramInt2, String paramString4, String paramString5,
			SFOnlinePayResultListener paramSFOnlinePayResultListner) {
		Log.w(logTag, 			IUtils.bytesToString(EncodedStrings.PAY_EXTEND_TAG)
				+ " price =" + paramInt1 + " unitName = "
				+ (paramString1 == null ? "null" : paramString1)
				+ " itemCode = "
				+ (paramString2 == null ? "null" : paramString2) + " remain = "
				+ (paramString3 == null ? "null" : paramString3) + " count = "
				+ paramInt2);
		Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.PAY_EXTEND_TAG)
				+ " callBackInfo = "
				+ (paramString4 == null ? "null" : paramString4)
				+ " callBackUrl = "
				+ (paramString5 == null ? "null" : paramString5));
		// Each call here may retry the reflective lookup, because failures are not cached.
		if (getPayExtend(paramContext) == null) {
			pay(paramContext, paramInt1, paramString1, paramInt2,
					paramString4, paramString5, paramSFOnlinePayResultListner);
		} else {
			PayExtendInfo localPayExtendInfo = new PayExtendInfo(paramInt1,
					paramString1, paramString2, paramString3, paramInt2,
					paramString5, paramString4, paramSFOnlinePayResultListner);
			((Activity) paramContext).runOnUiThread(new PayExtendTask(this,
					paramContext, localPayExtendInfo));
		}
	}

	/**
	 * Any failure, including having no implementation, is only logged. Nothing reaches the pay
	 * listener from here.
	 */
	protected final void payExtend2(Context paramContext,
			PayExtendInfo paramPayExtendInfo) {
		try {
			getPayExtend(paramContext).payExtend(paramContext,
					paramPayExtendInfo);
			return;
		} catch (Exception localException) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_EXTEND_FAILED));
		}
	}

	public final void payItem(Context paramContext, String paramString1,
			int paramInt1, int paramInt2, String paramString2,
			String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListner) {
		Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_ITEM_TAG)
				+ " itemName = "
				+ (paramString1 == null ? "null" : paramString1) + " price = "
				+ paramInt1 + " count = " + paramInt2);
		Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_ITEM_TAG)
				+ " callBackInfo = "
				+ (paramString2 == null ? "null" : paramString2)
				+ " callBackUrl = "
				+ (paramString3 == null ? "null" : paramString3));
		PayInfo localPayInfo = new PayInfo(paramString1, paramInt1, paramInt2,
				paramString3, paramString2, paramSFOnlinePayResultListner);
		((Activity) paramContext).runOnUiThread(new PayItemTask(this,
				paramContext, localPayInfo));
	}

	/**
	 * Relies on the adapter factory being resolvable; its result is used without a null check.
	 */
	public final void submitExtendData(Context paramContext, String paramString,
			Object paramObject) {
		Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.SET_DATA_TAG)
				+ " key = " + (paramString == null ? "null" : paramString)
				+ " value = " + (paramObject == null ? "null" : paramObject));
		getAdapterFactory(paramContext).extend().setData(paramContext,
				paramString, paramObject);
	}

	public final void submitRoleData(Context paramContext, String paramString1,
			String paramString2, String paramString3, String paramString4,
			String paramString5) {
		Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.SET_ROLE_DATA_TAG)
				+ " roleId = " + (paramString1 == null ? "null" : paramString1)
				+ " roleName = "
				+ (paramString2 == null ? "null" : paramString2)
				+ " roleLevel = "
				+ (paramString3 == null ? "null" : paramString3) + " zoneId = "
				+ (paramString4 == null ? "null" : paramString4) + " zoneName = "
				+ (paramString5 == null ? "null" : paramString5));
		getAdapterFactory(paramContext).extend().setRoleData(paramContext,
				paramString1, paramString2, paramString3, paramString4,
				paramString5);
	}

	/**
	 * Passing null is allowed; later login events are then only logged.
	 */
	public final void setLoginListener(SFOnlineLoginListener paramSFOnlineLoginListener) {
		loginListener = paramSFOnlineLoginListener;
		String str = IUtils.bytesToString(EncodedStrings.SET_LOGIN_LISTENER_TAG) + " lis = "
				+ (paramSFOnlineLoginListener == null ? "null"
						: paramSFOnlineLoginListener);
		Log.w(logTag, str);
	}

	/**
	 * Returns true only if an init-listener implementation exists and accepted the listener
	 * without throwing.
	 */
	protected final boolean setInitListener2(Context paramContext,
			SFOnlineInitListener paramSFOnlineInitListener) {
		try {
			if (getInitListener(paramContext) != null) {
				getInitListener(paramContext).setInitListener(paramContext,
						paramSFOnlineInitListener);
				return true;
			}
		} catch (Exception localException) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.INIT_LISTENER_METHOD)
					+ " not support");
		}

		return false;
	}

	/**
	 * Skipped entirely for the local adapter. Otherwise it invokes the static loader with the
	 * activity, then terminates the process if the expected asset file is absent. Reflection
	 * errors are logged, not rethrown.
	 */
	protected final void loadGuard(Activity paramActivity) {
		try {
			if (!useLocalAdapter) {
				Class localClass = paramActivity.getClassLoader().loadClass(
						IUtils.bytesToString(EncodedStrings.GUARD_CLASS));
				Method localMethod;
				String str;
				if (localClass != null) {
					localMethod = localClass.getMethod(IUtils
							.bytesToString(EncodedStrings.GUARD_LOAD_METHOD), Context.class);
					if (localMethod != null) {
						localMethod.invoke(null, paramActivity);
						str = IUtils.bytesToString(EncodedStrings.GUARD_LOADED);
						Log.w(logTag, str);
					} else {
						Log.w(logTag,
								IUtils.bytesToString(EncodedStrings.GUARD_LOAD_METHOD_MISSING));
					}
				} else {
					Log.w(logTag,
							IUtils.bytesToString(EncodedStrings.GUARD_CLASS_MISSING));
					System.exit(0);
				}
				// The asset check runs even when the loader method was not found.
				if (!checkAssetFile(paramActivity)) {
					Log.w(logTag,
							IUtils.bytesToString(EncodedStrings.ASSET_FILE_MISSING));
					System.exit(0);
				}

			}
		} catch (Exception localException) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.LOAD_GUARD_TAG) + " e = " + localException.toString());
		}
	}

	public final void switchAccount(Activity paramActivity, Object paramObject) {
		paramActivity.runOnUiThread(new SwitchAccountTask(this, paramActivity,
				paramObject));
	}

	/**
	 * Same gating as loadGuard, but with no asset check.
	 */
	protected final void attachGuard(Activity paramActivity) {
		try {
			if (!useLocalAdapter) {
				Class localClass = paramActivity.getClassLoader().loadClass(
						IUtils.bytesToString(EncodedStrings.GUARD_CLASS));
				if (localClass != null) {
					Method localMethod = localClass.getMethod(IUtils
							.bytesToString(EncodedStrings.GUARD_ATTACH_METHOD), Context.class);
					if (localMethod != null) {
						localMethod.invoke(null, paramActivity);
					} else {
						Log.w(logTag,
								IUtils.bytesToString(EncodedStrings.GUARD_ATTACH_METHOD_MISSING));
					}
				} else {
					Log.w(logTag,
							IUtils.bytesToString(EncodedStrings.GUARD_CLASS_MISSING));
					System.exit(0);
				}
			}
		} catch (Exception localException) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.GUARD_ATTACH_METHOD) + " e =" + localException.toString());
		}
	}

	public final void onResume(Activity paramActivity) {
		paramActivity.runOnUiThread(new ResumeTask(this, paramActivity));
	}

	public final void onPause(Activity paramActivity) {
		paramActivity.runOnUiThread(new PauseTask(this, paramActivity));
	}

	public final void onDestroy(Activity paramActivity) {
		paramActivity.runOnUiThread(new DestroyTask(this, paramActivity));
	}

	public final void onRestart(Activity paramActivity) {
		paramActivity.runOnUiThread(new RestartTask(this, paramActivity));
	}

	public final void onStop(Activity paramActivity) {
		paramActivity.runOnUiThread(new StopTask(this, paramActivity));
	}

	/**
	 * Calls a no-argument check method on the activity stub by reflection. It defaults to true
	 * when that method is missing or fails. Exceptions not listed in the catches, such as a
	 * missing stub, propagate to the caller.
	 */
	public final boolean isFunctionEnabled(Activity paramActivity) {
		IActivityStub localIActivityStub = getActivityStub(paramActivity);
		Class localClass = localIActivityStub.getClass();
		String str2;
		try {
			Method localMethod = localClass.getMethod(IUtils
					.bytesToString(EncodedStrings.STUB_CHECK_METHOD));
			Boolean bool = (Boolean) localMethod.invoke(localIActivityStub);
			String str1 = IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD);
			str2 = str1 + " r = " + bool;
			Log.w(logTag, str2);
			return bool;
		} catch (IllegalAccessException localIllegalAccessException) {
			str2 = IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD);
			Log.w(logTag,
					str2 + " e = " + localIllegalAccessException.toString());
		} catch (IllegalArgumentException localIllegalArgumentException) {
			str2 = IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD);
			Log.w(logTag,
					str2 + " e = " + localIllegalArgumentException.toString());
		} catch (InvocationTargetException localInvocationTargetException) {
			str2 = IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD);
			Log.w(logTag, str2 + " e = "
					+ localInvocationTargetException.toString());
		} catch (NoSuchMethodException localNoSuchMethodException) {
			str2 = IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD);
			Log.w(logTag,
					str2 + " e = " + localNoSuchMethodException.toString());
		}
		return true;
	}

	/**
	 * The session user is cleared before the listener runs, so the listener already sees no
	 * current user.
	 */
	@Override
	public final void onLoginFailed(String paramString, Object paramObject) {
		SessionHolder.getInstance().currentUser = null;
		if (loginListener != null) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.LOGIN_FAILED_TAG));
			loginListener.onLoginFailed(paramString, paramObject);
		} else
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.LOGIN_FAILED_TAG)
							+ IUtils.bytesToString(EncodedStrings.NO_LISTENER_SUFFIX));
	}

	/**
	 * The user is stored before the listener runs. The login report is built only after the
	 * listener returns, from the product code, channel id and channel user id.
	 */
	@Override
	public final void onLoginSuccess(SFOnlineUser paramSFOnlineUser, Object paramObject) {
		SessionHolder.getInstance().currentUser = paramSFOnlineUser;
		if (loginListener != null) {
			Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.LOGIN_SUCCESS_TAG));
			loginListener.onLoginSuccess(paramSFOnlineUser, paramObject);
		} else {
			Log.w(logTag,   			IUtils.bytesToString(EncodedStrings.LOGIN_SUCCESS_TAG)
					+  			IUtils.bytesToString(EncodedStrings.NO_LISTENER_SUFFIX));
		}
		LoginInfo localLoginInfo = new LoginInfo(
				paramSFOnlineUser.getProductCode(),
				paramSFOnlineUser.getChannelId(),
				paramSFOnlineUser.getChannelUserId());
		new LoginReporter().report(localLoginInfo);
	}

	/**
	 * Clears the session user whether or not a listener is registered.
	 */
	@Override
	public final void onLogout(Object paramObject) {
		SessionHolder.getInstance().currentUser = null;
		if (loginListener != null) {
			Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.LOGOUT_TAG));
			loginListener.onLogout(paramObject);
		} else {
			Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.LOGOUT_TAG)
					+  			IUtils.bytesToString(EncodedStrings.NO_LISTENER_SUFFIX));
		}
	}
}
