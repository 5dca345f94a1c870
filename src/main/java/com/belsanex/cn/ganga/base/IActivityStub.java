/*
 * Callbacks the adapter receives as the activity moves through its life cycle, plus an exit
 * request.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * The adapter's part of the game activity's life cycle.
 */
public interface IActivityStub {
	public void onCreate(Activity activity);

	public void exit(Activity activity, SFOnlineExitListener listener);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onRestart(Activity activity);

	public void onDestroy(Activity activity);
}
