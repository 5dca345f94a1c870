package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	public void onSuccess(String paramString);

	public void onFailed(String paramString);

	public void onOderNo(String paramString);
}
