package com.belsanex.cn.ganga.helper;

/**
 * onNoExiterProvide: the channel provides no exit page, so the game handles its own exit.
 * onSDKExit: the channel's exit page answered; true means exit, false that the user cancelled.
 */
public interface SFOnlineExitListener {
	/**
	 * ExitTask calls this when no adapter resolves, without trying any exit page.
	 */
	public void onNoExiterProvide();

	public void onSDKExit(boolean isExit);
}
