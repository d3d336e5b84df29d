/*
 * Receives ACCS service callbacks and forwards those for the "dorado" service id to a keep-alive
 * processor. Callbacks for any other service id are dropped, and bind and unbind notifications are
 * ignored. Status code 200 is turned into a success flag, with the raw code and the extra info
 * text passed along.
 */
package com.milavan.wireless.dorado.module.channel.accs;

import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelReceiver;
import com.taobao.accs.base.TaoBaseService;

public class DoradoAccsService extends TaoBaseService implements KeepAliveChannelReceiver {
  /**
   * Static, so a processor set through any instance is seen by every instance; it must be set
   * before a dorado callback arrives, because the callbacks use it without a null check.
   */
  public static KeepAliveChannelProcessor sProcess;

  public DoradoAccsService() {
  }

  @Override
  public void onBind(String dataId, int errorCode, ExtraInfo extraInfo) {

  }

  @Override
  public void onUnbind(String dataId, int errorCode, ExtraInfo extraInfo) {

  }

  @Override
  public void onData(String serviceId, String dataId, String requsetId, byte[] data,
    ExtraInfo extraInfo) {
    // 业务数据
    if(AccsChannel.SERVICE_ID_DORADO.equals(serviceId)){
      sProcess.onData(dataId,requsetId,data);
    }
  }

  @Override
  public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
    if(AccsChannel.SERVICE_ID_DORADO.equals(serviceId)){
      // Only code 200 counts as success; for example 500 gives success false with errorCode 500
      // still forwarded.
      sProcess.onSendData(errorCode==200,dataId,errorCode,extraInfo.toString());
    }
  }

  @Override
  public void onResponse(String serviceId, String dataId, int errorCode, byte[] requestContent,
    ExtraInfo extraInfo) {
    if(AccsChannel.SERVICE_ID_DORADO.equals(serviceId)){
      sProcess.onResponse(errorCode==200,dataId,errorCode,requestContent,extraInfo.toString());
    }
  }

  @Override
  public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor process) {
    sProcess = process;
  }
}
