/*
 * One call: a context, a string and an object map in, a string out.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.Map;

public interface IExpand {
	public String expand(Context context, String paramString, Map<String, Object> paramMap);
}
