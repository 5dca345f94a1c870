/*
 * Tracks game roles and provides the role data type that events use. createRole, deleteRole and
 * levelUp each report one event after init and argument checks. enable and disable switch a
 * current role on or off: enable stores the role's bytes in preferences and installs
 * RoleEventParams on ContextProvider, and disable removes both. enable, disable and levelUp need a
 * non-empty account id from AccountHelper, while createRole and deleteRole take it as an argument.
 * Roles come from DCRoleBuilder, whose build returns null when roleId or gameSvr is empty.
 */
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
  /**
   * These keys are also used by RoleEventParams, so role fields carry the same names whether they
   * are put here or supplied by the enabled role.
   */
  public static final String DESelf_Event_Key_GameServer = "_DES_Gamesvr";
  public static final String DESelf_Event_Key_RoleId = "_DES_RoleId";
  public static final String DESelf_Event_Key_RoleLevel = "_DES_RoleLevel";

  public DCRole()
  {
  }

  /**
   * Reachable only through DCRoleBuilder.build, which has already checked roleId and gameSvr.
   */
  private DCRole(String roleId, String gameSvr, String roleName, String race, String career, int level)
  {
    this.roleId = roleId;
    this.gameSvr = gameSvr;
    this.roleName = roleName;
    this.race = race;
    this.career = career;
    this.level = level;
  }

  /**
   * Takes the account id as a parameter and neither reads AccountHelper nor merges the enabled
   * role's fields.
   */
  public static void createRole(String accountId, DCRole role)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCRole.create() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(accountId))
    {
      Logger.log("Invoke DCRole.create() fail , accountId is null");
      return;
    }
    if (role == null)
    {
      Logger.log("Invoke DCRole.create() fail , role is null");
      return;
    }
    HashMap keyValues = new HashMap();
    keyValues.put(DCAccount.DESelf_Event_Key_AccountId, "" + accountId);
    keyValues.put(DESelf_Event_Key_RoleId, "" + role.roleId);
    keyValues.put(DESelf_Event_Key_GameServer, "" + role.gameSvr);
    if (!TextUtils.isEmpty(role.roleName))
      keyValues.put("roleName", role.roleName);
    if (!TextUtils.isEmpty(role.race))
      keyValues.put("race", role.race);
    if (!TextUtils.isEmpty(role.career))
      keyValues.put("career", role.career);
    // The builder default of -1 is left out, but level 0 is still sent.
    if (role.level > -1)
      keyValues.put(DESelf_Event_Key_RoleLevel, "" + role.level);
    keyValues.put("createTime", "" + CommonUtils.currentTime());
    EventReporter.reportEventWithParams("_DESelf_Role_Create", keyValues);
    MonitorStats.record("DCRole_createRole");
  }

  /**
   * Sends only the account and role ids; neither helper is consulted.
   */
  public static void deleteRole(String accountId, String roleId)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCRole.delete() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(accountId))
    {
      Logger.log("Invoke DCRole.delete() fail , accountId is null");
      return;
    }
    if (TextUtils.isEmpty(roleId))
    {
      Logger.log("Invoke DCRole.delete() fail , role is null");
      return;
    }
    HashMap keyValues = new HashMap();
    keyValues.put(DCAccount.DESelf_Event_Key_AccountId, accountId);
    keyValues.put(DESelf_Event_Key_RoleId, roleId);
    EventReporter.reportEventWithParams("_DESelf_Role_Delete", keyValues);
    MonitorStats.record("DCRole_deleteRole");
  }

  /**
   * Unlike the other methods, this returns without logging when the SDK is not initialized.
   */
  public static void disable()
  {
    if (!ContextProvider.initialized)
      return;
    if (TextUtils.isEmpty(AccountHelper.getAccountId()))
    {
      Logger.log("Invoke DCRole.disable fail , Please invoke DCAccount.login first ");
      return;
    }
    // Undoes the three steps of enable: the stored role bytes, the role params on ContextProvider
    // and the in-use flag.
    PreferenceStore.remove(ContextProvider.getContext(), RoleHelper.DC_SPKEY_ROLE_INFO);
    RoleHelper.isUsing = false;
    ContextProvider.setRoleParams(null);
    MonitorStats.record("DCRole_disable");
  }

  public static void enable(DCRole role)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCRole.enable() fail , Nimbus SDK need init first!");
      return;
    }
    if (role == null)
    {
      Logger.log("Invoke DCRole.enable() fail , role is null");
      return;
    }
    String accountId = AccountHelper.getAccountId();
    if (!TextUtils.isEmpty(accountId))
    {
      // The role is stored as Base64 of its serialized bytes under the role-info key, and the
      // RoleEventParams set next reads the same role object.
      PreferenceStore.put(ContextProvider.getContext(), RoleHelper.DC_SPKEY_ROLE_INFO, Base64Codec.encode(role.toByteArray()));
      ContextProvider.setRoleParams(new RoleEventParams(role));
      RoleHelper.isUsing = true;
      MonitorStats.record("DCRole_enable");
      return;
    }
    Logger.log("Invoke DCRole.enable fail , Please invoke DCAccount.login first ");
  }

  /**
   * Requires endLevel above startLevel and a non-negative upgradeTime, e.g. 3 to 5 passes while 5
   * to 5 is rejected.
   */
  public static void levelUp(String roleId, int startLevel, int endLevel, long upgradeTime)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCRole.levelUp() fail , Nimbus SDK need init first!");
      return;
    }
    String accountId = AccountHelper.getAccountId();
    if (TextUtils.isEmpty(accountId))
    {
      Logger.log("Invoke DCRole.levelUp() fail  , please invoke DCAccount.login first!");
      return;
    }
    if (TextUtils.isEmpty(roleId))
    {
      Logger.log("Invoke DCRole.levelUp() fail  , roleId is null");
      return;
    }
    if (endLevel <= startLevel)
    {
      Logger.log("Invoke DCRole.levelUp() fail  , endLevel smaller than startLevel");
      return;
    }
    if (upgradeTime < 0L)
    {
      Logger.log("Invoke DCRole.levelUp() fail  , upgradeTime < 0");
      return;
    }
    // RoleHelper gets the new level before the event is built and reported.
    RoleHelper.updateRoleLevel(endLevel);
    HashMap keyValues = new HashMap();
    keyValues.put(DCAccount.DESelf_Event_Key_AccountId, accountId);
    keyValues.put(DCAccount.DESelf_Event_Key_LoginTime, "" + AccountHelper.getLoginTime());
    keyValues.put(DESelf_Event_Key_RoleId, roleId);
    keyValues.put(DESelf_Event_Key_RoleLevel, "" + endLevel);
    RoleHelper.putRoleToEvent(keyValues);
    // These three keys are put after the helper's merge, so they replace any keys of the same name
    // it added.
    keyValues.put("startLevel", "" + startLevel);
    keyValues.put("endLevel", "" + endLevel);
    keyValues.put("upgradeTime", "" + upgradeTime);
    EventReporter.reportEventWithParams("_DESelf_Role_LevelUp", keyValues);
    MonitorStats.record("DCRole_levelUp");
  }

  public static DCRoleBuilder newBuilder()
  {
    return new DCRoleBuilder();
  }

  /**
   * Mutable builder whose defaults are empty strings and level -1; each setter returns the builder
   * so calls can be chained.
   */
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

    /**
     * Returns null after logging when roleId or gameSvr is empty or null; roleId is checked first,
     * so a builder missing both logs only the roleId reason.
     */
    public DCRole build()
    {
      DCRole role = null;
      if (TextUtils.isEmpty(this.roleId))
        Logger.log("Invoke DCRoleBuilder.build fail,return null  , reason : roleId  is null ");
      else if (TextUtils.isEmpty(this.gameSvr))
        Logger.log("Invoke DCRoleBuilder.build fail,return null  , reason : gameSvr is null ");
      else
        role = new DCRole(this.roleId, this.gameSvr, this.roleName, this.race, this.career, this.level);
      return role;
    }

    public DCRoleBuilder setCareer(String career)
    {
      this.career = career;
      return this;
    }

    public DCRoleBuilder setGameServer(String gameSvr)
    {
      this.gameSvr = gameSvr;
      return this;
    }

    public DCRoleBuilder setLevel(int level)
    {
      this.level = level;
      return this;
    }

    public DCRoleBuilder setRace(String race)
    {
      this.race = race;
      return this;
    }

    public DCRoleBuilder setRoleId(String roleId)
    {
      this.roleId = roleId;
      return this;
    }

    public DCRoleBuilder setRoleName(String roleName)
    {
      this.roleName = roleName;
      return this;
    }
  }
}
