/*
 * Process-wide singleton that fronts a channel SDK by reflection: static methods on a config
 * class, named by encoded strings, return implementation class names, which are loaded through the
 * context's class loader, instantiated and cached on first use. Login, logout, pay, init, exit and
 * the lifecycle hooks wrap their work in task objects that receive this manager and run on the
 * activity's UI thread. The manager is itself a login listener: it records the user in
 * SessionHolder, relays each event to the listener given to setLoginListener, and reports
 * successful logins. useLocalAdapter is set only inside getAdapterFactory, so the guard methods
 * see false until the factory has been looked up.
 */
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

public final class SFOnlineManager implements SFOnlineLoginListener {
	/**
	 * Cached after the first successful getAdapterFactory; it stays null when the lookup fails, so
	 * each later call retries.
	 */
	private IAdapterFactory adapterFactory;
	/**
	 * True only when the configured factory class name equals the local adapter name, ignoring
	 * case; while true, loadGuard and attachGuard do nothing.
	 */
	private boolean useLocalAdapter = false;
	/**
	 * Created lazily by getInstance, whose synchronized lock keeps two threads from creating two
	 * instances.
	 */
	private static SFOnlineManager instance;
	/**
	 * Target for events relayed by onLoginSuccess, onLoginFailed and onLogout; while null, those
	 * methods only log.
	 */
	private SFOnlineLoginListener loginListener;
	Handler handler = null;
	String logTag = "sfwarning";
	/**
	 * Filled by expand on first use; a failed lookup leaves it null, so the next call tries again.
	 */
	private IExpand expandImpl;
	/**
	 * Cached by getInitListener; null when no implementation could be loaded.
	 */
	private IInitListener initListenerImpl;
	/**
	 * Cached by getPayExtend; while null, payWithExtend falls back to plain pay.
	 */
	private IPayExtend payExtendImpl;

	public static synchronized SFOnlineManager getInstance() {
		if (instance == null)
			instance = new SFOnlineManager();
		return instance;
	}

	private IActivityStub getActivityStub(Context context) {
		return getAdapterFactory(context).activityStub();
	}

