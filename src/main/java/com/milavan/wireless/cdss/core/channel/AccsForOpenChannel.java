/*
 * Sends payloads through an ACCS client built for the current app key: the String overload encodes
 * text as UTF-8, the byte overload builds the request and looks up a client, and
 * buildAppKeyInfoForAccs fills the key info that lookup needs. Both the send and the key info read
 * the shared CDSSContext fields.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.entity.appkey.DebugAppKey;
import com.milavan.wireless.cdss.entity.appkey.PrepareAppKey;
import com.milavan.wireless.cdss.entity.appkey.ReleaseAppKey;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AppkeyInfo;

public class AccsForOpenChannel extends AbstractChannel implements Channel {

	@Override
	public void sendData(String data, String requestId, String... topics) {
		sendData(data.getBytes(java.nio.charset.Charset.forName("UTF-8")), requestId, topics);
	}

	public void sendData(byte[] commandMessage, String topic, String... params) {
		// The data id and request are built before the app key check, so that work happens even
		// when the send is then skipped.
		String dataId = genDataId(topic, params);
		ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(
				null,
				getServiceId(),
				commandMessage,
				dataId);
		// The client is built from the current app key on every send, and the send is skipped when
		// no key is set; unlike AccsChannel there is no guard on the context here.
		if (CDSSContext.appKey == null) {
			return;
		}
		ACCSClient client = ACCSClient.getAccsClient(CDSSContext.appContext, buildAppKeyInfoForAccs(),
				CDSSContext.appKey.getEnvValue());
		client.sendData(CDSSContext.appContext, request);
	}

	/**
	 * Puts the key's value into exactly one of the three AppkeyInfo slots, chosen by its subclass;
	 * a ReleaseAppKey fills only the first. All three stay null when no key is set or its type
	 * matches none of them.
	 */
	private AppkeyInfo buildAppKeyInfoForAccs() {
		String releaseAppSecret = null;
		String prepareAppSecret = null;
		String debugAppSecret = null;
		if (CDSSContext.appKey != null) {
			if (CDSSContext.appKey instanceof ReleaseAppKey) {
				releaseAppSecret = CDSSContext.appKey.getAppKey();
			} else if (CDSSContext.appKey instanceof PrepareAppKey) {
				prepareAppSecret = CDSSContext.appKey.getAppKey();
			} else if (CDSSContext.appKey instanceof DebugAppKey) {
				debugAppSecret = CDSSContext.appKey.getAppKey();
			}
		}
		return new AppkeyInfo(releaseAppSecret, prepareAppSecret, debugAppSecret);
	}
}
