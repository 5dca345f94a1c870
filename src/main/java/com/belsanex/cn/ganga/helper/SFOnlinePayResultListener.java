/*
 * Payment outcome callbacks, plus onOderNo for reporting an order number.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	public void onSuccess(String message);

	public void onFailed(String message);

	public void onOderNo(String orderNo);
}
