/*
 * Single-method contract for an object that supplies a name string.
 */
package cn.peltarex.sdk.telemetry;

public interface NameProvider {
    public String getName();
}
