/*
 * Sends payloads over ACCS: the String overload encodes text as UTF-8 and hands the bytes on, and
 * the byte overload builds a request from the service id and a generated data id.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.accs.ACCSManager;

public class AccsChannel extends AbstractChannel implements Channel {

	@Override
	public void sendData(String data, String requestId, String... topics) {
		sendData(data.getBytes(java.nio.charset.Charset.forName("UTF-8")), requestId, topics);
	}

	public void sendData(byte[] commandMessage, String topic, String... params) {
		// Nothing is sent, and no error is raised, while the application context is unset.
		if (CDSSContext.appContext != null) {
			String dataId = genDataId(topic, params);
			ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(
					null,
					getServiceId(),
					commandMessage,
					dataId);
			ACCSManager.sendData(CDSSContext.appContext, request);
		}
	}
}
