/*
 * Drives the analytics SDK end to end under Robolectric. Each test calls the public DC* entry
 * points, lets the SDK store events in its SQLite tables and upload them, then checks what
 * AnalyticsServer received and how many rows remain. Table counts are posted on DbQueue behind
 * earlier queued work, so they see every write made before them. The SDK keeps its state in
 * statics, so setUp resets the store, account, role and init flags and initializes the agent again
 * before every test.
 */
package cn.peltarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import cn.peltarex.codec.Base64Codec;
import cn.peltarex.codec.ByteReader;
import cn.peltarex.model.EventRecord;
import cn.peltarex.model.HistoryRecord;
import cn.peltarex.protocol.OnlineConfigResponse;
import cn.peltarex.sdk.SdkFactory;
import cn.peltarex.sdk.api.DCMessageReceiver;
import cn.peltarex.sdk.api.ga.*;
import cn.peltarex.sdk.api.ga.data.Role;
import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.api.ga.utils.RoleHelper;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.util.StorageUtils;
import cn.peltarex.sdk.device.DeviceIdentifiers;
import cn.peltarex.sdk.telemetry.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;

import server.AnalyticsServer;

@RunWith(host.AppRunner.class)
public class AnalyticsSdkTest {
  /**
   * AGENDA holds events waiting for upload; the tests expect HISTORY to keep packets whose upload
   * failed until a later upload sends them.
   */
  private static final String AGENDA = "splus_agenda_log", HISTORY = "splus_history_log";
  private Application app;

  @Before
  public void setUp() throws Exception {
    AnalyticsServer.start();
    // Clearing the received packets keeps ids(), events() and all() to this test's own traffic.
    AnalyticsServer.received().clear();
    // Every AsyncTask then runs inline on the calling thread, so work the SDK hands to one is done
    // when the call returns.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // the SDK's state is process-wide: each test starts from a fresh store and no account or role
    set(LogStore.class, "instance", null);
    set(AccountHelper.class, "accountId", "");
    RoleHelper.isUsing = false;
    ContextProvider.accountParams = null;
    ContextProvider.roleParams = null;
    ContextProvider.initialized = false;
    app = RuntimeEnvironment.getApplication();
    // Tests start from an agent initialized on the application context with ids app and ch; tests
    // that need other ids initialize again.
    DCAgent.initWithAppIdAndChannelId(app, "app", "ch");
  }

  @Test
  public void agentInitUidVersionIntervalAdTrackingAndUploadNow() throws Exception {
    // With the flag cleared the agent counts as uninitialized, so getUID returns empty and the
    // next init runs in full.
    ContextProvider.initialized = false;
    // A known baseline in milliseconds, so a rejected interval can be seen to leave it unchanged.
    ContextProvider.uploadInterval = 60000L;
    assertEquals("", DCAgent.getUID());
    // Expected trace: 29 s is rejected and 60000 stays; 120 s set before init becomes 120000 ms;
    // 300 s set after init is ignored, so 120000 remains.
    DCAgent.setUploadInterval(29);
    assertEquals(60000L, ContextProvider.uploadInterval);
    DCAgent.setUploadInterval(120);
    DCAgent.openAdTracking();
    DCAgent.setVersion(app, "2.5");
    DCAgent.initWithAppIdAndChannelId(app, "app1", "ch1");
    DCAgent.setUploadInterval(300);
    assertEquals(120000L, ContextProvider.uploadInterval);
    String uid = DCAgent.getUID();
    assertTrue(uid.length() > 0);
    // The uid is created by init and stays the same on later calls.
    assertEquals(uid, DCAgent.getUID());

    DCEvent.onEvent("start");
    DCAgent.uploadNow();
    assertEquals(0, rows(AGENDA));
    HistoryRecord packet = AnalyticsServer.received().get(0);
    assertEquals("[start]", ids().toString());
    assertEquals(Arrays.asList("app1", "ch1", uid, "2.5", "true"), Arrays.asList(packet.appId, packet.channelId, packet.uid,
        packet.facts.get("appVersion"), packet.facts.get("adTracking")));
    // The flag is static, so it is switched off again to keep later tests from sending it.
    ContextProvider.adTrackingEnabled = false;
  }

