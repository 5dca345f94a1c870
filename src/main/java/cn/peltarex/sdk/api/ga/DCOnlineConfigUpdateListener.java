package cn.peltarex.sdk.api.ga;

import java.util.Map;

public abstract interface DCOnlineConfigUpdateListener
{
  public abstract void onUpdateReceived(boolean paramBoolean, Map paramMap);
}
