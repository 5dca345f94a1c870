/*
 * A Cocos2d-x Android activity that links native game code with the ZDSDK issuing SDK, the
 * DCAgent/DCRole/DCAccount analytics classes and the PushAgent push service. Its public static
 * entry points go through the static dccx_ instance to instance methods, which switch to the UI
 * thread, build a GameInfo from role strings and call the SDK. SDK results come back through one
 * shared ICallback, which updates the static userId and calls the native loginCallBack or
 * logoutCallBack. onCreate must run first, because it sets dccx_ and starts the SDK. The static
 * gameInfo holds the role built most recently and is reused on exit. Device-token lookup and zip
 * extraction helpers complete the class.
 */
package com.hz.jwqm.zd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.peltarex.sdk.api.ga.DCAccount;
import cn.peltarex.sdk.api.ga.DCAgent;
import cn.peltarex.sdk.api.ga.DCRole;
import cn.peltarex.sdk.api.ga.DCVirtualCurrency;

import com.excelliance.kxqp.sdk.GameSdk;
import com.excelliance.kxqp.sdk.IQueryUpdateCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.ZDSDK;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.model.UserInfoModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class dccx extends Cocos2dxActivity{
	/**
	 * Both fields are set by openPayDialog for the current purchase. PaySuccess only logs
	 * orderID_, while it reports the order id passed to it.
	 */
	static String orderID_;
	static int price_ = 0;
	private static boolean isTest = true;
	/**
	 * Assigned in onCreate. Every static entry point dereferences it, so any call before onCreate
	 * throws NullPointerException.
	 */
	private static dccx dccx_ = null;
	private String fbAccessToken = ""; 
	private static final String TAG = "Dccx";
	/**
	 * Replaced by each role method (create, info, pay, logout, level update). The last one built
	 * is what onBackPressed hands to the SDK exit flow, and it is null until one of those methods
	 * has run.
	 */
	private static GameInfo gameInfo = null;
	private static DCRole role = null;
	/**
	 * Account id of the logged-in user, or null before login and after logout. getUserCreateInfo
	 * uses it as the analytics account id.
	 */
	private static String userId = null;
	/**
	 * One callback instance is passed to every ZDSDK call, so all SDK results arrive here
	 * whichever method started them.
	 */
	private ICallback callback = new ICallback() {

		@Override
		public void onError(int code, String message) {

		}

		@Override
		public void loginSuccess(UserInfoModel userInfoModel) {
			// The SDK may call back on another thread, so userId and the native callbacks are only
			// touched on the UI thread.
			dccx.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Handles an account switch. If "a" is stored and "b" logs in, the native side
					// first gets logoutCallBack and then loginCallBack("b"). A first login, or the
					// same id again, produces only the login.
					if (userId != null && !userId.equals(userInfoModel.id)) {
						userId = userInfoModel.id;
						logoutCallBack();
					} else {
						userId = userInfoModel.id;
					}
					Log.d(TAG, "userId+++++++++++" + userId);
					DCAccount.login(userId);
					loginCallBack(userId);
				}
			});
		}

		@Override
		public void logoutSuccess() {
			Log.d(TAG,"+++++++++注销成功1+++++++++++");
			dccx.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.d(TAG,"+++++++++注销成功2+++++++++++");
					userId = null;
					logoutCallBack();
					Log.d(TAG,"+++++++++注销成功3+++++++++++");
				}
			});
		}

		@Override
		public void paySuccess() {
			
		}

		@Override
		public void exitSuccess() {
			// finish() alone would leave the process and native engine alive, so System.exit ends
			// the whole process once the SDK confirms exit.
			dccx.this.finish();
			System.exit(0);
		}

		@Override
		public void initSuccess() {
			Log.d(TAG, "androidId======================================" + Secure.getString(dccx.this.getContentResolver(), Secure.ANDROID_ID));
		}

		@Override
		public void setGameInfoSuccess(String roleId) {
			
		}

		@Override
		public void createRoleSuccess() {
			
		}
	
	};
	
	/**
	 * The update-query result is only logged, and no code acts on its value.
	 */
	final IQueryUpdateCallback updateCallback = new IQueryUpdateCallback(){ 
		 
		@Override 
		public void onUpdateResult(int result){
			Log.d(TAG, "result=============" + result); 
		} 
		}; 

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results go to the base class first and then to the SDK, so activities that the SDK
		// started can report back to it.
		super.onActivityResult(requestCode, resultCode, data);
		ZDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult[]");
		// fbAccessToken starts empty, so loginCallBack is called here only once something has made
		// it non-empty.
		if (fbAccessToken.length() > 0) {
			loginCallBack(fbAccessToken);
		}
	}

	@Override  
	public void onBackPressed() {
		DCRole.disable();
		// super.onBackPressed is not called, so Back never closes the activity directly. The SDK
		// runs its exit flow with the last gameInfo, and exitSuccess ends the process. Role
		// tracking is disabled first, matching DCRole.enable in getUserInfo.
		ZDSDK.getInstance().onSdkExit(this, gameInfo, callback);
	}
	
	static {
		// Runs when the class loads, before any native method below can be called.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>onCreate`````````````<<<<<<<<<<<<<");
		super.onCreate(savedInstanceState);
		
		MobClickCppHelper.init(this);
		// Set right after super.onCreate, so the static entry points work from this point on.
		dccx_ = this;
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		DCAgent.openAdTracking();
		
		String platFormId = ZDSDK.getInstance().getPlatformId();
		// The SDK is initialised with the shared callback; initSuccess reports completion. The
		// platform id read just above is also used as the analytics channel and passed to
		// setSpName.
		ZDSDK.getInstance().sdkInit(this, callback);
		GameSdk.queryUpdate(this, updateCallback, true);  
		DCAgent.initWithAppIdAndChannelId(this, "YOUR_DC_APP_ID", platFormId);
		setSpName(platFormId);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Red 5, green 6, blue 5, no alpha, 16-bit depth and 8-bit stencil.
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// dccx should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets the SDK see intents delivered to this already-running activity.
		ZDSDK.getInstance().onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		Log.e(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>onPause<<<<<<<<<<<<<");
		super.onPause();
		// Pause and resume are forwarded to both the SDK and DCAgent so that their sessions follow
		// the activity's foreground state.
		ZDSDK.getInstance().onSdkPause(this);
		DCAgent.pause(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		ZDSDK.getInstance().onRestart(this);
	}
	
	@Override
	protected void onResume() {
		Log.e(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>onResume<<<<<<<<<<<<<");
		super.onResume();
		ZDSDK.getInstance().onSdkResume(this);
		DCAgent.resume(this);
	}
	
	@Override
	protected void onStop() {
		Log.e(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>onStop<<<<<<<<<<<<<");
		super.onStop();
		ZDSDK.getInstance().onSdkStop(this);
	}
	
	@Override 
	protected void onDestroy() {
		Log.e(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>onDestroy<<<<<<<<<<<<<");
		super.onDestroy();
		// The SDK is shut down after the base class has finished its own teardown.
		ZDSDK.getInstance().onSdkDestory();
	}

	public static void showUserLoginView() {
		dccx_.openLoginDialog();
	}

	public static void showUserCenter() {
		
		dccx_.openUcenterDialog();
	}

	/**
	 * price must be a decimal integer string, because openPayDialog parses it before starting the
	 * payment.
	 */
	public static void userSubmitPayment(String roleId, String roleName, String roleLv, String zoneId, String zoneName, String serverId, String price, String orderID, String productId) {
		dccx_.openPayDialog(roleId, roleName, roleLv, zoneId, zoneName, serverId, price, orderID, productId);
		Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!3[3]");
	}
	
	public static void userCallLogout(String roleId, String roleName, String roleLv, String zoneId, String zoneName, String serverId) {
		dccx_.logout(roleId, roleName, roleLv, zoneId, zoneName, serverId);
	}

	public static void getRoleUpdata(String roleId, String roleName, String roleLv, String zoneId, String zoneName, String serverId) {
		dccx_.userRoleUpdata(roleId, roleName, roleLv, zoneId, zoneName, serverId);
	}

	public static void getRoleCreateInfo(String roleId, String roleName, String roleLv, String zoneId, String zoneName, String serverId, String roleFamily) {
		dccx_.getUserCreateInfo(roleId, roleName, roleLv, zoneId, zoneName, serverId, roleFamily);
	}
	
	public static void getRoleInfo(String roleId, String roleName, String roleLv, String zoneId, String zoneName, String serverId, String roleFamily) {
		dccx_.getUserInfo(roleId, roleName, roleLv, zoneId, zoneName, serverId, roleFamily);
	}
	
	public static void openGameBBS(String path)  
	{  
		try
		{
			Log.e(TAG,"openGameBBS path:"+path);	
			if( !path.equals("") )
			{
				if(!path.startsWith("http", 0)){
					path = "https://" + path;
				}
				Log.e(TAG,"openGameBBS2 path:"+path);	
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
				dccx_.startActivity(intent);
			}
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	public static void showLoginByFB()  
	{  
	}

	public static String getSharedPath()
	{
		// getContext() comes from the Cocos2d-x base activity and returns the app-specific
		// external files directory.
		File file = getContext().getExternalFilesDir(null);
		String t_oStrDirPath = file.getAbsolutePath();
		Log.e(TAG,"t_oStrDirPath = ["+t_oStrDirPath+"]");	
		return t_oStrDirPath;
	}
	
	/**
	 * Tries a chain of identifiers and stops at the first one that is non-null and non-empty: push
	 * registration id, telephony device id, Wi-Fi MAC address, ANDROID_ID, then a value built from
	 * Build fields. The result is never null or empty.
	 */
	public static String getDeviceToken()
	{
		String t_oStrDeviceToken = UmengRegistrar.getRegistrationId(dccx_);
		if( t_oStrDeviceToken == null || t_oStrDeviceToken.equals(""))
		{
			// Turns a null registration id into "", so each later check sees a string.
			t_oStrDeviceToken = "";
			TelephonyManager telephonyManager = (TelephonyManager)dccx_.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {  
				t_oStrDeviceToken = telephonyManager.getDeviceId();
			}
			
			if (t_oStrDeviceToken == null || t_oStrDeviceToken.equals(""))
			{
				WifiManager wifiManager = (WifiManager) dccx_.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					t_oStrDeviceToken = wifiInfo.getMacAddress();
				}
			}
			
			if (t_oStrDeviceToken == null || t_oStrDeviceToken.equals(""))
			{
				t_oStrDeviceToken =
						Secure.getString(dccx_.getContentResolver(),
								Secure.ANDROID_ID);
			}
			
			if (t_oStrDeviceToken == null || t_oStrDeviceToken.equals(""))
			{
				// "35" followed by 13 digits, each being a Build field's length mod 10. For
				// example, BRAND "google" (length 6) gives digit 6. The result is 15 characters
				// long, stable for one device, and can be the same on different devices.
				String m_szDevIDShort = "35" +
						(Build.BOARD.length() % 10)+
						(Build.BRAND.length() % 10) +			
						(Build.CPU_ABI.length() % 10) +												
						(Build.DEVICE.length() % 10) +
						(Build.DISPLAY.length() % 10) +								
						(Build.HOST.length() % 10) +
						(Build.ID.length() % 10) +
						(Build.MANUFACTURER.length() % 10) +
						(Build.MODEL.length() % 10) +
						(Build.PRODUCT.length() % 10) +
						(Build.TAGS.length() % 10) +
						(Build.TYPE.length() % 10) +
						(Build.USER.length() % 10);  
				t_oStrDeviceToken = m_szDevIDShort;
			}
			Log.e(TAG,"t_oStrDeviceToken = ["+t_oStrDeviceToken+"]");	
		} else {
			Log.e(TAG,"umengToken:"+t_oStrDeviceToken);	
		}
		return t_oStrDeviceToken;
	}
	
	/**
	 * Implemented in the cocos2dcpp native library loaded in the static block.
	 */
	public native String receivePrivateKey();
	public native void loginCallBack(String userId);
	public native int isReady();
	public native void payCallBack(String orderID, String price);
	public native void getUserInfoCallBack(final String gameID,
			final String gameNick, final String accountType, final String serverID,
			final String serverName, final String chID);
	public native void logoutCallBack();
	/**
	 * onCreate passes the platform id here.
	 */
	public native void setSpName(String userId);
	/**
	 * Extracts every entry under outputFile. Directories are created, and files are copied with
	 * missing parent directories created. An entry whose canonical path leaves the base directory,
	 * such as "../x", closes the zip and throws ZipException before anything is written for it.
	 */
	public static void unZipFile(String inputFile, String outputFile) throws IOException, FileNotFoundException, ZipException
	{
		ZipFile zipFile = new ZipFile(inputFile);
		// A trailing separator is added so a prefix test cannot match a sibling. For base
		// "/data/out", "/data/out2/f" does not start with "/data/out/" and is rejected.
		String basePath = new File(outputFile + "/").getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		Enumeration<?> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String entryName = entry.getName();
			String outputName = outputFile + "/" + entryName;
			String targetPath = new File(outputName).getCanonicalPath();
			// The second test lets through an entry that resolves to the base directory itself.
			if (!targetPath.startsWith(basePath) && !(targetPath + File.separator).equals(basePath)) {
				zipFile.close();
				throw new ZipException("Entry is outside the target directory: " + entryName);
			}
			if (entry.isDirectory()) {
				System.out.println("正在创建解压目录 - " + entryName);
				File outputDirectory = new File(outputName);
				if (!outputDirectory.exists()) {
					outputDirectory.mkdirs();
				}
			} else {
				System.out.println("正在创建解压文件 - " + entryName);
				// outputName always contains the "/" added after outputFile, so lastIndexOf never
				// returns -1 here.
				File parentDir = new File(outputName.substring(0, outputName.lastIndexOf("/")));
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				// Both streams are closed after the copy; an IOException while copying also closes the
				// zip file before it is thrown.
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFile + "/" + entryName));
				BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
				try {
					int b;
					byte buffer[] = new byte[1024];
					// Copies in 1024-byte chunks. read returns -1 at the end of the entry.
					while ((b = bis.read(buffer)) != -1) {
						bos.write(buffer, 0, b);
					}
				} catch (IOException e) {
					zipFile.close();
					throw e;
				} finally {
					bis.close();
					bos.close();
				}
			}
		}
		// On success the zip file is closed only after every entry has been written.
		zipFile.close();
		
		
	}
	
	/**
	 * On the UI thread, records role creation with DCRole under the current userId and creates a
	 * DCAccount (fixed age and gender, platform id as type). It then stores gameInfo and tells the
	 * SDK the role was created. A non-integer roleLv throws before anything is recorded.
	 */
	public void getUserCreateInfo(final String roleId, final String roleName, final String roleLv, final String zoneId, final String zoneName, final String serverId, final String roleFamily) {
		dccx.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int level = Integer.parseInt(roleLv);
				String platformId = ZDSDK.getInstance().getPlatformId();

				role = DCRole.newBuilder().setRoleId(roleId) // id
						.setGameServer(zoneId) // 游戏区
						.setCareer("君王") // 职业
                        .setLevel(level) // 游戏角色，等级
                        .setRace(roleFamily) // 种族
                        .setRoleName(roleName)
                        .build();
                // userId is null if no loginSuccess has arrived yet.
                DCRole.createRole(userId, role);
	
				DCAccount acc = DCAccount.newBuilder()
                        .setAccountId(userId) // 玩家ID
                        .setAge(25) // 玩家年龄
                        .setGender("男") // 玩家性别
                        .setType(platformId) // 玩家账户类型
                        .build();
                DCAccount.createAccount(acc);
                
                Log.d(TAG, "!!!!!!!!!!!!!!!!!!YYYYYYYYYYYYY");
				gameInfo = new GameInfo();
				gameInfo.setRoleId(roleId); // 角色Id
				gameInfo.setRoleLevel(roleLv); // 角色等级
				gameInfo.setRoleName(roleName); // 角色昵称
				gameInfo.setZoneId(zoneId); // 游戏区Id
				gameInfo.setZoneName(zoneName); // 游戏区名称
				gameInfo.setServerId(serverId); // 游戏服Id
				ZDSDK.getInstance().createRole(dccx.this, gameInfo, callback);
				Log.d(TAG, "!!!!!!!!!!!!!!!!!!!zzzzzzzzzzzz");
			}
		});
	}
	
	/**
	 * Stores gameInfo and sends it to the SDK, then starts DCRole tracking for the role. roleLv is
	 * parsed after the SDK call, so a bad level still reaches the SDK but not the analytics.
	 */
	public void getUserInfo(final String roleId, final String roleName, final String roleLv, final String zoneId, final String zoneName, final String serverId, final String roleFamily) {
		dccx.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameInfo = new GameInfo();
				gameInfo.setRoleId(roleId); // 角色Id
				gameInfo.setRoleLevel(roleLv); // 角色等级
				gameInfo.setRoleName(roleName); // 角色昵称
				gameInfo.setZoneId(zoneId); // 游戏区Id
				gameInfo.setZoneName(zoneName); // 游戏区名称
				gameInfo.setServerId(serverId); // 游戏服Id
				ZDSDK.getInstance().setGameInfo(dccx.this, gameInfo, true, callback);
				
				int level = Integer.parseInt(roleLv);
                DCRole.enable(DCRole.newBuilder().setRoleId(roleId) // id
						.setGameServer(zoneId) // 游戏区
						.setCareer("君王") // 职业
                        .setLevel(level) // 游戏角色，等级
                        .setRace(roleFamily) // 种族
                        .setRoleName(roleName)
                        .build());
			}
		});
	}
	
	/**
	 * Only starts the SDK login UI. The result comes back through callback.loginSuccess.
	 */
	public void openLoginDialog() {
		Log.e(TAG,">>>>>>>>>>>>>>>>>>>>>open<<<<<<<<<<<as<<"+dccx_.toString());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "Start Login View");
				ZDSDK.getInstance().sdkLogin(dccx.this, callback);
			}
		});
	}
	
	/**
	 * Parsing price comes before the SDK call, so a non-integer price aborts the payment. The
	 * product name is picked by id: "8" gives 月卡, "9" gives 尊卡, anything else 钻石. The count is
	 * always 1.
	 */
	public void openPayDialog(final String roleId, final String roleName, final String roleLv, final String zoneId, final String zoneName, final String serverId, final String price, final String orderID, final String productId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				orderID_ = orderID;
				price_ = Integer.parseInt(price);
				gameInfo = new GameInfo();
				gameInfo.setRoleId(roleId); // 角色Id
				gameInfo.setRoleLevel(roleLv); // 角色等级
				gameInfo.setRoleName(roleName); // 角色昵称
				gameInfo.setZoneId(zoneId); // 游戏区Id
				gameInfo.setZoneName(zoneName); // 游戏区名称
				gameInfo.setServerId(serverId); // 游戏服Id
				GamePayInfo gamePayInfo = new GamePayInfo();
				gamePayInfo.setMoney(price); // 商品价格
				gamePayInfo.setCpOrderId(orderID); // 游戏自己生成的订单号
				gamePayInfo.setExtInfo("160718216920");
				gamePayInfo.setNotifyUrl("http://passport.example/DCManager/ZDNotify");
				gamePayInfo.setProductId(productId); // 产品ID
				gamePayInfo.setProductCount(1); // 购买数量
				if ("8".equals(productId)) {
					gamePayInfo.setProductName("月卡");
				} else if("9".equals(productId)) {
					gamePayInfo.setProductName("尊卡");
				} else {
					gamePayInfo.setProductName("钻石");
				}
				ZDSDK.getInstance().doPay(dccx.this, gameInfo, gamePayInfo, callback);
				Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!1[111]");
			}
		});
	}
	
	public void openUcenterDialog() {
	}
	
	/**
	 * The SDK confirms through callback.logoutSuccess, which clears userId and calls the native
	 * logoutCallBack.
	 */
	public void logout(final String roleId, final String roleName, final String roleLv, final String zoneId, final String zoneName, final String serverId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameInfo = new GameInfo();
				gameInfo.setRoleId(roleId); // 角色Id
				gameInfo.setRoleLevel(roleLv); // 角色等级
				gameInfo.setRoleName(roleName); // 角色昵称
				gameInfo.setZoneId(zoneId); // 游戏区Id
				gameInfo.setZoneName(zoneName); // 游戏区名称
				gameInfo.setServerId(serverId); // 游戏服Id
				ZDSDK.getInstance().onSdkLogOut(dccx.this, gameInfo, callback);
			}
		});
		
	}
	
	/**
	 * Reports the new level to the SDK, then records a one-step level-up with DCRole. For example,
	 * roleLv "12" records 11 to 12.
	 */
	public void userRoleUpdata(final String roleId, final String roleName, final String roleLv, final String zoneId, final String zoneName, final String serverId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameInfo = new GameInfo();
				gameInfo.setRoleId(roleId); // 角色Id
				gameInfo.setRoleLevel(roleLv); // 角色等级
				gameInfo.setRoleName(roleName); // 角色昵称
				gameInfo.setZoneId(zoneId); // 游戏区Id
				gameInfo.setZoneName(zoneName); // 游戏区名称
				gameInfo.setServerId(serverId); // 游戏服Id
				ZDSDK.getInstance().levelUpdate(dccx.this, gameInfo);

				int level = Integer.parseInt(roleLv);
				DCRole.levelUp(roleId, level - 1, level, 1L);
			}
		});
	}
	
	/**
	 * Reports a completed payment to DCVirtualCurrency in CNY, with the platform id as the payment
	 * type. price must parse as an integer or the report is skipped by the exception.
	 */
	public void PaySuccess(String orderID, String price) {
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int trueMoney = Integer.parseInt(price);
				String platFormId = ZDSDK.getInstance().getPlatformId();
				DCVirtualCurrency.paymentSuccess(orderID, null, trueMoney, "CNY", platFormId, "level-1");
				Log.d(TAG, "orderID_=========" + orderID_ + "price_=======" + trueMoney + "platformId===========" + platFormId);
			}
		});
	}

}
