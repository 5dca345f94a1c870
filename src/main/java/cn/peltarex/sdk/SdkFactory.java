package cn.peltarex.sdk;

import cn.peltarex.sdk.telemetry.Logger;

/**
 * The SDK's one-time set-up that needs no Context; DCAgent runs it once, when it is first used.
 */
public class SdkFactory {

    /**
     * Needs no Context, so it can run before ContextProvider.init.
     */
    public void init() {
        Logger.initFileLogging();
    }
}
