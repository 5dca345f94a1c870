/*
 * Public account API: createAccount reports an account-creation event from a DCAccount made by
 * DCAccountBuilder, and login stores the account through AccountHelper, installs fresh account
 * event params and reports a login event. Both methods return early with a log until
 * ContextProvider is initialized, and both request an upload right after reporting. Each
 * successful call is then counted in MonitorStats.
 */
package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.device.CommonUtils;
import cn.peltarex.sdk.telemetry.EventReporter;
import cn.peltarex.sdk.telemetry.Logger;
import cn.peltarex.sdk.telemetry.UploadManager;

import java.util.HashMap;
import java.util.Map;

public class DCAccount
{
  /**
   * Key under which the account id is sent in both the create and the login event parameters.
   */
  public static final String DESelf_Event_Key_AccountId = "_DES_AccountId";
  public static final String DESelf_Event_Key_LoginTime = "_DES_LoginTime";
  private String accountId;
  /**
   * -1 marks an unset age; createAccount leaves out any negative age.
   */
  private int age = -1;
  private String gender;
  private String type;

  public DCAccount() {}
  
  /**
   * Private, so a populated account can only come from DCAccountBuilder.build, which refuses an
   * empty account id.
   */
  private DCAccount(String accountId, String type, String gender, int age)
  {
    this.accountId = accountId;
    this.type = type;
    this.gender = gender;
    this.age = age;
  }
  
  public static void createAccount(DCAccount user)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCAccount.create() fail , Splus SDK need init first!");
      return;
    }
    if (user == null)
    {
      Logger.log("create account fail , account is null");
      return;
    }
    // An account from the public no-argument constructor has every field unset, so only the
    // account id key, whose value is then null, and createTime are added.
    Map<String, String> keyValues = new HashMap<String, String>();
    keyValues.put(DESelf_Event_Key_AccountId, user.accountId);
    // Creation time is the current time in seconds from CommonUtils, sent as a string.
    keyValues.put("createTime", "" + CommonUtils.currentTimeSeconds());
    if (!TextUtils.isEmpty(user.type)) {
      keyValues.put("type", user.type);
    }
    if (!TextUtils.isEmpty(user.gender)) {
      keyValues.put("gender", user.gender);
    }
    // Zero is sent as a real age; only negative values, including the -1 default, are skipped.
    if (user.age >= 0) {
      keyValues.put("age", "" + user.age);
    }
    EventReporter.reportEventWithParams("_DESelf_Account_Create", keyValues);
    // The upload is requested immediately so the creation event does not wait for the next
    // periodic upload.
    UploadManager.upload(ContextProvider.getContext());
    
    MonitorStats.record("DCAccount_createAccount");
  }
  
  public static void login(String accountId)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCAccount.login() fail , Splus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(accountId))
    {
      Logger.log("Invoke DCAccount.login() fail ,  account is null");
      return;
    }
    // One timestamp is used for both AccountHelper and the event's login time, so both carry the
    // same value.
    long currentTime = CommonUtils.currentTimeSeconds();
    AccountHelper.setAccount(accountId, currentTime);

    // The account is stored and onLogin runs before the login event is reported.
    ContextProvider.setAccountParams(new AccountEventParams());
    ContextProvider.onLogin();
    
    Map<String, String> keyValues = new HashMap<String, String>();
    keyValues.put(DESelf_Event_Key_AccountId, "" + accountId);
    keyValues.put(DESelf_Event_Key_LoginTime, "" + currentTime);
    EventReporter.reportEventWithParams("_DESelf_Account_Login", keyValues);
    UploadManager.upload(ContextProvider.getContext());
    
    MonitorStats.record("DCAccount_login");
  }
  
  public static DCAccountBuilder newBuilder()
  {
    return new DCAccountBuilder();
  }
  
  public static class DCAccountBuilder
  {
    /**
     * Defaults are empty strings and -1, so any field left unset is skipped by createAccount's
     * emptiness and age checks.
     */
    public String accountId = "";
    public int age = -1;
    public String gender = "";
    public String type = "";

    private DCAccountBuilder() {}

    /**
     * Returns null when accountId is null or empty, e.g. newBuilder().setAge(20).build(); passing
     * that null to createAccount only logs.
     */
    public DCAccount build()
    {
      if (TextUtils.isEmpty(this.accountId))
      {
        Logger.log("Invoke DCAccountBuilder.build fail,return null  , reason : accountId is null ");
        return null;
      }
      return new DCAccount(this.accountId, this.type, this.gender, this.age);
    }
    
    public DCAccountBuilder setAccountId(String accountId)
    {
      this.accountId = accountId;
      return this;
    }
    
    public DCAccountBuilder setAge(int age)
    {
      this.age = age;
      return this;
    }
    
    public DCAccountBuilder setGender(String gender)
    {
      this.gender = gender;
      return this;
    }
    
    public DCAccountBuilder setType(String type)
    {
      this.type = type;
      return this;
    }
  }
}
