/*
 * Connects the SDK to the SFOnlineHelper channel library. init shows a full-screen overlay for
 * 3000 ms, then removes it and starts the channel, registering loginListener once the channel
 * reports success. login and logOut store the game's listener and hand off to the channel. On a
 * channel login, the session is checked through CheckSessionApi before success is reported; a
 * channel logout either answers a pending logOut or runs the base server logout. Payment, role
 * data, exit and the lifecycle hooks are passed on to the helper.
 */
package com.eldatia.issueSDK.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.api.CheckSessionApi;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.model.UserInfoModel;
import com.eldatia.issueSDK.net.JsonResponse;
import com.eldatia.issueSDK.net.NetTask;
import com.eldatia.issueSDK.net.Request;
import com.eldatia.issueSDK.service.CreateRoleService;
import com.eldatia.issueSDK.service.ExitService;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LogOutService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.OrderGenerateService;
import com.eldatia.issueSDK.service.SetGameInfoService;
import com.eldatia.issueSDK.util.SDKUtils;

import org.json.JSONObject;

public class YijiePlatform extends BasePlatform {

	/**
	 * Holds the overlay window; showCrashScreen sets it, and both the delayed init task and
	 * onDestory use it to remove the overlay.
	 */
	WindowManager wm;
	/**
	 * The current overlay view, replaced with a new one each time showCrashScreen runs.
	 */
	private LinearLayout linearLayout;
	/**
	 * Listener from the latest login call, which every channel login callback reports to; it is
	 * null if login has not been called.
	 */
	private LoginService.GameLoginListener gameLoginListener;
	/**
	 * Set by logOut and cleared once the channel confirms, which marks a logout that the game
	 * asked for.
	 */
	private LogOutService.GameLogoutListener gameLogoutListener;
	/**
	 * Built once and reused for any later overlay.
	 */
	private LayoutParams params;
	/**
	 * BasePlatform keeps its activity private, so this class holds its own copy of the init
	 * activity.
	 */
	private Activity mActivity;
	
	/**
	 * Adds a white window filling the screen that shows the drawable named crash_screen, scaled to
	 * fit inside; FLAG_NOT_FOCUSABLE keeps key input away from it.
	 */
	private void showCrashScreen(Activity activity) {    
	    wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
	    if (params == null) {
		    params = new LayoutParams();
		    params.type = LayoutParams.TYPE_APPLICATION;
		    params.format = PixelFormat.RGBA_8888;
		    params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		    params.width = LayoutParams.MATCH_PARENT;
		    params.height = LayoutParams.MATCH_PARENT;
		    params.gravity = Gravity.CENTER;
		}
    	linearLayout = new LinearLayout(activity);
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	linearLayout.setLayoutParams(layoutParams);
    	linearLayout.setBackgroundColor(Color.WHITE);
    
	    ImageView image = new ImageView(activity);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageLayoutParams.gravity = Gravity.CENTER;
		image.setLayoutParams(imageLayoutParams);
		image.setScaleType(ScaleType.CENTER_INSIDE);
		// The drawable is looked up by name at run time; getIdentifier returns 0 when the app has
		// no such drawable, and the image then shows nothing.
		int imageId = activity.getResources().getIdentifier("crash_screen", "drawable", activity.getPackageName());
		image.setImageResource(imageId);
		linearLayout.addView(image);
	    wm.addView(linearLayout, params);
	}
	
