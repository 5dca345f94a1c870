package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.telemetry.ParamsProvider;

import java.util.HashMap;
import java.util.Map;

class RoleEventParams
  implements ParamsProvider
{
  private final DCRole role;

  RoleEventParams(DCRole paramDCRole)
  {
    this.role = paramDCRole;
  }

  @Override
  public Map getParams()
  {
    HashMap localHashMap = new HashMap();
    if ((this.role == null) || (TextUtils.isEmpty(this.role.getRoleId())))
      return localHashMap;
    localHashMap.put("_DES_RoleId", "" + this.role.getRoleId());
    if (this.role.getLevel() > 0)
      localHashMap.put("_DES_RoleLevel", "" + this.role.getLevel());
    if (!TextUtils.isEmpty(this.role.getGameSvr()))
      localHashMap.put("_DES_Gamesvr", "" + this.role.getGameSvr());
    if (!TextUtils.isEmpty(this.role.getRace()))
      localHashMap.put("race", "" + this.role.getRace());
    if (!TextUtils.isEmpty(this.role.getCareer()))
      localHashMap.put("career", "" + this.role.getCareer());
    if (!TextUtils.isEmpty(this.role.getRoleName()))
      localHashMap.put("roleName", "" + this.role.getRoleName());
    return localHashMap;
  }
}
