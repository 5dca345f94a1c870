/*
 * Application class that adds nothing to its ZDApplication base.
 */
package com.hz.util;

import com.eldatia.issueSDK.ZDApplication;

public class MyApplication extends ZDApplication {}