	/**
	 * A Handler made with no arguments is bound to the looper of the thread that builds this
	 * object, so the delayed init runs on that thread.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void init(final Activity activity, final InitService.GameInitListener gameInitListener,final LoginService.GameLoginListener loginListener,ICallback callback) {
		super.init(activity, gameInitListener,loginListener,callback);
        this.mActivity = activity;
        showCrashScreen(activity);
		// initSuccess or initFail reaches the game no sooner than 3000 ms after init returns,
		// because the overlay is removed and the channel started only then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				wm.removeView(linearLayout);
				SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {
					/**
					 * @param statusCode
					 *            "success" 表示初始化成功, "fail" 表示初始化失败
					 */
					@Override
					public void onResponse(String statusCode, String message) {
						if (statusCode.equalsIgnoreCase("success")) {
							gameInitListener.initSuccess(false,null);
							// The channel login listener is registered only on success; a status
							// other than "success" or "fail" calls neither game listener.
							SFOnlineHelper.setLoginListener(mActivity, YijiePlatform.this.loginListener);
						} else if (statusCode.equalsIgnoreCase("fail")) {
							gameInitListener.initFail(statusCode+"  "+message);
						}
					}
				});
			}
		}, 3000);
		
	}
	private SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {

		@Override
		public void onLoginFailed(String message, Object customParams) {
			gameLoginListener.LoginFail(message);
		}

		@Override
		public void onLoginSuccess(final SFOnlineUser user, Object customParams) {
			// A channel login is not passed straight to the game: the product code, channel id,
			// channel user id and token go to the server first.
			CheckSessionApi sessionApi = new CheckSessionApi();
			sessionApi.app = user.getProductCode();
			sessionApi.sdk = user.getChannelId(); // 获取用户所属渠道
			sessionApi.uin = user.getChannelUserId();
			sessionApi.sess = user.getToken();
			sessionApi.platformId = getPlatformId();
			sessionApi.zdAppId = SDKUtils.getMeteData(mActivity, "ZD_APPID");
			sessionApi.setResponse(new JsonResponse() {
				@Override
				public void requestSuccess(JSONObject data) {
					String status = data.optString("code");
					// A non-zero code, like a request error, reports a failed login to the game.
					if ("0".equals(status)) {
						// The user model is built from the channel user, not from the server
						// reply, and is handed to the game without being stored in InitService
						// here.
						UserInfoModel userInfoModel = new UserInfoModel();
						userInfoModel.id = user.getChannelUserId();
						userInfoModel.userName = user.getUserName();
						userInfoModel.sessionId = user.getToken();
						gameLoginListener.LoginSuccess(userInfoModel);
					} else {
						gameLoginListener.LoginFail("Login Failed");
					}
				}

				@Override
				public void requestError(String errorString) {
					super.requestError(errorString);
					gameLoginListener.LoginFail("Login Failed");
				}
			});
			NetTask checkSessionTask = new NetTask();
			checkSessionTask.execute(new Request[]{sessionApi});
		}

		@Override
		public void onLogout(Object customParams) {
			// A logout started through logOut() is reported to the game's listener, once. A logout
			// started from the channel side instead runs the server logout in BasePlatform.
			if (gameLogoutListener != null) {
				cleanCache();
				gameLogoutListener.logoutSuccess();
				gameLogoutListener = null;
			} else {
				logout();
			}
		}
	};

	@Override
	public void login(Activity activity, LoginService.GameLoginListener listener) {
		super.login(activity, listener);
		gameLoginListener = listener;
		// The result comes back through the loginListener that init registered after the channel
		// started successfully.
		SFOnlineHelper.login(activity, "1sdk");
	}

	@Override
	public void logOut(Activity activity, LogOutService.GameLogoutListener listener) {
		super.logOut(activity, listener);
		// Stored so that onLogout can tell a logout the game asked for from one started on the
		// channel side.
		gameLogoutListener = listener;
		SFOnlineHelper.logout(activity, "quickLogout");
	}

	@Override
	public void pay(Activity activity, GamePayInfo payInfo, String cpUserId,
			GameInfo gameInfo, String notifyUrl,
			final OrderGenerateService.OrderGenerateListener generateListener) {
		super.pay(activity, payInfo, cpUserId, gameInfo, notifyUrl,
				generateListener);
		// A URL ending in /notify, for example, becomes /notify?appid= followed by the ZD_APPID
		// metadata value.
		notifyUrl += "?appid="+SDKUtils.getMeteData(mActivity, "ZD_APPID");
		// getMoney must hold a whole-number string; a value such as "6.00" makes parseInt throw
		// NumberFormatException before the channel is called.
		SFOnlineHelper.pay(activity, Integer.parseInt(payInfo.getMoney()), payInfo.getProductName(), 1, cpUserId, notifyUrl, new SFOnlinePayResultListener() {

			@Override
			public void onFailed(String message) {
				generateListener.onFail(message);
			}

			@Override
			public void onOderNo(String message) {
				
			}

			@Override
			public void onSuccess(String message) {
				generateListener.onSuccess();
			}
		});
	}

	@Override
	public String getPlatformId() {
		// Sent as platformId in both the session check and the server logout.
		return "1112";
	}

	/**
	 * Each lifecycle hook runs the empty base hook and then passes the same activity on to
	 * SFOnlineHelper.
	 */
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		SFOnlineHelper.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		SFOnlineHelper.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		SFOnlineHelper.onRestart(activity);
		
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		SFOnlineHelper.onStop(activity);
	}

	@Override
	public void onDestory() {
		super.onDestory();
		// An overlay that is still up goes with its pending init, which would use the dead activity.
		handler.removeCallbacksAndMessages(null);
		if (linearLayout != null && linearLayout.getParent() != null)
			wm.removeView(linearLayout);
		// Uses the activity from init, because this hook receives no activity.
		SFOnlineHelper.onDestroy(mActivity);
	}

	/**
	 * The channel is not contacted here; role data reaches it only through setGameInfo.
	 */
	@Override
	public void createRole(Activity activity, GameInfo gameInfo,
			CreateRoleService.CreateRoleListener listener) {
		// 创建角色
		listener.onSuccess();
	}

	@Override
	public void setGameInfo(Activity activity, GameInfo gameInfo,
			SetGameInfoService.SetGameInfoListener listener,ICallback callback) {
		// Runs first so that zone and role are cached for any later server logout.
		super.setGameInfo(activity, gameInfo, listener,callback);
		SFOnlineHelper.setRoleData(activity, gameInfo.getRoleId(),
				gameInfo.getRoleName(), gameInfo.getRoleLevel(),
				gameInfo.getZoneId(), gameInfo.getZoneName());
		// 提交游戏内信息
		listener.onSuccess();
	}

	@Override
	public void exit(final Activity activity, final ExitService.GameExitListener listener) {
		super.exit(activity, listener);
		// listener.onSuccess runs when the channel has no exit page or when the user confirms
		// exit; if the user cancels, the game gets no callback at all.
		SFOnlineHelper.exit(activity, new SFOnlineExitListener() {
 			@Override
			public void onNoExiterProvide() {
				//没有退出页面实现，由CP游戏自己处理退出逻辑，在该回调中处理退出游戏退出逻辑。
				listener.onSuccess();
 			}
 
			@Override
			public void onSDKExit(boolean isExit) {
				if (isExit) {
					//true代表游戏退出，
					listener.onSuccess();
				}
				//false 代表用户取消退出
			}
		});
	}

}
