package com.eldatia.issueSDK;

import android.app.Application;

/**
 * The Application of a game built on the ZD SDK.
 */
public class ZDApplication extends Application {
}
