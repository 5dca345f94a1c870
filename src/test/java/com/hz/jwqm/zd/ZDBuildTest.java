/*
 * Runs the ZD build under Robolectric. dccx is built through setup(), its callback is wrapped so
 * calls records what it hears, and AnalyticsServer receives the analytics SDK's uploads through
 * the JVM proxy setting. The analytics SDK, ContextProvider and the native log file keep
 * process-wide state, so setUp resets them before building the activity. Tests then drive dccx's
 * static entry points, the splash or the lifecycle. They check the callback text, the uploaded
 * events, the native log or the log lines.
 */
package com.hz.jwqm.zd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.peltarex.model.EventRecord;
import cn.peltarex.model.HistoryRecord;
import cn.peltarex.sdk.api.ga.DCAccount;
import cn.peltarex.sdk.api.ga.DCEvent;
import cn.peltarex.sdk.api.ga.DCRole;
import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.api.ga.utils.RoleHelper;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.telemetry.LogStore;

import com.eldatia.issueSDK.Calls;
import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.ZDSDK;
import com.eldatia.issueSDK.ZDSplashActivity;
import com.hz.util.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import host.AppRunner;
import server.AnalyticsServer;

/** The ZD build as it runs: the splash, dccx, ZDSDK, YijiePlatform, SFOnline and the analytics SDK. */
@RunWith(AppRunner.class)
public class ZDBuildTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Calls calls = new Calls();
	private ActivityController<dccx> controller;
	private dccx activity;

	/**
	 * Sets a static field by reflection; the null target passed to field.set only works for static
	 * fields.
	 */
	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Before
	public void setUp() throws Exception {
		// start creates the server only on first use but sets the proxy properties every time;
		// received is cleared so no packet from an earlier test is seen.
		AnalyticsServer.start();
		AnalyticsServer.received().clear();
		// the analytics SDK's state is process-wide: each test starts with a new store, no account
		set(LogStore.class, "instance", null);
		set(AccountHelper.class, "accountId", "");
		RoleHelper.isUsing = false;
		// Cleared so startOpensTheGameWhichInitsTheSdks can see the startup set it again.
		ContextProvider.initialized = false;
		// Deleted before the activity is built so the file only holds what this test's start
		// wrote.
		new File(System.getenv("COCOS2DCPP_LOG")).delete();
		controller = Robolectric.buildActivity(dccx.class).setup();
		activity = controller.get();
		// what dccx's callback hears is recorded, then handed on to it
		Field callback = dccx.class.getDeclaredField("callback");
		callback.setAccessible(true);
		// The wrap comes after setup because dccx's callback field is read from the created
		// activity.
		callback.set(activity, calls.wrap((ICallback) callback.get(activity)));
	}

	/**
	 * Robolectric's main looper is paused; this advances its clock by millis and runs the tasks
	 * that fall due, so delayed steps such as the splash's start of dccx happen.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Searches the window manager's root views for a ViewGroup whose first child is an ImageView,
	 * returning null once no such view is attached.
	 */
	private ImageView crashScreen() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof ImageView) {
				return (ImageView) ((ViewGroup) view).getChildAt(0);
			}
		}
		return null;
	}

	/** The events that the analytics server got, by id, once the marker event arrived. */
	private static Map<String, Map> uploaded() throws Exception {
		// The marker is logged last and uploaded at once; when it shows up, the events logged
		// before it are taken to have arrived too.
		AnalyticsServer.received().clear();
		DCEvent.onEvent("marker");
		cn.peltarex.sdk.api.ga.DCAgent.uploadNow();
		// Polls at most 200 times 50 ms, so 10 s; a later packet overwrites an earlier event with
		// the same id.
		for (int i = 0; i < 200; i++) {
			Map<String, Map> events = new java.util.HashMap<String, Map>();
			for (HistoryRecord packet : AnalyticsServer.received()) {
				for (Object event : packet.events) {
					events.put(((EventRecord) event).eventId, ((EventRecord) event).params);
				}
			}
			if (events.containsKey("marker")) {
				return events;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no upload");
	}

	@Test
	public void startOpensTheGameWhichInitsTheSdks() throws Exception {
		Activity splash = Robolectric.buildActivity(ZDSplashActivity.class).setup().get();
		assertTrue(splash.getApplication() instanceof MyApplication);
		// Two seconds on the main looper let the splash start dccx and finish.
		idle(2000);
		assertEquals(dccx.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The native log shows the ZD build passed 1112 as its sp name, and ContextProvider got
		// the same value as channel id.
		assertTrue(new String(Files.readAllBytes(new File(System.getenv("COCOS2DCPP_LOG")).toPath())).contains("setSpName(1112)"));
		assertTrue(ContextProvider.initialized);
		assertEquals("1112", ContextProvider.channelId);
		// The screen is shown at start with a drawable and removed within 3 s; sdkInit shows it
		// again and, 3 s later, with no channel adapter, the callback hears error 1.
		assertNotNull(crashScreen().getDrawable());
		idle(3000);
		assertNull(crashScreen());

		ZDSDK.getInstance().sdkInit(activity, calls.callback);
		assertNotNull(crashScreen());
		idle(3000);
		assertNull(crashScreen());
		assertEquals("onError [1, fail  no adapter]", calls.await("onError"));
	}

	@Test
	public void roleCreateReachesTheCallbackAndAnalyticsWaitForALogin() throws Exception {
		dccx.getRoleCreateInfo("r1", "hero", "5", "z1", "zone 1", "s1", "human");
		assertEquals("createRoleSuccess", calls.await("createRole"));
		Map<String, Map> events = uploaded();
		// No DCAccount.login came first, so neither role nor account creation reaches the
		// analytics upload.
		assertFalse(events.containsKey("_DESelf_Role_Create"));
		assertFalse(events.containsKey("_DESelf_Account_Create"));
	}

	@Test
	public void paymentGoesToTheChannelAndFailsWithNone() throws Exception {
		String[][] products = { { "8", "月卡" }, { "9", "尊卡" }, { "77", "钻石" } };
		for (String[] product : products) {
			// Clearing the log and the calls each round means the checks only see this payment's
			// lines.
			ShadowLog.clear();
			calls.list.clear();
			dccx.userSubmitPayment("r1", "hero", "5", "z1", "zone 1", "s1", "600", "o-" + product[0], product[0]);
			assertEquals("onError [3, no adapter]", calls.await("onError"));
			List<String> log = new ArrayList<String>();
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				log.add(item.msg);
			}
			// The unit name is the one the table pairs with the product id, the price is passed
			// through as given and the callback URL carries appid 10001.
			assertTrue(log.toString(), log.contains(" price =600 unitName = " + product[1] + " count = 1"));
			assertTrue(log.toString(), log.contains(" callBackInfo = o-" + product[0]
					+ " callBackUrl = http://passport.example/DCManager/ZDNotify?appid=10001"));
		}
	}

	@Test
	public void paySuccessReportsThePayment() throws Exception {
		activity.PaySuccess("o-1", "600");
		// idle(0) runs the tasks posted for the payment without advancing the clock, before the
		// upload is forced.
		idle(0);
		Map payment = uploaded().get("_DESelf_Payment");
		assertEquals("o-1", payment.get("orderId"));
		// The amount "600" is sent as a number, so it comes back formatted "600.0"; payType
		// carries the channel id 1112.
		assertEquals("600.0", payment.get("currencyAmount"));
		assertEquals("CNY", payment.get("currencyType"));
		assertEquals("1112", payment.get("payType"));
	}

	@Test
	public void roleUpdateLevelsUpOnlyAfterALogin() throws Exception {
		dccx.getRoleUpdata("r1", "hero", "6", "z1", "zone 1", "s1");
		idle(0);
		// Before any login the update is not reported, yet its level 6 is kept: after logging in
		// as u1, the update to level 7 reports startLevel 6 and endLevel 7.
		assertFalse(uploaded().containsKey("_DESelf_Role_LevelUp"));
		DCAccount.login("u1");
		dccx.getRoleUpdata("r1", "hero", "7", "z1", "zone 1", "s1");
		idle(0);
		Map levelUp = uploaded().get("_DESelf_Role_LevelUp");
		assertEquals("6", levelUp.get("startLevel"));
		assertEquals("7", levelUp.get("endLevel"));
	}

	@Test
	public void backPressDisablesTheRoleAndExitsWithNoExitPage() throws Exception {
		DCAccount.login("u1");
		DCRole.enable(DCRole.newBuilder().setRoleId("r1").setGameServer("z1").build());
		SecurityManager previous = System.getSecurityManager();
		// This manager turns System.exit into a SecurityException carrying the status, so the test
		// survives the exit; checkPermission allows everything, including putting the previous
		// manager back in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			activity.onBackPressed();
			fail("the game did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// The ZD build exits at once with status 0, with no exit page, after disabling the role
		// and telling the callback exitSuccess.
		assertFalse(RoleHelper.isUsing);
		assertTrue(calls.list.contains("exitSuccess"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheSdks() throws Exception {
		DCEvent.onEvent("paused");
		idle(3000);
		controller.pause();
		// After the pause the loop waits up to 5 s for the first packet, whose first event must be
		// "paused".
		for (int i = 0; i < 100 && AnalyticsServer.received().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals("paused", ((EventRecord) AnalyticsServer.received().get(0).events.get(0)).eventId);
		// The remaining lifecycle calls run through to destroy, and the test checks that the
		// activity ends destroyed.
		controller.stop().restart().start().resume().newIntent(new Intent("again"));
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void deviceTokenFallsBackInOrder() {
		// The IMEI needs READ_PHONE_STATE; each step below empties the current source so the next
		// one is used: IMEI, MAC address, ANDROID_ID, then a 15-digit value starting with 35.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(tm).setDeviceId("imei-1");
		assertEquals("imei-1", dccx.getDeviceToken());
		shadowOf(tm).setDeviceId(null);
		shadowOf(wm.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
		assertEquals("aa:bb:cc:dd:ee:ff", dccx.getDeviceToken());
		shadowOf(wm.getConnectionInfo()).setMacAddress("");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-7");
		assertEquals("aid-7", dccx.getDeviceToken());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		assertTrue(dccx.getDeviceToken().matches("35\\d{13}"));
	}

	@Test
	public void openGameBBSAndSharedPath() {
		dccx.openGameBBS("");
		assertNull(shadowOf(activity).getNextStartedActivity());
		dccx.openGameBBS("bbs.example/forum");
		assertEquals("https://bbs.example/forum", shadowOf(activity).getNextStartedActivity().getDataString());
		dccx.openGameBBS("http://bbs.example");
		assertEquals("http://bbs.example", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), dccx.getSharedPath());
	}

	@Test
	public void unZipFileExtractsAndRefusesEntriesOutside() throws Exception {
		File zip = tmp.newFile();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// Entries are written in order: a folder, a file under a deeper folder, then one whose
		// "../" leads out of the target. The first two are extracted before unZipFile meets the
		// third and throws ZipException, and nothing is written to out2 beside the target.
		out.putNextEntry(new ZipEntry("dir/"));
		out.putNextEntry(new ZipEntry("dir/sub/a.txt"));
		out.write("alpha".getBytes(StandardCharsets.UTF_8));
		out.putNextEntry(new ZipEntry("../out2/evil.txt"));
		out.close();
		File target = tmp.newFolder("out");
		try {
			dccx.unZipFile(zip.getPath(), target.getPath());
			fail();
		} catch (ZipException expected) {
		}
		assertTrue(new File(target, "dir").isDirectory());
		assertEquals("alpha", new String(Files.readAllBytes(new File(target, "dir/sub/a.txt").toPath()), StandardCharsets.UTF_8));
		assertFalse(new File(tmp.getRoot(), "out2/evil.txt").exists());
	}
}
