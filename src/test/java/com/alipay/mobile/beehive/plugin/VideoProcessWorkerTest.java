package com.alipay.mobile.beehive.plugin;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.milavan.hybridenginesdk.MiniIdTool;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A page's video edit: parameters checked, watermark fetched by the business, one final reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoProcessWorkerTest {

    private final List<JSONObject> replies = new ArrayList<>();
    private final List<String> downloads = new ArrayList<>();

    @After
    public void removeHost() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(MultimediaFileService.class.getName());
    }

    private void process(JSONObject param) {
        final Bundle pageParams = new Bundle();
        pageParams.putString("appId", "2021000");
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                (p, m, a) -> "getParams".equals(m.getName()) ? pageParams : null);
        H5BridgeContext context = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                return replies.add(result);
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                return sendBridgeResult(result);
            }

            @Override
            public void sendToWeb(String action, JSONObject p, H5CallBack callback) {
            }
        };
        new VideoProcessWorker(new H5Event.Builder().action("processVideo").param(param).target(page).build(), context).process();
    }

    private static JSONObject video(String path) {
        JSONObject param = new JSONObject();
        param.put("videoPath", path);
        return param;
    }

    @Test
    public void watermarkIsFetchedForTheAppThenTheEditAnswersOnce() throws Exception {
        final File mark = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mark.png");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                MultimediaFileService.class.getName(), new MultimediaFileService() {
                    @Override
                    public void upLoad(APFileReq req, APFileUploadCallback callback, String bizType) {
                    }

                    @Override
                    public void downLoad(APFileReq req, APFileDownCallback callback, String bizType) {
                        downloads.add(bizType);
                        try (FileOutputStream out = new FileOutputStream(mark)) {
                            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        req.setSavePath(mark.getPath());
                        APFileDownloadRsp rsp = new APFileDownloadRsp();
                        rsp.setFileReq(req);
                        callback.onDownloadFinished(null, rsp);
                    }
                });
        JSONObject param = video(MiniIdTool.encodeToLocalId("/sdcard/clip.mp4", MiniIdTool.VIDEO));
        param.put("filterKey", "lomo");
        param.put("watermarkUrl", "cloudMark");
        JSONObject position = new JSONObject();
        position.put("x", 0.1f);
        position.put("width", 0.2f);
        param.put("watermarkPosition", position);
        process(param);

        // no business given: the app id names it; the native editor is absent, so the edit fails once
        assertEquals("[2021000]", downloads.toString());
        assertEquals(1, replies.size());
        assertEquals(10002, replies.get(0).getIntValue("error"));
        assertEquals("Edit failed(-1)", replies.get(0).getString("errorMessage"));
    }

    @Test
    public void localPathsUnknownIdsAndAFailedWatermarkStopBeforeEditing() {
        process(video("file:///sdcard/clip.mp4"));
        process(video("https://resource/unknownId.video"));
        for (JSONObject reply : replies) {
            assertEquals(H5Event.Error.INVALID_PARAM.ordinal(), reply.getIntValue("error"));
        }
        replies.clear();

        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                MultimediaFileService.class.getName(), new MultimediaFileService() {
                    @Override
                    public void upLoad(APFileReq req, APFileUploadCallback callback, String bizType) {
                    }

                    @Override
                    public void downLoad(APFileReq req, APFileDownCallback callback, String bizType) {
                        callback.onDownloadError(null, new APFileDownloadRsp());
                    }
                });
        JSONObject param = video(MiniIdTool.encodeToLocalId("/sdcard/other.mp4", MiniIdTool.VIDEO));
        param.put("business", "shop");
        param.put("watermarkUrl", "cloudMark");
        param.put("watermarkPosition", new JSONObject());
        process(param);
        assertEquals(1, replies.size());
        assertEquals(10001, replies.get(0).getIntValue("error"));
        assertNull(replies.get(0).get("success"));
    }
}
