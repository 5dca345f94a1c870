/*
 * One payment call taking a context and a PayExtendInfo.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IPayExtend {
	public void payExtend(Context context, PayExtendInfo payExtendInfo);
}
