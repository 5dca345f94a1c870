/*
 * Drives YijiePlatform against a loopback HttpServer. The JVM's http proxy settings send every
 * plain http request to that server, so each request arrives with its absolute URL. The handler
 * records "URI body" into posted and answers with whatever answer holds, while calls records every
 * ICallback call the platform makes. Tests set the static login state in InitService and
 * LoginService, then call logout or the channel listener. Where a server answer is involved they
 * wait with calls.await, because that answer comes back on another thread.
 */
package com.eldatia.issueSDK.platform;

import static org.junit.Assert.*;

import android.app.Activity;

import com.belsanex.cn.ganga.core.SFOnlineManager;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.eldatia.issueSDK.Calls;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.UserInfoModel;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.SetGameInfoService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppRunner;

/** BasePlatform.logout and the login check through YijiePlatform, with a loopback server in the ZD server's place. */
@RunWith(AppRunner.class)
public class BasePlatformTest {
	/**
	 * Bound to port 0, so the system picks a free port, which setUp then reads for the proxy
	 * setting.
	 */
	private HttpServer server;
	private final List<String> posted = new ArrayList<String>();
	/**
	 * Written by the test thread and read by the server's handler thread, so it must be set before
	 * the call that sends the request.
	 */
	private volatile String answer;
	private final Calls calls = new Calls();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final YijiePlatform platform = new YijiePlatform();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The \A delimiter makes the whole body a single token, so posted gets the full form
			// body after the URI.
			posted.add(exchange.getRequestURI() + " " + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		// These properties are JVM-wide; tearDown clears them so later tests connect directly
		// again.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Init with calls.callback so every platform result lands in calls.list.
		platform.init(activity, null, null, calls.callback);
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Leaves the platform logged in as u1 with role r1 in zone z1; setGameInfo throws after
	 * keeping the role, as the next logout shows by posting zoneId=z1 and roleId=r1.
	 */
	private void loginWithRole() {
		UserInfoModel user = new UserInfoModel();
		user.id = "u1";
		InitService.mUserInfoModel = user;
		LoginService.isLogin = true;
		GameInfo gameInfo = new GameInfo();
		gameInfo.setRoleId("r1");
		gameInfo.setZoneId("z1");
		try {
			platform.setGameInfo(activity, gameInfo, new SetGameInfoService.SetGameInfoListener() {
				public void onSuccess() {
				}
			}, calls.callback);
			fail("with no channel adapter the role data can't be submitted");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void logoutWithNoRoleSucceedsAtOnceAndClearsTheLogin() {
		InitService.mUserInfoModel = new UserInfoModel();
		LoginService.isLogin = true;
		// With no role the result comes synchronously, so no await is needed.
		platform.logout();
		assertEquals("[logoutSuccess]", calls.list.toString());
		assertTrue(posted.isEmpty());
		assertFalse(LoginService.isLogin);
		assertNull(InitService.mUserInfoModel);
	}

	@Test
	public void logoutWithARolePostsAndCodeZeroClearsTheLogin() throws Exception {
		loginWithRole();
		answer = "{\"code\":0}";
		platform.logout();
		calls.await("logoutSuccess");
		String request = posted.get(0);
		assertTrue(request, request.startsWith("http://passport.example/DCManager/ZDLogout "));
		for (String field : new String[] { "appId=10001", "platformId=1112", "uid=u1", "zoneId=z1", "roleId=r1" }) {
			assertTrue(request, request.contains(field));
		}
		assertFalse(LoginService.isLogin);
		assertNull(InitService.mUserInfoModel);

		// The first logout cleared the login, so this one finds no role, succeeds at once and
		// posts nothing: posted still holds one request.
		calls.list.clear();
		platform.logout();
		assertEquals("[logoutSuccess]", calls.list.toString());
		assertEquals(1, posted.size());
	}

	@Test
	public void logoutRejectedOrFailedIsErrorSix() throws Exception {
		loginWithRole();
		answer = "{\"code\":3}";
		platform.logout();
		assertEquals("onError [6, Logout Failed]", calls.await("onError"));
		// A rejected logout leaves the login in place, which is why the second logout posts again
		// and meets the non-JSON answer.
		assertTrue(LoginService.isLogin);

		calls.list.clear();
		answer = "not json";
		platform.logout();
		assertEquals("onError [6, Logout Failed]", calls.await("onError"));
	}

	/** After the game's own logout, a logout from the channel side finds no role and posts nothing. */
	@Test
	public void channelLogoutAfterTheGamesLogoutPostsNothing() throws Exception {
		loginWithRole();
		// The platform's private channel listener is read by reflection and registered with the
		// helper so that the manager's onLogout reaches it.
		Field field = YijiePlatform.class.getDeclaredField("loginListener");
		field.setAccessible(true);
		SFOnlineHelper.setLoginListener(activity, (SFOnlineLoginListener) field.get(platform));
		// The runnable clears the user, so the channel's logout that follows finds no role; one
		// logoutSuccess is all the callback hears, and no request is sent.
		platform.logOut(activity, () -> InitService.mUserInfoModel = null);
		SFOnlineManager.getInstance().onLogout("channel");
		assertEquals("[logoutSuccess]", calls.list.toString());
		assertTrue(posted.isEmpty());
	}

	/** The channel's login, as the manager relays it: code "0" logs in, another code or a failed request fails. */
	@Test
	public void channelLoginIsCheckedWithTheServer() throws Exception {
		// This listener appends to calls.list itself, so await("Login") matches both LoginSuccess
		// and LoginFail.
		platform.login(activity, new LoginService.GameLoginListener() {
			public void LoginSuccess(UserInfoModel userInfoModel) {
				calls.list.add("LoginSuccess " + userInfoModel.id);
			}

			public void LoginFail(String message) {
				calls.list.add("LoginFail " + message);
			}
		});
		Field field = YijiePlatform.class.getDeclaredField("loginListener");
		field.setAccessible(true);
		SFOnlineLoginListener channel = (SFOnlineLoginListener) field.get(platform);
		// Every method of this proxy returns "u2", so whichever getter the platform reads, the
		// user id is u2.
		SFOnlineUser user = (SFOnlineUser) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SFOnlineUser.class }, (p, method, args) -> "u2");
		// Here the code is the string "0", not the number used by the logout answers.
		answer = "{\"code\":\"0\"}";
		channel.onLoginSuccess(user, "1sdk");
		assertEquals("LoginSuccess u2", calls.await("Login"));
		assertTrue(posted.get(0), posted.get(0).startsWith("http://passport.example/DCManager/ZDCheckSession "));

		calls.list.clear();
		answer = "{\"code\":\"4\"}";
		channel.onLoginSuccess(user, "1sdk");
		assertEquals("LoginFail Login Failed", calls.await("Login"));

		calls.list.clear();
		answer = "not json";
		channel.onLoginSuccess(user, "1sdk");
		assertEquals("LoginFail Login Failed", calls.await("Login"));
	}
}
