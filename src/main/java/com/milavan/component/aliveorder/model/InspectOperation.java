/*
 * Uploads an inspection's images, then sends its request with the collected image URLs. Items in
 * param.imageItems already in UPLOADED state contribute their stored url, and the rest go through
 * IUploadExecutor; a shared counter drops as each item completes, succeeded or failed. At zero,
 * continueRequestExecution writes the URL list as a JSON string into param.imageList and sends the
 * request through INetExecutor, passing the result on. A missing request, param, image list or
 * uploader fails at once with code "-1".
 */
package com.milavan.component.aliveorder.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.INetExecutor;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.base.IOrderOperation;
import com.milavan.component.aliveorder.base.IUploadExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InspectOperation implements IOrderOperation {
    /**
     * State of an image whose url is already known, so it is not uploaded again.
     */
    private static final int UPLOADED = 2;

    private String identifier;
    private JSONObject data;
    private INetExecutor netExecutor;
    private IUploadExecutor uploadExecutor;

    public InspectOperation(String identifier, JSONObject data, INetExecutor netExecutor, IUploadExecutor uploadExecutor) {
        this.identifier = identifier;
        this.data = data;
        this.netExecutor = netExecutor;
        this.uploadExecutor = uploadExecutor;
    }

    @Override
    public void execute(AliveOrder order, IOperationCallback callback) {
        JSONObject request = data.getJSONObject("request");
        if (request == null || request.getJSONObject("param") == null) {
            if (callback != null) {
                callback.onFail("-1", "request or param is null");
            }
            return;
        }
        JSONArray images = request.getJSONObject("param").getJSONArray("imageItems");
        if (images == null || images.isEmpty() || uploadExecutor == null) {
            if (callback != null) {
                callback.onFail("-1", "imageItems or uploadExecutor empty");
            }
            return;
        }
        // A one-element array lets the anonymous callbacks decrement it; every change is made
        // under the array's lock because upload callbacks may arrive on other threads.
        final int[] remainingUploads = {images.size()};
        List<String> uploadedUrlList = Collections.synchronizedList(new ArrayList<>());
        if (remainingUploads[0] == 0) {
            continueRequestExecution(request, uploadedUrlList, order, callback);
        } else {
            for (int i = 0; i < images.size(); i++) {
                JSONObject imageObj = images.getJSONObject(i);
                int state = imageObj.getInteger("state");
                String imagePath = imageObj.getString("image");
                String uploadedUrl = imageObj.getString("url");
                // Already uploaded items count down during the loop, so if all are uploaded the
                // request is sent before the loop ends.
                if (state == UPLOADED) {
                    uploadedUrlList.add(uploadedUrl);
                    synchronized (remainingUploads) {
                        remainingUploads[0]--;
                        // Example: three items, two uploaded and one pending: the loop takes the
                        // counter 3→2→1, and the pending upload's callback brings it to 0 and
                        // sends.
                        if (remainingUploads[0] == 0) {
                            continueRequestExecution(request, uploadedUrlList, order, callback);
                        }
                    }
                } else {
                    IOperationCallback localCallback = new IOperationCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // A null result still counts down but adds no URL.
                            if (result != null) {
                                uploadedUrlList.add(result.getString("url"));
                            }
                            synchronized (remainingUploads) {
                                remainingUploads[0]--;
                                if (remainingUploads[0] == 0) {
                                    continueRequestExecution(request, uploadedUrlList, order, callback);
                                }
                            }
                        }

                        @Override
                        public void onFail(String code, String desc) {
                            // A failed upload still counts down, so the request goes out with only
                            // the URLs gathered and the failed image left out.
                            synchronized (remainingUploads) {
                                remainingUploads[0]--;
                                if (remainingUploads[0] == 0) {
                                    continueRequestExecution(request, uploadedUrlList, order, callback);
                                }
                            }
                        }
                    };
                    uploadExecutor.uploadPhoto(imagePath, "inspect-data", localCallback);
                }
            }
        }
    }

    private void continueRequestExecution(JSONObject request, List<String> uploadedUrlList, AliveOrder order, IOperationCallback callback) {
        if (netExecutor != null) {
            // Replaces any existing imageList; URLs appear in the order their items completed, not
            // item order.
            request.getJSONObject("param").put("imageList", JSON.toJSONString(uploadedUrlList));
            IOperationCallback localCallback = new IOperationCallback() {
                @Override
                public void onSuccess(JSONObject param) {
                    if (callback != null) {
                        callback.onSuccess(param);
                    }
                }

                @Override
                public void onFail(String code, String desc) {
                    if (callback != null) {
                        callback.onFail(code, desc);
                    }
                }
            };
            // The network outcome is forwarded unchanged to the caller's callback.
            netExecutor.requestData(request, localCallback);
        } else {
            if (callback != null) {
                callback.onFail("-1", "netExecutor is null");
            }
        }
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
