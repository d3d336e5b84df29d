/*
 * Sends Dorado payloads over an ACCS long-lived connection, using the ACCS client registered under
 * the tag passed to the constructor. sendData encodes the content as UTF-8 and addresses it to the
 * currently bound user under the "dorado" service id. After a send that does not throw, it reports
 * the send to the keep-alive processor set through setKeepAliveChannelProcessor. Replies to
 * server-initiated RPC are not supported.
 */
package com.milavan.wireless.dorado.module.channel.accs;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessor;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;

import java.nio.charset.Charset;

public class AccsChannel extends KeepAliveChannel {

  private static final String TAG = "AccsChannel";
  private String mAccsClientTag;
  public static final String SERVICE_ID_DORADO = "dorado";

  public AccsChannel(String accsClientTag) {
    this.mAccsClientTag = accsClientTag;
  }

  @Override
  public void sendData( String content, String traceTag, String... tags) {
    // Without an application context nothing happens: no data id is generated and the processor is
    // not told.
    if( CDSSContext.appContext==null){
      return;
    }
    String dataId=genDataId(traceTag, tags);
    try {
      // An empty bound user only produces a warning; the request is still built and sent with that
      // user value.
      if( TextUtils.isEmpty(CDSSContext.getBindUser()) ){
        CDSSLogger.w(TAG, "sendData but userId is empty!!!");
      }
    ACCSClient.getAccsClient(mAccsClientTag).sendData(
      new ACCSManager.AccsRequest(CDSSContext.getBindUser(), SERVICE_ID_DORADO,
        content.getBytes(Charset.forName("UTF-8")),
        dataId));
      // Reached only when the ACCS call did not throw; on AccsException the processor hears
      // nothing and only a warning is logged.
      mProcessor.sendData(content, tags,traceTag);
    } catch (AccsException e) {
      CDSSLogger.w(TAG, "AccsException occur !!");
    }
  }
  public KeepAliveChannelProcessor mProcessor;
  @Override
  public void setKeepAliveChannelProcessor(KeepAliveChannelProcessor mProcessor) {
    this.mProcessor=mProcessor;
  }

  @Override
  public void rrpcResponse(String dataId, String response) {
    // Always throws, so callers on this channel must not rely on RRPC replies.
    throw new RuntimeException("accs not support now");
  }
}
