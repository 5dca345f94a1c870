/*
 * Hosts a Cocos2d-x game in an Android activity and links it to native code. The static block
 * loads the cocos2dcpp library behind the native methods, and the public static methods reach the
 * running activity through the static gameInstance field. onCreate sets that field after starting
 * analytics and enabling Umeng push. getDeviceToken picks an identifier through a chain of
 * fallbacks, and unZipFile extracts an archive only while each entry resolves inside the target
 * directory.
 */
package com.tencent.tmgp.jwqm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.mobclickcpp.MobClickCppHelper;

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

public class dccx extends Cocos2dxActivity {

    private static final String TAG = "Dccx";
    /**
     * Assigned in onCreate. The static forwarding methods dereference it without a null check, so
     * they need onCreate to have run first.
     */
    private static dccx gameInstance;
    private static boolean isTest = true;
    /**
     * Starts empty, and onActivityResult passes it to loginCallBack only when it is non-empty.
     */
    private String fbAccessToken = "";

    static {
        // Runs once at class initialisation, before any native method below can be called; without
        // it those calls fail with UnsatisfiedLinkError.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Implemented in the cocos2dcpp library; calling these hands Java-side values into native
     * code.
     */
    public native int isReady();

    public native void setSpName(final String spName);

    public native void loginCallBack(final String userId);

    public native String receivePrivateKey();

    public native void logoutCallBack();

    public native void payCallBack(final String orderID,
                                   final String price);

    public native void getUserInfoCallBack(final String gameID,
                                           final String gameNick, final String accountType,
                                           final String serverID, final String serverName,
                                           final String chID);

    /**
     * 获取用户中心
     */
    public static void showUserCenter() {
        // Static entry point that forwards to the instance method on gameInstance; the other
        // static show, submit, logout and role methods follow the same pattern.
        gameInstance.openUcenterDialog();
    }

    public void openUcenterDialog() {
    }

    /**
     * 获取登录界面
     */
    public static void showUserLoginView() {
        gameInstance.openLoginDialog();
    }

    public void openLoginDialog() {
    }

    public static void showLoginByFB() {

    }

    /**
     * 调用支付
     */
    public static void userSubmitPayment(float amount, String productName,
                                         String productDesc, String extra) {
        gameInstance.openPayDialog(amount, productName, productDesc, extra);
    }

    public void openPayDialog(float amount, String productName,
                              String productDesc, String extra) {
    }

    public static void userCallLogout() {
        gameInstance.logout();
    }

    public void logout() {

    }

    public static void getRoleInfo() {
        gameInstance.getUserInfo();
    }

    public void getUserInfo() {

    }

    public static String getDeviceToken() {
        // Tries sources in order and returns the first non-empty one: the Umeng registration id,
        // the telephony device id, the Wi-Fi MAC address, ANDROID_ID, and finally a value built
        // from Build fields.
        String umengToken = UmengRegistrar.getRegistrationId(gameInstance);
        String t_oStrDeviceToken = "";
        if (umengToken != null && !umengToken.equals("")) {
            t_oStrDeviceToken = umengToken;
            Log.e(TAG, "umengToken:" + t_oStrDeviceToken);
            return t_oStrDeviceToken;
        }
        TelephonyManager tm = (TelephonyManager) gameInstance
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            t_oStrDeviceToken = tm.getDeviceId();
        }
        if (t_oStrDeviceToken == null || t_oStrDeviceToken.equals("")) {
            WifiManager wm = (WifiManager) gameInstance.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {

                t_oStrDeviceToken = wm.getConnectionInfo().getMacAddress();
            }
        }
        if (t_oStrDeviceToken == null || t_oStrDeviceToken.equals("")) {
            t_oStrDeviceToken = Settings.Secure.getString(
                    gameInstance.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        }
        if (t_oStrDeviceToken == null || t_oStrDeviceToken.equals("")) {
            // Last resort that cannot be empty: "35" followed by 13 digits, each a Build string's
            // length mod 10, so the result is always 15 characters; a BOARD of "msm8996" (length
            // 7) contributes the digit 7.
            t_oStrDeviceToken = "35" + (Build.BOARD.length() % 10)
                    + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10)
                    + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                    + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                    + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                    + (Build.USER.length() % 10);
        }
        Log.e(TAG, "t_oStrDeviceToken = [" + t_oStrDeviceToken + "]");

        return t_oStrDeviceToken;
    }

