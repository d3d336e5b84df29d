/*
 * Bridges the locus upload layer to the ACCS channel. Uploads are wrapped as AccsRequestData JSON
 * and handed to the OctansAccsProducer singleton, whose dispatcher later calls one of the two
 * inner listeners. Upload results go to the ITransferCallback set through setCallback and are
 * labelled with the channel name private_accs. The optional startup request fetches tracking
 * intervals and feeds them to LiveTrackingService. setCallback should come before notifyUpload,
 * because a response that finds no callback is dropped.
 */
package com.milavan.wireless.transfer.locus.accs;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.milavan.wireless.transfer.locus.accs.model.AccsConstants;
import com.milavan.wireless.transfer.locus.accs.model.AccsRequestData;
import com.milavan.wireless.transfer.locus.accs.model.response.TrackParamsItem;
import com.taobao.accs.base.TaoBaseService;

public class AccsWatcher implements ITransferWatcher {
    private OctansAccsProducer accsProducer;
    private ITransferCallback callback;

    @Override
    public void init() {
        LocusParams params = LocusConfig.getInitParams(ApplicationUtil.getApplication());
        String topic = LocusConfig.getTopic(ApplicationUtil.getApplication());
        // A command request is sent only when the init params ask for server configuration. It
        // uses the configured topic, a fixed request id and an empty JSON body, and is tagged null
        // because its listener ignores the tag.
        if (params.isUserServerConfig()) {
            String jsonData = JSON.toJSONString(new AccsRequestData(topic, AccsConstants.TYPE_CMD, "1001", "{}"));
            OctansAccsProducer.getInstance().sendRequest(getUserId(), jsonData, "1", new OnParamsAccsResponseListener(), null);
        }
    }


    @Override
    public String getUserId() {
        return LocusConfig.getUserId(ApplicationUtil.getApplication());
    }

    @Override
    public void notifyUpload(String url, String jsonData, String packageUuid) {
        accsProducer = OctansAccsProducer.getInstance();
        // Type 0 and a null argument mark a plain upload. packageUuid goes along as the request id
        // and url as the tag, and both come back to OnAccsResponseListener; for example,
        // packageUuid p1 and url u arrive there as dataId p1 and object u.
        String req = JSON.toJSONString(new AccsRequestData(url, 0, null, jsonData));
        accsProducer.sendRequest(getUserId(), req, packageUuid, new OnAccsResponseListener(), url);
    }



    @Override
    public void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public ITransferCallback getCallback() {
        return callback;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    private class OnParamsAccsResponseListener implements IAccsResponseListener {

        @Override
        public void onResponse(String serviceName, String dataId, int errorCode, String data, TaoBaseService.ExtraInfo extraInfo, Object object) {
            // The current intervals stay untouched on any code other than 200, on a blank body, or
            // on a body that parses to a null or invalid item.
            if (errorCode == 200 && !StringUtils.isBlank(data)) {
                TrackParamsItem trackParamsItem = JSON.parseObject(data, TrackParamsItem.class);
                if (trackParamsItem != null && trackParamsItem.isValid()) {
                    LiveTrackingService.updateConfig(ApplicationUtil.getApplication(), trackParamsItem.getTrackInterval(), trackParamsItem.getReportInterval());
                }
            }
        }
    }

    private class OnAccsResponseListener implements IAccsResponseListener {

        @Override
        public void onResponse(String serviceName, String dataId, int errorCode, String data, TaoBaseService.ExtraInfo extraInfo, Object object) {
            if (getCallback() != null) {
                // Code 200 counts as success. Any other code is passed on as its decimal string,
                // so 500 becomes "500", together with the body, which may be null.
                if (errorCode == 200) {
                    getCallback().onSuccess("private_accs", (String) object, dataId, data);
                } else {
                    getCallback().onFail("private_accs", (String) object, errorCode + "", dataId, data);
                }
            }
        }
    }
}
