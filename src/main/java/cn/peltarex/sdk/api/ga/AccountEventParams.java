/*
 * Supplies the current account id and login time as string event parameters, reading both from
 * AccountHelper on each getParams call and returning a new map every time.
 */
package cn.peltarex.sdk.api.ga;

import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.telemetry.ParamsProvider;

import java.util.HashMap;
import java.util.Map;

class AccountEventParams
  implements ParamsProvider
{
  @Override
  public Map getParams()
  {
    HashMap params = new HashMap();
    params.put(DCAccount.DESelf_Event_Key_AccountId, "" + AccountHelper.getAccountId());
    params.put(DCAccount.DESelf_Event_Key_LoginTime, "" + AccountHelper.getLoginTime());
    return params;
  }
}