    /***
     * 打开游戏论坛
     */
    public static void openGameBBS(String url) {
        try {
            Log.e(TAG, "openGameBBS path:" + url);
            if (!url.equals("")) {
                if (!url.startsWith("http", 0)) {
                    url = "https://" + url;
                }
                Log.e(TAG, "openGameBBS2 path:" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                gameInstance.startActivity(intent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Covers the raw Enumeration used in the entry loop.
     */
    @SuppressWarnings("unchecked")
    public static void unZipFile(String zipPath, String targetDir)
            throws IOException, FileNotFoundException, ZipException {
        int BUFFER = 1024;
        ZipFile zfile = new ZipFile(zipPath);
        for (Enumeration entries = zfile.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();
            String entryPath = targetDir + "/" + zipEntryName;
            // Each entry is checked before anything is written for it. A name such as "../x"
            // resolves outside targetDir, so the ZipFile is closed and a ZipException ends the
            // whole extraction, while entries already extracted stay on disk.
            if (!isInsideDir(targetDir, entryPath)) {
                zfile.close();
                throw new ZipException("Entry outside target directory: " + zipEntryName);
            }

            if (entry.isDirectory()) {
                // 如果指定文件的目录不存在,则创建之.
                System.out.println("正在创建解压目录 - " + zipEntryName);
                File entryDir = new File(entryPath);
                if (!entryDir.exists()) {
                    entryDir.mkdirs();
                }

            } else {
                System.out.println("正在创建解压文件 - " + zipEntryName);

                // entryPath always contains the "/" added above, so lastIndexOf never returns -1.
                // For an entry "a/b.txt" this creates targetDir/a, which covers archives that list
                // no directory entry for it.
                File parentDir = new File(entryPath.substring(0, entryPath.lastIndexOf("/")));

                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                // Both streams are closed after the copy. If the copy throws, the ZipFile is closed
                // too before the exception goes on.
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(targetDir + "/" + zipEntryName));
                BufferedInputStream bis = new BufferedInputStream(zfile
                        .getInputStream(entry));
                try {
                    byte[] buffer = new byte[BUFFER];
                    // Copies in 1024-byte chunks until read returns -1 at the end of the entry.
                    int readCount = bis.read(buffer);

                    while (readCount != -1) {
                        bos.write(buffer, 0, readCount);
                        readCount = bis.read(buffer);

                    }
                } catch (IOException e) {
                    zfile.close();
                    throw e;
                } finally {
                    bis.close();
                    bos.close();
                }

            }
        }
        // Reached only after the loop has finished all entries; the early exits above close the
        // ZipFile themselves.
        zfile.close();
    }

    private static boolean isInsideDir(String targetDir, String entryPath) throws IOException {
        // Both paths are made canonical so "..", "." and symbolic links are resolved before
        // comparing.
        String basePath = new File(targetDir + "/").getCanonicalPath();
        String outPath = new File(entryPath).getCanonicalPath();
        // The separator-ended prefix stops a sibling such as targetDir2 from matching targetDir.
        // The equals test admits an entry that resolves to the directory itself, such as "./".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return outPath.equals(basePath) || outPath.startsWith(prefix);
    }

    /**
     * 获取保存目录
     */
    public static String getSharedPath() {
        // Uses the app-specific external files directory of the context that getContext()
        // supplies; the path is logged before it is returned.
        String t_oStrDirPath = getContext().getExternalFilesDir(null).getAbsolutePath();

        Log.e(TAG, "t_oStrDirPath = [" + t_oStrDirPath + "]");
        return t_oStrDirPath;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>onCreate<<<<<<<<<<<<<");
        // super.onCreate runs first, so the base activity is set up before analytics, the
        // gameInstance assignment, push registration and the native setSpName call.
        super.onCreate(savedInstanceState);
        MobClickCppHelper.init(this);

        gameInstance = this;
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable();
        setSpName("hz");
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>onCreate<<<<<<<<<<<<<");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>onCreate<<<<<<<<<<<<<");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>onCreate<<<<<<<<<<<<<");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult[]");
        // Runs after the base class has handled the result, and calls the native login callback
        // only for a non-empty token.
        if (fbAccessToken.length() > 0) {
            loginCallBack(fbAccessToken);
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(
                this);

        // Requests RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. Confirming finishes the activity and then calls System.exit(0), so
        // the process ends as well. The other button's listener does nothing, so the dialog just
        // closes and the game continues.
        new AlertDialog.Builder(this).setTitle("确定退出游戏吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dccx.this.finish();
                        System.exit(0);
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
