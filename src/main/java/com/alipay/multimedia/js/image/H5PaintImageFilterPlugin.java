/*
 * Registers the "paintImage" bridge action, which turns a Base64 image string into an oil-filtered
 * Base64 image. handleEvent checks the "data" parameter, then passes decoding, filtering and
 * encoding to a Runnable given to Utils.execute. Each outcome goes back through the bridge context
 * as a JSON object whose status is 0 on success or a negative code that errorMessage maps to text.
 */
package com.alipay.multimedia.js.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Base64Utils;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.multimedia.js.base.MMH5SimplePlugin;
import com.alipay.multimedia.js.utils.Logger;

public class H5PaintImageFilterPlugin extends MMH5SimplePlugin {
    public static final String ACTIONS = "paintImage";

    private Bitmap decodeImage(final String data) {
        return Base64Utils.decodeBase64(data);
    }

    /**
     * Code 0 gives an empty message, and any code other than 0, -1, -2, -3 or -4 gives "unknown".
     */
    private String errorMessage(int code) {
        switch (code) {
            case 0:
                return "";
            case -3:
                return "encode error";
            case -2:
                return "process error";
            case -1:
                return "decode error";
            case -4:
                return "param error";
        }
        return "unknown";
    }

    private void sendErrorResult(H5BridgeContext context, int code) {
        JSONObject result = new JSONObject();
        // The status and error fields both carry the same code.
        result.put("status", code);
        result.put("error", code);
        result.put("msg", errorMessage(code));
        context.sendBridgeResult(result);
    }

    private void sendImageResult(H5BridgeContext context, String data) {
        JSONObject result = new JSONObject();
        result.put("status", 0);
        result.put("msg", errorMessage(0));
        result.put("image", data);
        context.sendBridgeResult(result);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        Logger.debug("H5PaintImageFilter", "handleEvent event: " + event + ", context: " + context);
        final String data = getStringParam(event, "data");
        // Null or empty data fails at once with -4 and never reaches the Runnable.
        if (TextUtils.isEmpty(data)) {
            sendErrorResult(context, -4);
            return true;
        }
        // When Utils.execute returns false, the event is answered with UNKNOWN_ERROR rather than a
        // JSON result.
        if (!Utils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bmp = decodeImage(data);
                    if (bmp != null) {
                        MultimediaImageProcessor mip = (MultimediaImageProcessor) Utils.getService(
                                MultimediaImageProcessor.class);
                        // The decoded bitmap goes through pictureOilFilter and is then encoded
                        // back to Base64, and an empty encoding is reported as -3.
                        String resDataStr = Base64Utils.encodeToBase64(mip.pictureOilFilter(bmp));
                        if (!TextUtils.isEmpty(resDataStr)) {
                            sendImageResult(context, resDataStr);
                        } else {
                            sendErrorResult(context, -3);
                        }
                    } else {
                        sendErrorResult(context, -1);
                    }
                } catch (Exception e) {
                    Logger.error("H5PaintImageFilter", "handleEvent error", e);
                    sendErrorResult(context, -2);
                }
            }
        })) {
            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
        }
        // handleEvent returns true on every path, including those that sent an error.
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Adds the "paintImage" action after the base class has prepared the filter.
        filter.addAction(ACTIONS);
    }
}