  @Test
  public void initRetriedAfterAFailedOneUploadsTheEvents() throws Exception {
    set(LogStore.class, "instance", null);
    // An init with a null context must not leave the agent half set up; the init after it, with a
    // real context, still uploads e1.
    ContextProvider.initialized = false;
    DCAgent.initWithAppIdAndChannelId(null, "app", "ch");
    DCAgent.initWithAppIdAndChannelId(app, "app", "ch");
    DCEvent.onEvent("e1");
    DCAgent.uploadNow();
    assertEquals(0, rows(AGENDA));
    assertEquals("[e1]", ids().toString());
  }

  @Test
  public void eventsCountDurationJsAndEffectPoint() throws Exception {
    DCEvent.onEventCount("count", 3);
    // A count of zero is recorded, but with empty params rather than a count of 0.
    DCEvent.onEventCount("zero", 0);
    DCEvent.onEventDuration("duration", 5L);
    DCEventJsInterface js = new DCEventJsInterface(app);
    js.onEventWithMap("js", "{\"k\":\"v\",\"n\":1}");
    // Malformed JSON produces no event: badjs is missing from the expected set of ids.
    js.onEventWithMap("badjs", "{k:");
    for (Method method : DCEventJsInterface.class.getDeclaredMethods()) {
      // a page's script reaches only the annotated methods
      assertEquals(method.getName(), Modifier.isPublic(method.getModifiers()), method.isAnnotationPresent(JavascriptInterface.class));
    }
    // A name that already starts with _DESelf_ keeps it, while buy is sent as _DET_X_buy.
    DCTracking.setEffectPoint("_DESelf_Own", null);
    Map<String, String> params = new HashMap<String, String>();
    params.put("p", "1");
    DCTracking.setEffectPoint("buy", params);
    // No uploadNow comes before these checks, yet the agenda is expected to be empty and every
    // event to be on the server.
    assertEquals(0, rows(AGENDA));

    Map<String, Map> got = events();
    assertEquals(new HashSet<String>(Arrays.asList("count", "zero", "duration", "js", "_DESelf_Own", "_DET_X_buy")), got.keySet());
    assertEquals("{_DES_Count=3}", got.get("count").toString());
    assertEquals("{}", got.get("zero").toString());
    assertEquals("{_DES_Duration=5}", got.get("duration").toString());
    // The JSON number 1 arrives as the string "1"; all param values are strings.
    assertEquals(map("k", "v", "n", "1"), got.get("js"));
    assertEquals(map("p", "1"), got.get("_DET_X_buy"));
  }

  @Test
  public void accountCreateAndLogin() throws Exception {
    // An empty account id makes build return null, and createAccount(null) on the next line must
    // be ignored.
    assertNull(DCAccount.newBuilder().setAccountId("").build());
    DCAccount.createAccount(null);
    // The empty type and the age of -1 are dropped; only the id, createTime and gender reach the
    // create event.
    DCAccount.createAccount(DCAccount.newBuilder().setAccountId("acc").setGender("m").setType("").setAge(-1).build());
    DCAccount.login("acc");
    DCEvent.onEvent("after");
    DCAgent.uploadNow();
    assertEquals(0, rows(AGENDA));

    Map<String, Map> got = events();
    Map create = got.get("_DESelf_Account_Create");
    assertEquals(new HashSet<String>(Arrays.asList("_DES_AccountId", "createTime", "gender")), create.keySet());
    assertEquals("acc", got.get("_DESelf_Account_Login").get("_DES_AccountId"));
    List<HistoryRecord> packets = AnalyticsServer.received();
    assertEquals("acc", packets.get(packets.size() - 1).accountParams.get("_DES_AccountId"));
    // The first packet, sent before login, has empty account params; the last one carries the
    // logged-in id.
    assertTrue(packets.get(0).accountParams.isEmpty());
  }

