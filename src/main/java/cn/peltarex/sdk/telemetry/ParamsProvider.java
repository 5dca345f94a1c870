/*
 * Single-method contract for an object that supplies a parameter map.
 */
package cn.peltarex.sdk.telemetry;

import java.util.Map;

public interface ParamsProvider {
    public Map getParams();
}