	/**
	 * Two-step lookup: a static no-argument method on the config class returns a class name, which
	 * is then loaded and created with its no-argument constructor. Any failure along the way
	 * (missing class or method, a result that is not a String, a failed cast) is printed and
	 * yields null without caching, so the next call repeats the lookup.
	 */
	IAdapterFactory getAdapterFactory(Context context) {
		if (adapterFactory != null)
			return adapterFactory;
		try {
			String className = (String) context
					.getClassLoader()
					.loadClass(IUtils.bytesToString(EncodedStrings.CONFIG_CLASS))
					.getMethod(IUtils.bytesToString(EncodedStrings.ADAPTER_FACTORY_METHOD))
					.invoke(null);
			// The match ignores case, so a configured name that differs from the local adapter
			// name only in letter case still selects the local adapter.
			if (className.equalsIgnoreCase(IUtils.bytesToString(EncodedStrings.LOCAL_ADAPTER_CLASS)))
				useLocalAdapter = true;
			adapterFactory = (IAdapterFactory) context.getClassLoader()
					.loadClass(className).newInstance();
			return adapterFactory;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same two-step lookup as getAdapterFactory, using a different config method. Here a missing
	 * implementation is an expected case: it logs a warning and returns null, which payWithExtend
	 * treats as the signal to use plain pay.
	 */
	private IPayExtend getPayExtend(Context context) {
		if (payExtendImpl != null)
			return payExtendImpl;
		try {
			String className = (String) context
					.getClassLoader()
					.loadClass(IUtils.bytesToString(EncodedStrings.CONFIG_CLASS))
					.getMethod(IUtils.bytesToString(EncodedStrings.PAY_EXTEND_METHOD))
					.invoke(null);
			payExtendImpl = (IPayExtend) context.getClassLoader()
					.loadClass(className).newInstance();
			return payExtendImpl;
		} catch (Exception e) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_EXTEND_NOT_FOUND));
		}
		return null;
	}

	/**
	 * Same lookup for the init listener. A null result makes setInitListener return false.
	 */
	private IInitListener getInitListener(Context context) {
		if (initListenerImpl != null)
			return initListenerImpl;
		try {
			String className = (String) context
					.getClassLoader()
					.loadClass(IUtils.bytesToString(EncodedStrings.CONFIG_CLASS))
					.getMethod(IUtils.bytesToString(EncodedStrings.INIT_LISTENER_METHOD))
					.invoke(null);
			initListenerImpl = (IInitListener) context.getClassLoader()
					.loadClass(className).newInstance();
			return initListenerImpl;
		} catch (Exception e) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.INIT_LISTENER_METHOD) + " not found");
		}
		return null;
	}

	/**
	 * Lists the asset directory and returns true as soon as a name matches the asset file,
	 * ignoring case. An IOException is logged and counts as not found.
	 */
	private boolean checkAssetFile(Activity activity) {
		try {
			for (String fileName : activity.getAssets().list(
					IUtils.bytesToString(EncodedStrings.ASSET_DIR))) {
				if (fileName.equalsIgnoreCase(IUtils
						.bytesToString(EncodedStrings.ASSET_FILE)))
					return true;
			}
		} catch (IOException e) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.ASSET_FILE) + " e ="
							+ e.toString());
		}
		return false;
	}

	/**
	 * Delegates to the cached implementation. On the first call it looks the class up, caches it
	 * and then delegates. It returns null when the lookup throws.
	 */
	public final String expand(Context context, String paramString,
			Map<String, Object> paramMap) {
		if (expandImpl != null)
			return expandImpl.expand(context, paramString, paramMap);
		try {
			String className = (String) context
					.getClassLoader()
					.loadClass(IUtils.bytesToString(EncodedStrings.CONFIG_CLASS))
					.getMethod(IUtils.bytesToString(EncodedStrings.EXPAND_METHOD))
					.invoke(null);
			expandImpl = (IExpand) context.getClassLoader()
					.loadClass(className).newInstance();
			if (expandImpl != null)
				return expandImpl.expand(context, paramString, paramMap);
		} catch (Exception e) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.EXPAND_METHOD)
					+ " not found");
		}
		return null;
	}

	public final void showPlatform(Activity activity) {
		// Reuses LoginTask through its two-argument constructor, whereas login also passes
		// customParams.
		activity.runOnUiThread(new LoginTask(this, activity));
	}

	public final void exit(Activity activity,
			SFOnlineExitListener listener) {
		// Activity.runOnUiThread runs the task at once when the caller is already on the UI
		// thread; otherwise the task is queued.
		activity.runOnUiThread(new ExitTask(this, activity,
				listener));
	}

	public final void init(Activity activity,
			SFOnlineInitListener listener) {
		activity.runOnUiThread(new InitTask(this, activity,
				listener));
	}

	public final void login(Activity activity, Object customParams) {
		activity.runOnUiThread(new LoginTask(this, activity,
				customParams));
	}

	public final void logout(Activity activity, Object customParams) {
		activity.runOnUiThread(new LogoutTask(this, activity,
				customParams));
	}

	/**
	 * context must be an Activity, because it is cast for runOnUiThread. PayInfo takes the
	 * callback URL before the callback info, the reverse of this method's parameter order.
	 */
	public final void pay(Context context, int price,
			String unitName, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {


		Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_TAG) + " price ="
				+ price + " unitName = "
				+ (unitName == null ? "null" : unitName) + " count = "
				+ count);
		Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_TAG)
				+ " callBackInfo = "
				+ (callBackInfo == null ? "null" : callBackInfo)
				+ " callBackUrl = "
				+ (callBackUrl == null ? "null" : callBackUrl));
		PayInfo payInfo = new PayInfo(unitName, price, count,
				callBackUrl, callBackInfo, listener);
		((Activity) context).runOnUiThread(new PayTask(this, context,
				payInfo));
	}

	/**
	 * context must be an Activity, because it is cast for runOnUiThread. When no pay-extend
	 * implementation exists, this falls back to pay and drops itemCode and remain. Otherwise all
	 * fields go into a PayExtendInfo that PayExtendTask receives.
	 */
	public final void payWithExtend(Context context, int price,
			String unitName, String itemCode, String remain,
			int count, String callBackInfo, String callBackUrl,
			SFOnlinePayResultListener listener) {
		Log.w(logTag, 			IUtils.bytesToString(EncodedStrings.PAY_EXTEND_TAG)
				+ " price =" + price + " unitName = "
				+ (unitName == null ? "null" : unitName)
				+ " itemCode = "
				+ (itemCode == null ? "null" : itemCode) + " remain = "
				+ (remain == null ? "null" : remain) + " count = "
				+ count);
		Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.PAY_EXTEND_TAG)
				+ " callBackInfo = "
				+ (callBackInfo == null ? "null" : callBackInfo)
				+ " callBackUrl = "
				+ (callBackUrl == null ? "null" : callBackUrl));
		// getPayExtend caches a found implementation, so payExtend later reuses the same instance
		// without a second lookup.
		if (getPayExtend(context) == null) {
			pay(context, price, unitName, count,
					callBackInfo, callBackUrl, listener);
		} else {
			PayExtendInfo payExtendInfo = new PayExtendInfo(price,
					unitName, itemCode, remain, count,
					callBackUrl, callBackInfo, listener);
			((Activity) context).runOnUiThread(new PayExtendTask(this,
					context, payExtendInfo));
		}
	}

	/**
	 * Calls the cached pay-extend implementation. Any exception, including one thrown inside the
	 * implementation, is logged and swallowed, so the caller gets no failure signal.
	 */
	protected final void payExtend(Context context,
			PayExtendInfo payExtendInfo) {
		try {
			getPayExtend(context).payExtend(context,
					payExtendInfo);
			return;
		} catch (Exception e) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_EXTEND_FAILED));
		}
	}

	/**
	 * Works like pay but runs PayItemTask, and itemName fills the unit-name slot of PayInfo.
	 * context must again be an Activity.
	 */
	public final void payItem(Context context, String itemName,
			int price, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {
		Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_ITEM_TAG)
				+ " itemName = "
				+ (itemName == null ? "null" : itemName) + " price = "
				+ price + " count = " + count);
		Log.w(logTag, IUtils.bytesToString(EncodedStrings.PAY_ITEM_TAG)
				+ " callBackInfo = "
				+ (callBackInfo == null ? "null" : callBackInfo)
				+ " callBackUrl = "
				+ (callBackUrl == null ? "null" : callBackUrl));
		PayInfo payInfo = new PayInfo(itemName, price, count,
				callBackUrl, callBackInfo, listener);
		((Activity) context).runOnUiThread(new PayItemTask(this,
				context, payInfo));
	}

	/**
	 * Runs synchronously on the caller's thread, unlike the task-based methods, and goes straight
	 * to the factory's extend object.
	 */
	public final void submitExtendData(Context context, String key,
			Object value) {
		Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.SET_DATA_TAG)
				+ " key = " + (key == null ? "null" : key)
				+ " value = " + (value == null ? "null" : value));
		getAdapterFactory(context).extend().setData(context,
				key, value);
	}

	/**
	 * Also synchronous; the five role fields are forwarded to the factory's extend object in the
	 * same order.
	 */
	public final void submitRoleData(Context context, String roleId,
			String roleName, String roleLevel, String zoneId,
			String zoneName) {
		Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.SET_ROLE_DATA_TAG)
				+ " roleId = " + (roleId == null ? "null" : roleId)
				+ " roleName = "
				+ (roleName == null ? "null" : roleName)
				+ " roleLevel = "
				+ (roleLevel == null ? "null" : roleLevel) + " zoneId = "
				+ (zoneId == null ? "null" : zoneId) + " zoneName = "
				+ (zoneName == null ? "null" : zoneName));
		getAdapterFactory(context).extend().setRoleData(context,
				roleId, roleName, roleLevel, zoneId,
				zoneName);
	}

	/**
	 * Replaces any previous listener. Passing null makes later login events only log.
	 */
	public final void setLoginListener(SFOnlineLoginListener listener) {
		loginListener = listener;
		Log.w(logTag, IUtils.bytesToString(EncodedStrings.SET_LOGIN_LISTENER_TAG) + " lis = "
				+ (listener == null ? "null"
						: listener));
	}

	/**
	 * Returns true only when an init-listener implementation exists and accepted the listener
	 * without throwing. The second getInitListener call returns the instance cached by the first.
	 */
	protected final boolean setInitListener(Context context,
			SFOnlineInitListener listener) {
		try {
			if (getInitListener(context) != null) {
				getInitListener(context).setInitListener(context,
						listener);
				return true;
			}
		} catch (Exception e) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.INIT_LISTENER_METHOD)
					+ " not support");
		}

		return false;
	}

	/**
	 * Skipped when the local adapter is configured. Otherwise it calls the guard class's static
	 * load method with the activity and then requires the asset file, ending the process with
	 * System.exit(0) if that file is missing. An exception from any reflective step is only logged
	 * and skips the asset check.
	 */
	protected final void loadGuard(Activity activity) {
		try {
			if (!useLocalAdapter) {
				Class guardClass = activity.getClassLoader().loadClass(
						IUtils.bytesToString(EncodedStrings.GUARD_CLASS));
				if (guardClass != null) {
					Method loadMethod = guardClass.getMethod(IUtils
							.bytesToString(EncodedStrings.GUARD_LOAD_METHOD), Context.class);
					if (loadMethod != null) {
						loadMethod.invoke(null, activity);
						Log.w(logTag, IUtils.bytesToString(EncodedStrings.GUARD_LOADED));
					} else {
						Log.w(logTag,
								IUtils.bytesToString(EncodedStrings.GUARD_LOAD_METHOD_MISSING));
					}
				} else {
					Log.w(logTag,
							IUtils.bytesToString(EncodedStrings.GUARD_CLASS_MISSING));
					System.exit(0);
				}
				// Reached only after the guard's load method returned without throwing.
				if (!checkAssetFile(activity)) {
					Log.w(logTag,
							IUtils.bytesToString(EncodedStrings.ASSET_FILE_MISSING));
					System.exit(0);
				}

			}
		} catch (Exception e) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.LOAD_GUARD_TAG) + " e = " + e.toString());
		}
	}

	public final void switchAccount(Activity activity, Object customParams) {
		activity.runOnUiThread(new SwitchAccountTask(this, activity,
				customParams));
	}

	/**
	 * Uses the same guard class as loadGuard but calls its attach method and performs no asset
	 * check. Reflective failures are logged.
	 */
	protected final void attachGuard(Activity activity) {
		try {
			if (!useLocalAdapter) {
				Class guardClass = activity.getClassLoader().loadClass(
						IUtils.bytesToString(EncodedStrings.GUARD_CLASS));
				if (guardClass != null) {
					Method attachMethod = guardClass.getMethod(IUtils
							.bytesToString(EncodedStrings.GUARD_ATTACH_METHOD), Context.class);
					if (attachMethod != null) {
						attachMethod.invoke(null, activity);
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
		} catch (Exception e) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.GUARD_ATTACH_METHOD) + " e =" + e.toString());
		}
	}

	public final void onResume(Activity activity) {
		activity.runOnUiThread(new ResumeTask(this, activity));
	}

	public final void onPause(Activity activity) {
		activity.runOnUiThread(new PauseTask(this, activity));
	}

	public final void onDestroy(Activity activity) {
		activity.runOnUiThread(new DestroyTask(this, activity));
	}

	public final void onRestart(Activity activity) {
		activity.runOnUiThread(new RestartTask(this, activity));
	}

	public final void onStop(Activity activity) {
		activity.runOnUiThread(new StopTask(this, activity));
	}

	/**
	 * Looks up a public no-argument method by name on the stub's runtime class and returns its
	 * Boolean result. If lookup or invocation fails in one of the four caught ways, the failure is
	 * logged and the method returns true, so a stub without the method counts as enabled.
	 */
	public final boolean isFunctionEnabled(Activity activity) {
		IActivityStub activityStub = getActivityStub(activity);
		Class stubClass = activityStub.getClass();
		try {
			Method checkMethod = stubClass.getMethod(IUtils
					.bytesToString(EncodedStrings.STUB_CHECK_METHOD));
			Boolean enabled = (Boolean) checkMethod.invoke(activityStub);
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD) + " r = " + enabled);
			return enabled;
		} catch (IllegalAccessException e) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD) + " e = " + e.toString());
		} catch (IllegalArgumentException e) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD) + " e = " + e.toString());
		} catch (InvocationTargetException e) {
			Log.w(logTag, IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD) + " e = "
					+ e.toString());
		} catch (NoSuchMethodException e) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.STUB_CHECK_METHOD) + " e = " + e.toString());
		}
		return true;
	}

	@Override
	public final void onLoginFailed(String message, Object customParams) {
		// The session user is cleared before the listener runs, so the listener already sees no
		// current user.
		SessionHolder.getInstance().currentUser = null;
		if (loginListener != null) {
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.LOGIN_FAILED_TAG));
			loginListener.onLoginFailed(message, customParams);
		} else
			Log.w(logTag,
					IUtils.bytesToString(EncodedStrings.LOGIN_FAILED_TAG)
							+ IUtils.bytesToString(EncodedStrings.NO_LISTENER_SUFFIX));
	}

	@Override
	public final void onLoginSuccess(SFOnlineUser user, Object customParams) {
		// Stored before the listener is called, so the listener can read it from SessionHolder.
		SessionHolder.getInstance().currentUser = user;
		if (loginListener != null) {
			Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.LOGIN_SUCCESS_TAG));
			loginListener.onLoginSuccess(user, customParams);
		} else {
			Log.w(logTag,   			IUtils.bytesToString(EncodedStrings.LOGIN_SUCCESS_TAG)
					+  			IUtils.bytesToString(EncodedStrings.NO_LISTENER_SUFFIX));
		}
		// The login report runs after the listener returns and whether or not a listener is set.
		// It carries the user's product code, channel id and channel user id.
		LoginInfo loginInfo = new LoginInfo(
				user.getProductCode(),
				user.getChannelId(),
				user.getChannelUserId());
		new LoginReporter().report(loginInfo);
	}

	@Override
	public final void onLogout(Object customParams) {
		// The session user is cleared before the listener is notified, as in onLoginFailed.
		SessionHolder.getInstance().currentUser = null;
		if (loginListener != null) {
			Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.LOGOUT_TAG));
			loginListener.onLogout(customParams);
		} else {
			Log.w(logTag,  			IUtils.bytesToString(EncodedStrings.LOGOUT_TAG)
					+  			IUtils.bytesToString(EncodedStrings.NO_LISTENER_SUFFIX));
		}
	}
}