  @Test
  public void roleCreateEnableLevelUpDeleteDisable() throws Exception {
    DCRole role = DCRole.newBuilder().setRoleId("r1").setGameServer("s1").setLevel(3).build();
    DCRole.enable(role);
    DCRole.levelUp("r1", 3, 4, 1L);
    // Before any login, enable and levelUp are expected to leave no current role.
    assertNull(RoleHelper.getRole());
    DCAccount.login("acc");
    DCRole.createRole("acc", role);
    DCRole.enable(role);
    // This item use is tagged with role r1 at level 3, as uses.get(0) checks below.
    DCItem.use("sword", null, 1, null, null);
    // Expected trace: levelUp(5,4) and a negative time are dropped; (3,5,10) raises the role to 5;
    // (1,2,0) is recorded with endLevel 2 but the role stays at 5.
    DCRole.levelUp("r1", 5, 4, 1L);
    DCRole.levelUp("r1", 3, 5, -1L);
    DCRole.levelUp("r1", 3, 5, 10L);
    DCRole.levelUp("r1", 1, 2, 0L);
    assertEquals(5, RoleHelper.getRole().getLevel());
    DCAgent.uploadNow();
    assertEquals(0, rows(AGENDA));
    List<HistoryRecord> packets = AnalyticsServer.received();
    assertEquals("r1", packets.get(packets.size() - 1).roleParams.get("_DES_RoleId"));
    DCRole.deleteRole("acc", "r1");
    DCRole.disable();
    // Deleting the role and then disabling it clears the current role, so the next item use
    // carries no role id.
    assertNull(RoleHelper.getRole());
    DCItem.use("shield", null, 1, null, null);
    DCAgent.uploadNow();
    assertEquals(0, rows(AGENDA));

    assertEquals(new HashSet<String>(Arrays.asList("_DES_AccountId", "_DES_RoleId", "_DES_Gamesvr", "_DES_RoleLevel", "createTime")),
        events().get("_DESelf_Role_Create").keySet());
    List<Map> uses = all("_DESelf_Item_Use");
    assertEquals(Arrays.asList("r1", "3"), Arrays.asList(uses.get(0).get("_DES_RoleId"), uses.get(0).get("_DES_RoleLevel")));
    assertNull(uses.get(1).get("_DES_RoleId"));
    List<Map> levelUps = all("_DESelf_Role_LevelUp");
    assertEquals(Arrays.asList("5", "5"), Arrays.asList(levelUps.get(0).get("_DES_RoleLevel"), levelUps.get(1).get("_DES_RoleLevel")));
    assertEquals(Arrays.asList("5", "2"), Arrays.asList(levelUps.get(0).get("endLevel"), levelUps.get(1).get("endLevel")));
    assertEquals("r1", events().get("_DESelf_Role_Delete").get("_DES_RoleId"));
    assertTrue(packets.get(packets.size() - 1).roleParams.isEmpty());
  }

