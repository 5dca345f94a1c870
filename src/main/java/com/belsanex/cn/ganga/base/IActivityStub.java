package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * The adapter's part of the game activity's life cycle.
 */
public interface IActivityStub {
	public void onCreate(Activity paramActivity);

	public void exit(Activity paramActivity, SFOnlineExitListener paramSFOnlineExitListener);

	public void onResume(Activity paramActivity);

	public void onPause(Activity paramActivity);

	public void onStop(Activity paramActivity);

	public void onRestart(Activity paramActivity);

	public void onDestroy(Activity paramActivity);
}
