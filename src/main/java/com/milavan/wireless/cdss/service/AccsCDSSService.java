/*
 * Receives callbacks from the ACCS push service and routes them into the sync layer, acting only
 * on the service id that AccsChannel reports. Pushed data is decoded as UTF-8 and handed to
 * SyncFacade.notifyUpdate. Send acknowledgements and responses both pass through resultForSend,
 * which treats code 200 as success and moves further handling onto DoradoExecutorService. There,
 * the dataId is split into its topics and a request id. For send events only, each topic's
 * ChannelResponseListener is told of success or failure, and failures are also recorded with
 * AlarmMonitor under an alarm type chosen by the request id.
 */
package com.milavan.wireless.cdss.service;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class AccsCDSSService extends TaoBaseService
{

	/**
	 * Send events (1) are the only ones that reach topic listeners; response events (2) are parsed
	 * but produce no listener call.
	 */
	private static final int EVENT_TYPE_onSendData = 1;
	private static final int EVENT_TYPE_onResponse = 2;

	/**
	 * Fills CDSSContext.appContext from this service's Application only while it is still null,
	 * and never replaces a context already set. The debug branch only logs the application class.
	 */
	private void ensureContext()
	{
		if (LOG.debugMode)
		{
			if (getApplication() != null)
			{
				Application application = getApplication();
				LOG.i("AccsCDSSService.ensureContext application=" + application + ", class=" + application.getClass().getName());
			}
		}
		if (CDSSContext.appContext == null)
		{
			CDSSContext.setAppContext(getApplication());
		}
	}


	@Override
	public void onData(String serviceId, String userId, String dataId, byte[] response, ExtraInfo extraInfo)
	{
		ensureContext();
		String accsServiceId = AccsChannel.getServiceId();
		// Calling equals on the channel's id means a null serviceId is simply treated as a
		// mismatch, and the callback is ignored.
		if (accsServiceId.equals(serviceId))
		{
			LOG.i("AccsCDSSService.onData dataId=" + dataId + ", userId=" + userId + ",ExtraInfo=" + extraInfo);

			if (response != null)
			{
				String strData = new String(response, Charset.forName("UTF-8"));
				// A zero-length payload decodes to "" and is not forwarded.
				if (!TextUtils.isEmpty(strData))
				{
					SyncFacade.notifyUpdate(strData, "AccsCDSSService.onData");
				}
			}
		}
	}

	@Override
	public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo)
	{
	}

	@Override
	public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo)
	{
	}

	@Override
	public void onSendData(String serviceId, String dataId, int code, ExtraInfo extraInfo)
	{
		// A send acknowledgement carries no body, so the empty array makes buildResponseJson hand
		// listeners "".
		resultForSend(serviceId, dataId, code, new byte[0], extraInfo, "onSendData", EVENT_TYPE_onSendData);
	}

	private void resultForSend(String serviceId, final String dataId, final int errorCode, final byte[] response, ExtraInfo extraInfo, final String from, final int eventType)
	{
		String accsServiceId = AccsChannel.getServiceId();
		if (accsServiceId.equals(serviceId))
		{
			CDSSLogger.debug("AccsCDSSService", "request accs result ." + from + " dataId=" + dataId + ", errorCode=" + errorCode + ",ExtraInfo=" + extraInfo);
			boolean success = false;
			// Only 200 counts as success; every other code, including channel errors, ends up as a
			// failure.
			if (200 == errorCode)
			{
				success = true;
			}
			else
			{
				if (ACCSManager.isChannelError(getApplicationContext(), errorCode))
				{
				}
			}
			// The outcome is copied into a final local so that the anonymous Runnable can capture
			// it.
			final boolean isSuccess = success;
			// Listeners are invoked on the executor, not on the thread ACCS used to deliver the
			// callback.
			DoradoExecutorService.execute(new Runnable()
			{
				@Override
				public void run()
				{
					if (LOG.debugMode)
					{
						LOG.d("AccsCDSSService." + from + " callListener , now in thread:" + Thread.currentThread().getName());
					}
					callListener(dataId, response, isSuccess, errorCode, eventType);
				}
			});
		}
	}

	@Override
	public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo)
	{
		resultForSend(serviceId, dataId, errorCode, response, extraInfo, "onResponse", EVENT_TYPE_onResponse);
	}


	private void callListener(String dataId, byte[] response, boolean success, int code, int eventType)
	{
		RequestInfo requestInfo = getRequestInfo(dataId);
		// getRequestInfo returns an object with null topics when the dataId does not parse, so
		// such callbacks notify nobody.
		if (requestInfo != null && requestInfo.topics != null && requestInfo.topics.length >= 1)
		{
			for(String topic : requestInfo.topics)
			{
				handerTopicResponseListener(topic, eventType, requestInfo, success, response, code);
			}
		}
	}

	private void handerTopicResponseListener(String topic, int eventType, RequestInfo requestInfo, boolean success, byte[] response, int code)
	{
		if (EVENT_TYPE_onSendData == eventType)
		{
			ChannelResponseListener channelResponseListener = ChannelContainer.getChannelResponseListener(topic);
			if (channelResponseListener != null)
			{
				// The request id that comes after the separator in the dataId selects both the
				// debug log and the alarm type.
				String requestId = requestInfo.requestId;
				if (success)
				{
					if ("init".equals(requestId))
					{
						CDSSLogger.debug("INIT", " <4>  init request accs response success topic {} ", topic);
					}
					if ("data".equals(requestId))
					{
						CDSSLogger.debug("DATA", "<2> pull data request success topic: {}", topic);
					}
					String jsonStr = buildResponseJson(response);
					channelResponseListener.onSuccess(topic, requestId, jsonStr);
				}
				else
				{
					String jsonStr = buildResponseJson(response);
					channelResponseListener.onFail(topic, String.valueOf(code), requestId, jsonStr);
					// The listener is notified before the alarm is recorded. For example, a failed
					// "sequence" request records sequence_accs_error, while any id not listed,
					// including null, records upload_error.
					if ("init".equals(requestId))
					{
						AlarmMonitor.addFailTrack(AlarmType.init_accs_error, topic, "topic {} code {}", topic, code);
					}
					else if ("sequence".equals(requestId))
					{
						AlarmMonitor.addFailTrack(AlarmType.sequence_accs_error, topic, "topic {} code {}", topic, code);
					}
					else if ("data".equals(requestId))
					{
						AlarmMonitor.addFailTrack(AlarmType.data_sync_accs, topic, "topic {} code {}", topic, code);
					}
					else if ("upward".equals(requestId))
					{
						AlarmMonitor.addFailTrack(AlarmType.upward_accs, topic, "topic {} code {}", topic, code);
					}
					else if ("uninit".equals(requestId))
					{
						AlarmMonitor.addFailTrack(AlarmType.close_sync_data_error, topic, "topic {} code {}", topic, code);
					}
					else
					{
						AlarmMonitor.addFailTrack(AlarmType.upload_error, topic, "topic {} code {}", topic, code);
					}
				}
			}
		}
	}



	/**
	 * Decodes the bytes as UTF-8 without parsing them, and returns "" if that charset is
	 * unavailable.
	 */
	private String buildResponseJson(byte[] response)
	{
		String result = "";
		try
		{
			result = new String(response, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			//ignore
		}
		return result;
	}

	/**
	 * Expects a dataId of the form topics, SEP2, request id, where multiple topics are joined by
	 * SEP1. For topics a and b with request id data, "a"+SEP1+"b"+SEP2+"data" yields topics {a, b}
	 * and requestId "data". String.split treats both separators as regular expressions. Any other
	 * part count leaves both fields null, and an exception such as one from a null dataId is
	 * logged while the empty object is still returned.
	 */
	private RequestInfo getRequestInfo(String dataId)
	{
		RequestInfo requestInfo = new RequestInfo();
		try
		{
			if (dataId.contains(Channel.SEP2))
			{
				String[] rds = dataId.split(Channel.SEP2);
				if (rds.length == 2)
				{
					//多个topic以SEP1分隔
					if (rds[0].contains(Channel.SEP1))
					{
						requestInfo.topics = rds[0].split(Channel.SEP1);
					}
					else
					{
						requestInfo.topics = new String[]{rds[0]};
					}
					requestInfo.requestId = rds[1];
				}
			}
		}
		catch (Exception e)
		{
			LOG.e("AccsCDSSService.getRequestInfo fail ", e);
		}
		return requestInfo;
	}

	/**
	 * Holds the parsed form of a dataId. Both fields stay null when parsing fails.
	 */
	static class RequestInfo{
		/**
		 * 可能多topic共用一条数据
		 */
		String topics[];
		String requestId;
	}

}