  @Test
  public void coinItemLevelTaskAndPayment() throws Exception {
    // An empty currency type is expected to drop this buy; only the second buy, with CNY and level
    // l1, reaches the server.
    DCCoin.buy(6L, "", "gold", 60L, 160L, null);
    DCCoin.buy(6L, "CNY", "gold", 60L, 160L, "l1");
    // A null reason is kept as a key with a null value rather than being dropped.
    DCCoin.get(null, "gold", 5L, 165L, null);
    // An empty levelId leaves the key out of the Coin_Use params.
    DCCoin.use("shop", "gold", 10L, 155L, "");
    // A count of 0 or a negative coin amount drops the item event; only the third call is sent,
    // with coinNum "100".
    DCItem.get("sword", "weapon", 0, 100L, "gold", "drop", null);
    DCItem.get("sword", "weapon", 1, -1L, "gold", "drop", null);
    DCItem.get("sword", "weapon", 1, 100L, "gold", "drop", "l1");
    // An item use with a count of 0 sends nothing; no _DESelf_Item_Use is in the sorted list.
    DCItem.use("sword", "weapon", 0, "fight", null);
    DCLevels.complete("", "main", 1L, true, true, null);
    DCLevels.complete("l1", "main", 30L, false, true, "boss");
    // The task succeeds, so its fail reason "ignored" is left out and result reads "1".
    DCTask.complete("t1", "", -1L, true, false, "ignored");
    // A payment of 0.0 sends nothing; only order o2 arrives.
    DCVirtualCurrency.paymentSuccess("o1", "iap", 0.0, "CNY", "alipay", "l1");
    DCVirtualCurrency.paymentSuccess("o2", "iap", 6.0, "CNY", "alipay", "l1");
    assertEquals(0, rows(AGENDA));

    List<String> ids = ids();
    Collections.sort(ids);
    assertEquals(Arrays.asList("_DESelf_Coin_Buy", "_DESelf_Coin_Get", "_DESelf_Coin_Num", "_DESelf_Coin_Num", "_DESelf_Coin_Num",
        "_DESelf_Coin_Use", "_DESelf_Debug", "_DESelf_Debug", "_DESelf_Item_Get", "_DESelf_Levels_End", "_DESelf_Payment",
        "_DESelf_Task_End"), ids);
    Map<String, Map> got = events();
    assertEquals(map("currencyAmount", "6", "currencyType", "CNY", "coinType", "gold", "num", "60", "left", "160", "levelId", "l1"),
        got.get("_DESelf_Coin_Buy"));
    assertTrue(got.get("_DESelf_Coin_Get").containsKey("reason"));
    assertNull(got.get("_DESelf_Coin_Get").get("reason"));
    assertFalse(got.get("_DESelf_Coin_Use").containsKey("levelId"));
    assertEquals("100", got.get("_DESelf_Item_Get").get("coinNum"));
    assertEquals(map("levelId", "l1", "levelType", "main", "spendTime", "30", "result", "0", "isFirst", "1", "failReason", "boss"),
        got.get("_DESelf_Levels_End"));
    assertEquals(map("taskId", "t1", "result", "1", "isFirst", "0"), got.get("_DESelf_Task_End"));
    assertEquals("o2", got.get("_DESelf_Payment").get("orderId"));
  }

  @Test
  public void pauseUploadsInBackgroundAndResumeStartsTheLoop() throws Exception {
    // resume starts the upload loop that the following idles drive.
    DCAgent.resume(app);
    DCEvent.onEvent("looped");
    // the loop's first run, too early to upload, schedules the next before the clock moves
    shadowOf(LoopScheduler.getLoopThread().getLooper()).idle();
    // Twelve seconds of main-looper time let the loop's scheduled run upload; await then polls
    // until the event arrives.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
    await("looped");
    DCEvent.onEvent("paused");
    // pause uploads what is pending, so the paused event arrives and the agenda ends up empty.
    DCAgent.pause(app);
    await("paused");
    assertEquals(0, rows(AGENDA));
    // a run that was busy when the loop stopped posts no next run
    Runnable task = (Runnable) get(LoopScheduler.class, "task");
    // Running the task by hand after pause models a run that was already busy when the loop
    // stopped.
    task.run();
    assertFalse(((Handler) get(LoopScheduler.class, "handler")).hasCallbacks(task));
  }

