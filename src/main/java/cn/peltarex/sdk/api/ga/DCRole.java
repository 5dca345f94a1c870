package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.codec.Base64Codec;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.api.ga.data.Role;
import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.api.ga.utils.RoleHelper;
import cn.peltarex.sdk.device.CommonUtils;
import cn.peltarex.sdk.telemetry.EventReporter;
import cn.peltarex.sdk.telemetry.Logger;
import cn.peltarex.sdk.telemetry.PreferenceStore;

import java.util.HashMap;

public class DCRole extends Role
{
  public static final String DESelf_Event_Key_GameServer = "_DES_Gamesvr";
  public static final String DESelf_Event_Key_RoleId = "_DES_RoleId";
  public static final String DESelf_Event_Key_RoleLevel = "_DES_RoleLevel";

  public DCRole()
  {
  }

  private DCRole(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt)
  {
    this.roleId = paramString1;
    this.gameSvr = paramString2;
    this.roleName = paramString3;
    this.race = paramString4;
    this.career = paramString5;
    this.level = paramInt;
  }

  public static void createRole(String paramString, DCRole paramDCRole)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCRole.create() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(paramString))
    {
      Logger.log("Invoke DCRole.create() fail , accountId is null");
      return;
    }
    if (paramDCRole == null)
    {
      Logger.log("Invoke DCRole.create() fail , role is null");
      return;
    }
    HashMap localHashMap = new HashMap();
    localHashMap.put("_DES_AccountId", "" + paramString);
    localHashMap.put("_DES_RoleId", "" + paramDCRole.roleId);
    localHashMap.put("_DES_Gamesvr", "" + paramDCRole.gameSvr);
    if (!TextUtils.isEmpty(paramDCRole.roleName))
      localHashMap.put("roleName", paramDCRole.roleName);
    if (!TextUtils.isEmpty(paramDCRole.race))
      localHashMap.put("race", paramDCRole.race);
    if (!TextUtils.isEmpty(paramDCRole.career))
      localHashMap.put("career", paramDCRole.career);
    if (paramDCRole.level > -1)
      localHashMap.put("_DES_RoleLevel", "" + paramDCRole.level);
    localHashMap.put("createTime", "" + CommonUtils.currentTime());
    EventReporter.reportEventWithParams("_DESelf_Role_Create", localHashMap);
    MonitorStats.record("DCRole_createRole");
  }

  public static void deleteRole(String paramString1, String paramString2)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCRole.delete() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(paramString1))
    {
      Logger.log("Invoke DCRole.delete() fail , accountId is null");
      return;
    }
    if (TextUtils.isEmpty(paramString2))
    {
      Logger.log("Invoke DCRole.delete() fail , role is null");
      return;
    }
    HashMap localHashMap = new HashMap();
    localHashMap.put("_DES_AccountId", paramString1);
    localHashMap.put("_DES_RoleId", paramString2);
    EventReporter.reportEventWithParams("_DESelf_Role_Delete", localHashMap);
    MonitorStats.record("DCRole_deleteRole");
  }

  public static void disable()
  {
    if (!ContextProvider.initialized)
      return;
    if (TextUtils.isEmpty(AccountHelper.getAccountId()))
    {
      Logger.log("Invoke DCRole.disable fail , Please invoke DCAccount.login first ");
      return;
    }
    PreferenceStore.remove(ContextProvider.getContext(), "DC_Role_Info");
    RoleHelper.isUsing = false;
    ContextProvider.setParamsProvider(null);
    MonitorStats.record("DCRole_disable");
  }

  public static void enable(DCRole paramDCRole)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCRole.enable() fail , Nimbus SDK need init first!");
      return;
    }
    if (paramDCRole == null)
    {
      Logger.log("Invoke DCRole.enable() fail , role is null");
      return;
    }
    String str = AccountHelper.getAccountId();
    if (!TextUtils.isEmpty(str))
    {
      PreferenceStore.put(ContextProvider.getContext(), "DC_Role_Info", Base64Codec.encode(paramDCRole.toByteArray()));
      ContextProvider.setParamsProvider(new RoleEventParams(paramDCRole));
      RoleHelper.isUsing = true;
      MonitorStats.record("DCRole_enable");
      return;
    }
    Logger.log("Invoke DCRole.enable fail , Please invoke DCAccount.login first ");
  }

  public static void levelUp(String paramString, int paramInt1, int paramInt2, long paramLong)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCRole.levelUp() fail , Nimbus SDK need init first!");
      return;
    }
    String str = AccountHelper.getAccountId();
    if (TextUtils.isEmpty(str))
    {
      Logger.log("Invoke DCRole.levelUp() fail  , please invoke DCAccount.login first!");
      return;
    }
    if (TextUtils.isEmpty(paramString))
    {
      Logger.log("Invoke DCRole.levelUp() fail  , roleId is null");
      return;
    }
    if (paramInt2 <= paramInt1)
    {
      Logger.log("Invoke DCRole.levelUp() fail  , endLevel smaller than startLevel");
      return;
    }
    if (paramLong < 0L)
    {
      Logger.log("Invoke DCRole.levelUp() fail  , upgradeTime < 0");
      return;
    }
    RoleHelper.updateRoleLevel(paramInt2);
    HashMap localHashMap = new HashMap();
    localHashMap.put("_DES_AccountId", str);
    localHashMap.put("_DES_LoginTime", "" + AccountHelper.getLoginTime());
    localHashMap.put("_DES_RoleId", paramString);
    localHashMap.put("_DES_RoleLevel", "" + paramInt2);
    RoleHelper.putRoleToEvent(localHashMap);
    localHashMap.put("startLevel", "" + paramInt1);
    localHashMap.put("endLevel", "" + paramInt2);
    localHashMap.put("upgradeTime", "" + paramLong);
    EventReporter.reportEventWithParams("_DESelf_Role_LevelUp", localHashMap);
    MonitorStats.record("DCRole_levelUp");
  }

  public static DCRoleBuilder newBuilder()
  {
    return new DCRoleBuilder();
  }

  public static class DCRoleBuilder
  {
    public String career = "";
    public String gameSvr = "";
    public int level = -1;
    public String race = "";
    public String roleId = "";
    public String roleName = "";

    private DCRoleBuilder()
    {
    }

    public DCRole build()
    {
      DCRole localDCRole = null;
      if (TextUtils.isEmpty(this.roleId))
        Logger.log("Invoke DCRoleBuilder.build fail,return null  , reason : roleId  is null ");
      else if (TextUtils.isEmpty(this.gameSvr))
        Logger.log("Invoke DCRoleBuilder.build fail,return null  , reason : gameSvr is null ");
      else
        localDCRole = new DCRole(this.roleId, this.gameSvr, this.roleName, this.race, this.career, this.level);
      return localDCRole;
    }

    public DCRoleBuilder setCareer(String paramString)
    {
      this.career = paramString;
      return this;
    }

    public DCRoleBuilder setGameServer(String paramString)
    {
      this.gameSvr = paramString;
      return this;
    }

    public DCRoleBuilder setLevel(int paramInt)
    {
      this.level = paramInt;
      return this;
    }

    public DCRoleBuilder setRace(String paramString)
    {
      this.race = paramString;
      return this;
    }

    public DCRoleBuilder setRoleId(String paramString)
    {
      this.roleId = paramString;
      return this;
    }

    public DCRoleBuilder setRoleName(String paramString)
    {
      this.roleName = paramString;
      return this;
    }
  }
}
