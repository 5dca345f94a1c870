/*
 * Turns the role enabled through DCRole into event parameters, rebuilt on each getParams call from
 * the role's current getters.
 */
package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.telemetry.ParamsProvider;

import java.util.HashMap;
import java.util.Map;

class RoleEventParams
  implements ParamsProvider
{
  private final DCRole role;

  RoleEventParams(DCRole role)
  {
    this.role = role;
  }

  @Override
  public Map getParams()
  {
    HashMap params = new HashMap();
    // With no role or an empty role id the map stays empty, so no role field is sent.
    if ((this.role == null) || (TextUtils.isEmpty(this.role.getRoleId())))
      return params;
    params.put(DCRole.DESelf_Event_Key_RoleId, "" + this.role.getRoleId());
    // Only levels above 0 are sent, so level 0 is left out here even though createRole sends it.
    if (this.role.getLevel() > 0)
      params.put(DCRole.DESelf_Event_Key_RoleLevel, "" + this.role.getLevel());
    if (!TextUtils.isEmpty(this.role.getGameSvr()))
      params.put(DCRole.DESelf_Event_Key_GameServer, "" + this.role.getGameSvr());
    if (!TextUtils.isEmpty(this.role.getRace()))
      params.put("race", "" + this.role.getRace());
    if (!TextUtils.isEmpty(this.role.getCareer()))
      params.put("career", "" + this.role.getCareer());
    if (!TextUtils.isEmpty(this.role.getRoleName()))
      params.put("roleName", "" + this.role.getRoleName());
    return params;
  }
}