  @Test
  public void connectivityChangeUploadsAtMostOncePer30Seconds() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    // Zero puts the last receipt far in the past, so the first broadcast falls outside the
    // 30-second window and uploads.
    DCMessageReceiver.lastReceiveTime = 0L;
    DCEvent.onEvent("net1");
    connectivityChange();
    assertEquals(0, rows(AGENDA));
    DCEvent.onEvent("net2");
    connectivityChange();
    // The second broadcast comes within the window, so net2 stays in the agenda.
    assertEquals(1, rows(AGENDA));
    // Moving the last receipt back by 30 reopens the window, so the time is kept in seconds.
    DCMessageReceiver.lastReceiveTime -= 30L;
    shadowOf(cm).setActiveNetworkInfo(null);
    // With no active network the broadcast uploads nothing, even outside the window.
    connectivityChange();
    assertEquals(1, rows(AGENDA));
    shadowOf(cm).setActiveNetworkInfo(network);
    connectivityChange();
    // Once the network is back, the broadcast sends net2.
    assertEquals(0, rows(AGENDA));
    assertEquals("[net1, net2]", ids().toString());
  }

  @Test
  public void failedUploadSwitchesHostAndNextUploadSendsTheEvents() throws Exception {
    ((List) get(HostManager.class, "hostList")).clear();
    ServerSocket closed = new ServerSocket(0);
    System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    // http.proxyPort now names a port that was just closed, so the test expects both uploads below
    // to fail.
    closed.close();
    DCEvent.onEvent("lost1");
    DCAgent.uploadNow();
    DCEvent.onEvent("lost2");
    DCAgent.uploadNow();
    assertEquals(0, rows(AGENDA));
    // Each failed upload empties the agenda into a HISTORY packet, so two packets are kept.
    assertEquals(2, rows(HISTORY));
    // After the failures the current host stored in preferences is expected to be the backup host.
    assertEquals("sync-backup.example", PreferenceStore.getString(app, "DC_CURRENT_HOST", ""));
    AnalyticsServer.start();
    DCAgent.uploadNow();
    // Once the server is started again, one upload resends both kept packets and empties HISTORY.
    assertEquals(0, rows(HISTORY));
    assertEquals(new HashSet<String>(Arrays.asList("lost1", "lost2")), events().keySet());
  }

  @Test
  public void onlineConfigFreshUnchangedAndCached() throws Exception {
    final List<Map> got = new ArrayList<Map>();
    DCOnlineConfigUpdateListener listener = (ok, configs) -> got.add(new HashMap(configs));
    AnalyticsServer.setConfigs(map("mode", "fast"));
    // The first fetch for app7 gets the server's config and stores it together with its etag.
    DCAgent.getOnLineConfig(app, "app7", listener);
    // the etag is current now, so the answer is the cached config, changed here to tell it apart
    OnlineConfigResponse cached = new OnlineConfigResponse();
    cached.configs.put("mode", "cached");
    PreferenceStore.put(app, "app7", "DC_USER_CONFIGPARAMS", Base64Codec.encode(cached.toByteArray()));
    DCAgent.getOnLineConfig(app, "app7", listener);
    // A new config gives a new etag, so the third fetch gets slow and replaces the cached copy.
    AnalyticsServer.setConfigs(map("mode", "slow"));
    DCAgent.getOnLineConfig(app, "app7", listener);
    assertEquals(Arrays.asList(map("mode", "fast"), map("mode", "cached"), map("mode", "slow")), got);
    assertEquals(map("mode", "slow"), new DCOnlineConfig().getCachedConfig(app, "app7"));
  }

  @Test
  public void crashHandlerInstallsForAnActivityAndChainsToThePreviousHandler() throws Exception {
    Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    final List<Throwable> got = new ArrayList<Throwable>();
    set(CrashHandler.class, "instance", null);
    // A recording handler stands in as the previous default, so chaining can be seen in got.
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> got.add(e));
    try {
      DCAgent.initWithAppIdAndChannelId(app, "app", "ch");
      // Init with an Application context installs no crash handler; only the Activity init after
      // it does.
      assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
      Activity activity = Robolectric.buildActivity(Activity.class).get();
      DCAgent.initWithAppIdAndChannelId(activity, "app", "ch");
      Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
      assertTrue(handler instanceof CrashHandler);
      RuntimeException crash = new RuntimeException("crash");
      handler.uncaughtException(Thread.currentThread(), crash);
      // The crash handler passes the exception on to the handler that was the default before it.
      assertEquals(Arrays.asList(crash), got);
    } finally {
      // The default handler is process-wide and must be restored, or later tests would run with
      // CrashHandler installed.
      Thread.setDefaultUncaughtExceptionHandler(previous);
      set(CrashHandler.class, "instance", null);
    }
  }

  @Test
  public void deviceIdentifiersFromTheHostTelephony() {
    ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    tm.setDeviceId("358240051111110");
    tm.setSubscriberId("460001234567890");
    tm.setSimOperator("46000");
    tm.setNetworkOperatorName("CMCC");
    // Plausible values pass through unchanged, each id as a one-element list.
    assertEquals(Arrays.asList("358240051111110"), DeviceIdentifiers.getDeviceIds(app));
    assertEquals(Arrays.asList("460001234567890"), DeviceIdentifiers.getSubscriberIds(app));
    assertEquals("46000", DeviceIdentifiers.getSimOperator(app));
    assertEquals("CMCC", DeviceIdentifiers.getNetworkOperatorName(app));
    tm.setDeviceId("111111111111111");
    tm.setSubscriberId("4600012345");
    // A device id of repeated ones and a ten-digit subscriber id are expected to be rejected,
    // giving empty lists.
    assertEquals(Collections.emptyList(), DeviceIdentifiers.getDeviceIds(app));
    assertEquals(Collections.emptyList(), DeviceIdentifiers.getSubscriberIds(app));
  }

  @Test
  public void tagFileTurnsFileLoggingOn() throws Exception {
    File tag = new File(StorageUtils.getLogDirectory(), "AbcDEfghijklmnopqrsTuvwxYz.tag");
    tag.getParentFile().mkdirs();
    assertTrue(tag.createNewFile());
    try {
      // init looks for the tag file in the log directory and turns file logging on when it is
      // there.
      new SdkFactory().init();
      Logger.log("into the file");
      assertTrue(new String(Files.readAllBytes(tag.toPath()), "UTF-8").contains("into the file"));
      tag.delete();
      // With the tag deleted, init turns file logging off again, and logging does not recreate the
      // file.
      new SdkFactory().init();
      Logger.log("nowhere");
      assertFalse(tag.exists());
    } finally {
      tag.delete();
      // verbose is static and is reset so later tests do not log at that level.
      Logger.verbose = false;
    }
  }

  @Test
  public void httpPosterCallbacks() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // /ok answers statusCode 200 and every other path 403; only /down also gets HTTP status 503.
      byte[] body = ("{\"statusCode\":" + ("/ok".equals(path) ? 200 : 403) + ",\"msg\":\"denied\"}").getBytes("UTF-8");
      exchange.sendResponseHeaders("/down".equals(path) ? 503 : 200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    final List<String> got = new ArrayList<String>();
    ResponseCallback callback = new ResponseCallback() {
      public void onSuccess(String response) { got.add("ok " + response); }
      public void onError(String msg) { got.add(msg); }
    };
    String base = "http://127.0.0.1:" + server.getAddress().getPort();
    try {
      // The callbacks are expected to have run before these calls return, since got is read after
      // the server stops.
      HttpPoster.postWithCallback(base + "/ok", callback);
      HttpPoster.postWithCallback(base + "/refused", callback);
      HttpPoster.postWithCallback(base + "/down", callback);
    } finally {
      server.stop(0);
    }
    // Trace: /ok succeeds with the raw body; /refused has HTTP 200 but statusCode 403, so msg is
    // reported; /down fails on HTTP 503 itself.
    assertEquals(Arrays.asList("ok {\"statusCode\":200,\"msg\":\"denied\"}", "http response error , denied",
        "http response error , status code:503"), got);
  }

  // rules the jobs rest on

  @Test
  public void codecSkipsNullsKeepsDefaultsAndRejectsAMissingRequiredField() {
    Role role = new Role();
    role.setRoleId("r");
    // A null field is not written; reading it back gives "" for the name and -1 for the unset
    // level.
    role.setRoleName(null);
    Role back = new Role();
    back.readFrom(new ByteReader(role.toByteArray()));
    assertEquals(Arrays.asList("r", "", -1), Arrays.asList(back.getRoleId(), back.getRoleName(), back.getLevel()));
    try {
      // An empty input lacks a required field, so readFrom throws IllegalStateException.
      new EventRecord().readFrom(new ByteReader(new byte[0]));
      fail();
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void undecodableRowIsDroppedOlderRowsGoNextAndAnEmptyStoreSendsNothing() throws Exception {
    DCEvent.onEvent("old");
    // A row whose text cannot be decoded is inserted between the two events, directly through
    // DbQueue.
    DbQueue.postSql("insert into splus_agenda_log(agenda_data) values(?)", new Object[] {"!not base64!"});
    DCEvent.onEvent("new");
    DCAgent.uploadNow();
    // The first upload sends only the newest event and drops the bad row, leaving old as the one
    // remaining row.
    assertEquals(1, rows(AGENDA));
    assertEquals("[new]", ids().toString());
    DCAgent.uploadNow();
    DCAgent.uploadNow();
    assertEquals(0, rows(AGENDA));
    // The second upload sends old; the third, on an empty store, sends no packet, so there are
    // still two.
    assertEquals(2, AnalyticsServer.received().size());
    assertEquals("[new, old]", ids().toString());
  }

  // helpers

  private void connectivityChange() {
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // Idling lets the main looper deliver the broadcast to the SDK's receiver before the caller
    // checks the rows.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Rows of a table, counted on DbQueue after the work queued before. */
  private static int rows(final String table) throws Exception {
    // -1 marks a count that never ran; the latch makes the test fail after 10 s rather than read
    // it.
    final int[] count = {-1};
    final CountDownLatch done = new CountDownLatch(1);
    DbQueue.postCallback((o, db) -> {
      Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
      cursor.moveToFirst();
      count[0] = cursor.getInt(0);
      cursor.close();
      done.countDown();
    });
    assertTrue(done.await(10, TimeUnit.SECONDS));
    return count[0];
  }

  private static void await(String eventId) throws InterruptedException {
    // Waits up to 100 × 50 ms = 5 s, because the loop uploads on its own thread.
    for (int i = 0; i < 100 && !ids().contains(eventId); i++) {
      Thread.sleep(50);
    }
    assertTrue(eventId, ids().contains(eventId));
  }

  /** The ids of the events received, oldest first (a packet holds its events newest first). */
  private static List<String> ids() {
    List<String> ids = new ArrayList<String>();
    for (HistoryRecord packet : AnalyticsServer.received()) {
      // Walking each packet backwards turns its newest-first order into oldest first.
      for (int i = packet.events.size() - 1; i >= 0; i--) {
        ids.add(((EventRecord) packet.events.get(i)).eventId);
      }
    }
    return ids;
  }

  private static Map<String, Map> events() {
    Map<String, Map> events = new HashMap<String, Map>();
    for (HistoryRecord packet : AnalyticsServer.received()) {
      for (Object event : packet.events) {
        // With duplicate ids the last put wins: a later packet beats an earlier one, but within a
        // packet, being newest first, the oldest event wins.
        events.put(((EventRecord) event).eventId, ((EventRecord) event).params);
      }
    }
    return events;
  }

  /** The params of each event with this id, in the order sent. */
  private static List<Map> all(String eventId) {
    List<Map> all = new ArrayList<Map>();
    for (HistoryRecord packet : AnalyticsServer.received()) {
      // Same reverse walk as ids(), so the params come oldest first across and within packets.
      for (int i = packet.events.size() - 1; i >= 0; i--) {
        EventRecord event = (EventRecord) packet.events.get(i);
        if (event.eventId.equals(eventId)) {
          all.add(event.params);
        }
      }
    }
    return all;
  }

  private static Map<String, String> map(String... keyValues) {
    Map<String, String> map = new HashMap<String, String>();
    // Takes alternating keys and values; an odd count throws on the missing value.
    for (int i = 0; i < keyValues.length; i += 2) {
      map.put(keyValues[i], keyValues[i + 1]);
    }
    return map;
  }

  private static void set(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    // A null target works only for static fields, the only kind the tests reset here.
    field.set(null, value);
  }

  private static Object get(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    // Reads a private static field, such as the loop's task and handler.
    return field.get(null);
  }
}
