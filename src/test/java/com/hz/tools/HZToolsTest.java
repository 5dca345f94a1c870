/*
 * Checks two helpers on a dccx activity. One is HZWebView's overlay, whose close button and
 * WebView the test finds in the view tree. The other is HZSystemHelper's storage directory and
 * memory figures, which the test steers through Robolectric's shadows.
 */
package com.hz.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import com.tencent.tmgp.jwqm.dccx;

import host.AppRunner;

@RunWith(AppRunner.class)
public class HZToolsTest {

	@Test
	public void webViewShowsLoadsAndCloses() {
		Activity activity = Robolectric.buildActivity(dccx.class).setup().get();
		// setActivity must come before getHZWebView; the display, load and close work is posted to
		// the main looper, so each step is followed by idle.
		HZWebView.setActivity(activity);
		HZWebView view = (HZWebView) HZWebView.getHZWebView();
		view.displayWebView(0, 0, 400, 300);
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The overlay is the last child added to the content view: a FrameLayout holding a
		// LinearLayout with the close button first and the WebView second.
		FrameLayout frame = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
		LinearLayout top = (LinearLayout) frame.getChildAt(0);
		Button close = (Button) top.getChildAt(0);
		WebView web = (WebView) top.getChildAt(1);
		assertEquals("关闭", close.getText().toString());

		view.updateURL("https://example.com/news");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());

		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing removes the children of both layouts.
		assertEquals(0, frame.getChildCount());
		assertEquals(0, top.getChildCount());
	}

	@Test
	public void systemHelperStorageAndMemory() {
		Activity activity = Robolectric.buildActivity(dccx.class).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HZSystemHelper.init(activity);
		// With storage mounted the folder is the package's name under external storage; init is
		// called again after each state change, and with storage removed the folder falls back to
		// the app's internal files dir.
		assertEquals(Environment.getExternalStorageDirectory() + "/com.hz.jwqm.zd", HZSystemHelper.getAppExternalStorageDir());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		HZSystemHelper.init(activity);
		assertEquals(activity.getFilesDir().getAbsolutePath(), HZSystemHelper.getAppExternalStorageDir());

		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = 123456789L;
		// availMem is set through the shadow, and getSystemAvaliabeMemSize returns it unchanged.
		shadowOf(am).setMemoryInfo(info);
		assertEquals(123456789L, HZSystemHelper.getSystemAvaliabeMemSize());
		// the host's ActivityManager gives no per-process figures: the failure gives 0
		assertNull(am.getProcessMemoryInfo(new int[] {android.os.Process.myPid()}));
		assertEquals(0, HZSystemHelper.getProcessMemUsedSize());
	}
}
