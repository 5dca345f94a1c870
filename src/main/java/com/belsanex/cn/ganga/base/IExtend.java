/*
 * Passes keyed values, and role and zone details, to the adapter.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
	public void setData(Context context, String key, Object value);

	public void setRoleData(Context context, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName);
}
