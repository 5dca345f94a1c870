/*
 * Receives whether an online config update succeeded, together with the config map then in effect.
 */
package cn.peltarex.sdk.api.ga;

import java.util.Map;

public interface DCOnlineConfigUpdateListener
{
  public void onUpdateReceived(boolean success, Map configs);
}
