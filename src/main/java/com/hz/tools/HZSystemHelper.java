/*
 * Static helpers for an Android app. init chooses a storage directory named after the package, on
 * external storage when it is mounted and in the app's internal files directory otherwise; a
 * getter then returns that path. Memory queries go through an ActivityManager that is fetched
 * lazily from the Cocos2dx activity context and cached.
 */
package com.hz.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HZSystemHelper {
	/**
	 * Null until init has run.
	 */
	private static String sExternalStorageDir;
	private static ActivityManager mActivityManager=null;
	private static ActivityManager getActivityManager(){
		if(mActivityManager==null){
			mActivityManager=(ActivityManager)Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		}
		return mActivityManager;
	}
	public static String getAppExternalStorageDir(){
		return sExternalStorageDir;
	}
	
	
	/**
	 * Adds total private dirty, PSS and shared dirty, which Debug.MemoryInfo reports in kilobytes,
	 * then multiplies by 1024 to get bytes: 10000 + 20000 + 5000 KB becomes 35,840,000. It returns
	 * 0 when no ActivityManager exists or a call throws.
	 */
	public static long getProcessMemUsedSize(){
		long ret = 0;
		try{
			if(getActivityManager()!=null){
		        int[] pid={android.os.Process.myPid()};
			    Debug.MemoryInfo[] memInfos = getActivityManager().getProcessMemoryInfo(pid);
			    ret = memInfos[0].getTotalPrivateDirty()+memInfos[0].getTotalPss();
			    ret+=memInfos[0].getTotalSharedDirty();
			    ret = ret * 1024;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * availMem is already in bytes. The result is 0 on failure.
	 */
	public static long getSystemAvaliabeMemSize(){
		try{
			if(getActivityManager()!=null){
				ActivityManager.MemoryInfo memInfo=new ActivityManager.MemoryInfo();
				getActivityManager().getMemoryInfo(memInfo);
				
				return memInfo.availMem;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return 0;
	}
	
	public static void init(Context ctx){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String sdCardPath = Environment.getExternalStorageDirectory()+"/"+ctx.getApplicationInfo().packageName;	//sd卡目录
			// The result of mkdirs is not checked, so the path is stored even if the directory
			// could not be created.
			new File(sdCardPath).mkdirs();	//创建文件夹
			sExternalStorageDir = sdCardPath;
		}else{
			Log.e("HZSystemHelper","init get getExternalStorageDirectory failure!!!!!");
			sExternalStorageDir = ctx.getFilesDir().getAbsolutePath();
		}
		Log.i("HZSystemHelper","init sExternalStorageDir:"+sExternalStorageDir);
		
	}
}
