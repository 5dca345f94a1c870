package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
	public void setData(Context paramContext, String paramString, Object paramObject);

	public void setRoleData(Context paramContext, String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5);
}
