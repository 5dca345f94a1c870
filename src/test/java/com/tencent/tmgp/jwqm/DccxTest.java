/*
 * Runs dccx from the tencent package under Robolectric, each test on a newly built activity whose
 * start rewrites the file that COCOS2DCPP_LOG names. It checks what start tells the native side
 * and logs under the PushAgent tag. It also covers the device token's fallback order, BBS links,
 * unZipFile on archives built by zip(), the shared path and the back-press dialog.
 */
package com.tencent.tmgp.jwqm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import host.AppRunner;

@RunWith(AppRunner.class)
public class DccxTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private dccx activity;

	/** What the native stand-in received, read from the file that COCOS2DCPP_LOG names. */
	static String nativeCalls() throws Exception {
		File log = new File(System.getenv("COCOS2DCPP_LOG"));
		// Returns "" when start wrote nothing, so a contains check fails rather than throwing.
		return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Before
	public void setUp() throws Exception {
		// Deleted before the build so a file left by another test can't satisfy nativeCalls.
		new File(System.getenv("COCOS2DCPP_LOG")).delete();
		activity = Robolectric.buildActivity(dccx.class).setup().get();
	}

	@Test
	public void startInitsPushAndTellsTheNativeSide() throws Exception {
		// This build passes "hz" as its sp name, where the ZD build passes 1112.
		assertTrue(nativeCalls().contains("setSpName(hz)"));
		assertFalse(ShadowLog.getLogsForTag("PushAgent").isEmpty());
		assertNotNull(activity.findViewById(android.R.id.content));
	}

	@Test
	public void deviceTokenFallsBackInOrder() {
		// The IMEI comes first; once it is null, the MAC address is used.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(tm).setDeviceId("imei-1");
		assertEquals("imei-1", dccx.getDeviceToken());

		shadowOf(tm).setDeviceId(null);
		shadowOf(wm.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
		assertEquals("aa:bb:cc:dd:ee:ff", dccx.getDeviceToken());
	}

	@Test
	public void deviceTokenUsesAndroidIdThenBuild() {
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// No device id is set and the MAC address is emptied, so ANDROID_ID is used; once that is
		// empty too, the token is built from Build: 15 characters, "35" and then the board name's
		// length modulo 10, so a 12-letter board gives "352".
		shadowOf(wm.getConnectionInfo()).setMacAddress("");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-7");
		assertEquals("aid-7", dccx.getDeviceToken());

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		String token = dccx.getDeviceToken();
		assertEquals(15, token.length());
		assertEquals("35" + Build.BOARD.length() % 10, token.substring(0, 3));
	}

	@Test
	public void openGameBBSAddsSchemeAndIgnoresEmpty() {
		dccx.openGameBBS("");
		assertNull(shadowOf(activity).getNextStartedActivity());
		dccx.openGameBBS("bbs.example/forum");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://bbs.example/forum", intent.getDataString());
		dccx.openGameBBS("http://bbs.example");
		assertEquals("http://bbs.example", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Takes names and contents in pairs, so the count must be even; a null content writes an entry
	 * with no data, as used for a folder such as "dir/".
	 */
	private File zip(String... namesAndContents) throws Exception {
		File zip = tmp.newFile();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (int i = 0; i < namesAndContents.length; i += 2) {
			out.putNextEntry(new ZipEntry(namesAndContents[i]));
			if (namesAndContents[i + 1] != null) {
				out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			}
			out.closeEntry();
		}
		out.close();
		return zip;
	}

	@Test
	public void unZipFileExtractsFilesAndFolders() throws Exception {
		File target = tmp.newFolder("out");
		// Folder entries become directories and files are written under their path, with sub
		// created for a.txt though no entry names it.
		dccx.unZipFile(zip("dir/", null, "dir/sub/a.txt", "alpha", "b.txt", "beta").getPath(), target.getPath());
		assertTrue(new File(target, "dir").isDirectory());
		assertEquals("alpha", new String(Files.readAllBytes(new File(target, "dir/sub/a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("beta", new String(Files.readAllBytes(new File(target, "b.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void unZipFileRefusesEntriesOutsideTheTarget() throws Exception {
		File target = tmp.newFolder("out");
		try {
			// The only entry leads out of the target, so unZipFile throws ZipException and nothing
			// appears in out2 beside it.
			dccx.unZipFile(zip("../out2/evil.txt", "x").getPath(), target.getPath());
			fail();
		} catch (ZipException expected) {
		}
		assertFalse(new File(target.getParentFile(), "out2/evil.txt").exists());
	}

	@Test
	public void sharedPathIsTheExternalFilesDir() {
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), dccx.getSharedPath());
	}

	@Test
	public void backPressAsksAndCancelKeepsTheGame() {
		// Unlike the ZD build, a back press here shows a dialog; its negative button dismisses it
		// and the game keeps running.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
