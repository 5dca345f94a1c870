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

  OnlineConfigTask(String paramString, Context paramContext, DCOnlineConfigUpdateListener paramDCOnlineConfigUpdateListener)
  {
    this.appId = paramString;
    this.context = paramContext;
    this.listener = paramDCOnlineConfigUpdateListener;
  }

  protected Void fetchOnlineConfig(Void[] paramArrayOfVoid)
  {
    MonitorStats.record("DCOnlinleConfig_update");
    try
    {
      OnlineConfigRequest localOnlineConfigRequest = new OnlineConfigRequest();
      localOnlineConfigRequest.appId = this.appId;
      localOnlineConfigRequest.type = 2;
      localOnlineConfigRequest.etag = DCOnlineConfig.loadEtag(this.context, this.appId);
      HttpResponse localHttpResponse = UploadManager.post("http://cf.analytics.example/config/update", localOnlineConfigRequest);
      int i = localHttpResponse.getStatusLine().getStatusCode();
      if (i == 200)
      {
        byte[] arrayOfByte = CommonUtils.decompress(EntityUtils.toByteArray(localHttpResponse.getEntity()));
        OnlineConfigResponse localOnlineConfigResponse = new OnlineConfigResponse();
        localOnlineConfigResponse.readFrom(new ByteReader(arrayOfByte));
        DCOnlineConfig.saveConfig(ContextProvider.getContext(), this.appId, localOnlineConfigResponse);
        DCOnlineConfig.configMap = localOnlineConfigResponse.configs;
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
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      // the config could not be fetched, so the cached one is handed on as not updated
      DCOnlineConfig.loadConfig(ContextProvider.getContext(), this.appId);
      if (this.listener != null)
        this.listener.onUpdateReceived(false, DCOnlineConfig.configMap);
    }
    return null;
  }

  @Override
  protected Void doInBackground(Void... paramArrayOfVoid)
  {
    return fetchOnlineConfig(paramArrayOfVoid);
  }
}
