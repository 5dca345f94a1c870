package com.belsanex.cn.ganga.base;

/**
 * The channel adapter that the packaging names; the manager loads it by reflection and the
 * tasks in core hand each call to it.
 */
public interface IAdapterFactory {
	public IActivityStub activityStub();

	public IExtend extend();

	public IUser user();

	public IPay pay();
}
