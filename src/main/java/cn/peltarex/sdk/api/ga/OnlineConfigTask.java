/*
 * Fetches the online config on an AsyncTask background thread. It posts the app id and stored
 * etag, and on HTTP 200 it decompresses and decodes the body, saves it through DCOnlineConfig and
 * swaps it into the shared configMap. On any other status it reloads the cached config and still
 * reports success; on an exception it reloads the cache and reports failure. In all three cases a
 * non-null listener is called on the background thread.
 */
package cn.peltarex.sdk.api.ga;

import android.content.Context;
import android.os.AsyncTask;

import cn.peltarex.protocol.OnlineConfigRequest;
import cn.peltarex.protocol.OnlineConfigResponse;
import cn.peltarex.codec.ByteReader;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.device.CommonUtils;
import cn.peltarex.sdk.telemetry.UploadManager;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

class OnlineConfigTask extends AsyncTask<Void, Void, Void>
{
  private final String appId;
  private final Context context;
  private final DCOnlineConfigUpdateListener listener;

  OnlineConfigTask(String appId, Context context, DCOnlineConfigUpdateListener listener)
  {
    this.appId = appId;
    this.context = context;
    this.listener = listener;
  }

  protected Void fetchOnlineConfig(Void[] params)
  {
    MonitorStats.record("DCOnlinleConfig_update");
    try
    {
      OnlineConfigRequest request = new OnlineConfigRequest();
      request.appId = this.appId;
      request.type = 2;
      // The stored etag is empty on first run, since loadEtag defaults to "".
      request.etag = DCOnlineConfig.loadEtag(this.context, this.appId);
      HttpResponse response = UploadManager.post("http://cf.analytics.example/config/update", request);
      int statusCode = response.getStatusLine().getStatusCode();
      if (statusCode == 200)
      {
        byte[] data = CommonUtils.decompress(EntityUtils.toByteArray(response.getEntity()));
        OnlineConfigResponse configResponse = new OnlineConfigResponse();
        configResponse.readFrom(new ByteReader(data));
        // The response is saved before configMap is swapped, so storage and memory hold the same
        // response.
        DCOnlineConfig.saveConfig(ContextProvider.getContext(), this.appId, configResponse);
        DCOnlineConfig.configMap = configResponse.configs;
        if (this.listener != null)
          this.listener.onUpdateReceived(true, DCOnlineConfig.configMap);
      }
      else
      {
        // no fresh config from the server, fall back to the cached one
        DCOnlineConfig.loadConfig(ContextProvider.getContext(), this.appId);
        if (this.listener != null)
          this.listener.onUpdateReceived(true, DCOnlineConfig.configMap);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      // the config could not be fetched, so the cached one is handed on as not updated
      DCOnlineConfig.loadConfig(ContextProvider.getContext(), this.appId);
      if (this.listener != null)
        this.listener.onUpdateReceived(false, DCOnlineConfig.configMap);
    }
    return null;
  }

  /**
   * AsyncTask calls this off the main thread, so both the fetch and the listener call run there.
   */
  @Override
  protected Void doInBackground(Void... params)
  {
    return fetchOnlineConfig(params);
  }
}
