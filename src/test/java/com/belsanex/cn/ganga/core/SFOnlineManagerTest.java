/*
 * Calls the SFOnline helper and manager entry points while no adapter is found, records each
 * listener callback in got as a string, and compares the whole sequence. Each test idles the main
 * looper before it asserts, so callbacks posted there are counted. SessionHolder's currentUser is
 * shared: tests set it to a proxy user and check which calls keep it and which clear it.
 */
package com.belsanex.cn.ganga.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belsanex.cn.ganga.helper.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppRunner;

/** The SFOnline SDK with no adapter found (the hidden strings are not restored). */
@RunWith(AppRunner.class)
public class SFOnlineManagerTest {
	/**
	 * The activity is taken through create, start and resume before any SDK call.
	 */
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	private final SFOnlineManager m = SFOnlineManager.getInstance();
	private final List<String> got = new ArrayList<String>();
	/**
	 * The proxy answers every method call with "u".
	 */
	private final SFOnlineUser user = (SFOnlineUser) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { SFOnlineUser.class }, (p, meth, args) -> "u");

	private final SFOnlineLoginListener login = new SFOnlineLoginListener() {
		public void onLoginSuccess(SFOnlineUser u, Object o) { got.add("success " + o); }
		public void onLoginFailed(String s, Object o) { got.add("failed " + o); }
		public void onLogout(Object o) { got.add("logout " + o); }
	};

	private final SFOnlinePayResultListener pay = new SFOnlinePayResultListener() {
		public void onSuccess(String s) { got.add("paid"); }
		public void onFailed(String s) { got.add("pay failed"); }
		public void onOderNo(String s) { got.add("order"); }
	};

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initReportsFail() {
		SFOnlineHelper.onCreate(a, new SFOnlineInitListener() {
			public void onResponse(String code, String message) { got.add(code); }
		});
		idle();
		assertEquals("[fail]", got.toString());
	}

	@Test
	public void loginLogoutSwitchAndPlatformReachTheListenerAndClearTheUser() {
		SFOnlineHelper.setLoginListener(a, login);
		SessionHolder.getInstance().currentUser = user;
		SFOnlineHelper.login(a, "1sdk");
		idle();
		assertNull(SessionHolder.getInstance().currentUser);
		SessionHolder.getInstance().currentUser = user;
		SFOnlineHelper.logout(a, "quickLogout");
		m.switchAccount(a, "switch");
		m.showPlatform(a);
		idle();
		assertNull(SessionHolder.getInstance().currentUser);
		// Each login-side failure carries its tag; showPlatform has none, so it reports failed
		// null.
		assertEquals("[failed 1sdk, logout quickLogout, failed switch, failed null]", got.toString());
	}

	@Test
	public void payPayItemAndPayWithExtendFail() {
		SFOnlineHelper.pay(a, 600, "gold", 1, "info", "http://n.example/", pay);
		m.payItem(a, "gold", 600, 1, "info", "url", pay);
		m.payWithExtend(a, 600, "gold", "item", "0", 1, "info", "url", pay);
		idle();
		// With no adapter, all three payment paths end in onFailed, and none reports an order.
		assertEquals("[pay failed, pay failed, pay failed]", got.toString());
	}

	@Test
	public void exitHasNoExiter() {
		SFOnlineHelper.exit(a, new SFOnlineExitListener() {
			public void onNoExiterProvide() { got.add("no exiter"); }
			public void onSDKExit(boolean exit) { got.add("exit " + exit); }
		});
		idle();
		assertEquals("[no exiter]", got.toString());
	}

	@Test
	public void expandIsNull() {
		// With no adapter, expand returns null.
		assertNull(m.expand(a, "key", null));
	}

	@Test
	public void lifeCycleRuns() {
		SFOnlineHelper.onResume(a);
		SFOnlineHelper.onPause(a);
		SFOnlineHelper.onStop(a);
		SFOnlineHelper.onRestart(a);
		SFOnlineHelper.onDestroy(a);
		// Only checks that the lifecycle calls and the callbacks they post throw nothing.
		idle();
	}

	/** An adapter's login results: the user is kept on success and cleared after; no listener only logs. */
	@Test
	public void loginEventsKeepTheSessionWithOrWithoutListener() {
		SFOnlineHelper.setLoginListener(a, login);
		// Adapter-side success stores the user before the listener hears of it.
		m.onLoginSuccess(user, "1sdk");
		assertSame(user, SessionHolder.getInstance().currentUser);
		m.onLogout("out");
		assertNull(SessionHolder.getInstance().currentUser);
		assertEquals("[success 1sdk, logout out]", got.toString());
		SFOnlineHelper.setLoginListener(a, null);
		// With no listener, success still stores the user and logout-side calls still clear it,
		// but got stays at two entries.
		m.onLoginSuccess(user, null);
		assertSame(user, SessionHolder.getInstance().currentUser);
		SFOnlineHelper.login(a, null);
		idle();
		assertNull(SessionHolder.getInstance().currentUser);
		assertEquals(2, got.size());
	}
}
