package com.milavan.wireless.sdk.ai.xnn;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AFrame;
import com.milavan.cs.init.task.WeexModuleTask;
import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.sdk.ai.common.FileUtils;
import com.milavan.wireless.sdk.ai.common.view.CameraView;
import com.milavan.wireless.sdk.router.Router;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IDCardOcrActivityTest {

    private WXSDKInstance page;
    private ActivityController<IDCardOcrActivity> screen;

    /** The engine at its boundary: it "reads" the given text lines from any frame inside the ROI it is asked for. */
    static class ReadsLines extends OCR {
        final List<float[]> rois = Collections.synchronizedList(new ArrayList<float[]>());
        private final String[] lines;

        ReadsLines(String... lines) {
            this.lines = lines;
        }

        @Override
        public List<Result> run(AFrame frame, float[] roi, int rotation, Map<String, Object> options) {
            rois.add(roi);
            List<Result> out = new ArrayList<>();
            for (String line : lines) {
                Result r = new Result();
                r.label = line;
                r.conf = 0.9f;
                out.add(r);
            }
            return out;
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** The engine's model files, where Ocr.init looks for them (files/ai/idcard). */
    private static void installModels(Application app) throws Exception {
        for (String model : new String[]{"1_IDCard_chn_dct.xnntflite", "2_IDCARD_rec.xnntflite", "3_IDCard_lexion.txt", "4_IDCard_config.json"}) {
            File f = new File(FileUtils.getFilePath(app, "idcard", model));
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (page != null) {
            WXModuleManager.destroyInstanceModules(page.getInstanceId());
        }
    }

    @Test
    public void offlineRecognizeOpensTheScanScreenAndAnswersTheFrontSideReadFromAFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installModels(app);
        // ARouter keeps the Application of its first start for the whole JVM; each test has its own
        Field once = ARouter.class.getDeclaredField("hasInit");
        once.setAccessible(true);
        once.setBoolean(null, false);
        Router.getInstance().init(new com.milavan.wireless.sdk.router.Config().application(app).schemeHost("tms", "bgx"));
        new WeexModuleTask("BgxWeexModule", true).doTask();
        page = new WXSDKInstance(app);
        final List<JSONObject> answers = new ArrayList<>();
        JSONArray args = new JSONArray();
        args.add("{}");
        args.add(new JSCallback() {
            @Override public void invoke(Object data) { answers.add((JSONObject) JSON.toJSON(data)); }
            @Override public void invokeAndKeepAlive(Object data) { invoke(data); }
        });

        WXModuleManager.callModuleMethod(page.getInstanceId(), "CNCOCR", "offlineRecognize", args);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the module opens the scan screen", started);
        assertEquals(IDCardOcrActivity.class.getName(), started.getComponent().getClassName());

        screen = Robolectric.buildActivity(IDCardOcrActivity.class, started).setup();
        ReadsLines engine = new ReadsLines("Li Lei", "M", "Han", "1990-01-02", "1 Road, City", "110101199001020011");
        set(field(field(screen.get(), "mOcr"), "mAlgorithm"), "mOcr", engine);
        CameraView.PreviewCallback frames = (CameraView.PreviewCallback) field(screen.get().findViewById(
                com.milavan.wireless.sdk.ai.R.id.camera_view), "mPreviewCallback");
        frames.onPreviewFrame(new byte[16 * 16 * 3 / 2], 16, 16, 90, false);
        TestGateway.await(() -> !answers.isEmpty());

        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0).getBoolean("success"));
        assertEquals(Arrays.asList("Li Lei", "M", "Han", "1990-01-02", "1 Road, City", "110101199001020011"),
                answers.get(0).getJSONArray("data").toJavaList(String.class));
        assertEquals(Arrays.toString(new float[]{0.16f, 0.16f, 0.68f, 0.68f}), Arrays.toString(engine.rois.get(0)));
    }

    @Test
    public void backSideNeedsAuthorityAndExpiryAndAnIncompleteReadIsNotAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installModels(app);
        final List<Object> results = new ArrayList<>();
        Intent open = new Intent(app, IDCardOcrActivity.class).putExtra("inverse", true).putExtra("closeSelf", false);
        com.milavan.wireless.sdk.router.ticket.TicketManager.injectTicket(open,
                new com.milavan.wireless.sdk.router.ticket.RouteCallback<Object>() {
                    @Override public void onResult(Result<Object> result) { results.add(result.getObject()); }
                });
        screen = Robolectric.buildActivity(IDCardOcrActivity.class, open).setup();
        Object algorithm = field(field(screen.get(), "mOcr"), "mAlgorithm");
        CameraView.PreviewCallback frames = (CameraView.PreviewCallback) field(screen.get().findViewById(
                com.milavan.wireless.sdk.ai.R.id.camera_view), "mPreviewCallback");

        ReadsLines authorityOnly = new ReadsLines("City Police", "");
        set(algorithm, "mOcr", authorityOnly);
        frames.onPreviewFrame(new byte[16 * 16 * 3 / 2], 16, 16, 90, false);
        TestGateway.await(() -> !authorityOnly.rois.isEmpty() && OcrExecutor.isEmpty());
        assertEquals(0, results.size());

        set(algorithm, "mOcr", new ReadsLines("City Police", "2020.01.01-2040.01.01"));
        frames.onPreviewFrame(new byte[16 * 16 * 3 / 2], 16, 16, 90, false);
        TestGateway.await(() -> !results.isEmpty());

        assertEquals(1, results.size());
        IDCardOcrActivity.OcrResult back = (IDCardOcrActivity.OcrResult) results.get(0);
        assertEquals(IDCardOcrActivity.Type.back, back.side);
        assertEquals("City Police", back.authority);
        assertEquals("2020.01.01-2040.01.01", back.expiry);
    }

    @Test
    public void aNewScanScreenStillRecognizesAfterTheOldOneIsDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installModels(app);
        final List<Object> results = new ArrayList<>();
        Intent open = new Intent(app, IDCardOcrActivity.class).putExtra("inverse", true).putExtra("closeSelf", false);
        ActivityController<IDCardOcrActivity> old = Robolectric.buildActivity(IDCardOcrActivity.class, new Intent(open)).setup();
        com.milavan.wireless.sdk.router.ticket.TicketManager.injectTicket(open,
                new com.milavan.wireless.sdk.router.ticket.RouteCallback<Object>() {
                    @Override public void onResult(Result<Object> result) { results.add(result.getObject()); }
                });
        screen = Robolectric.buildActivity(IDCardOcrActivity.class, open).setup();
        old.pause().stop().destroy();
        // A frame is dropped while the single worker still runs the old screen's release.
        CountDownLatch drained = new CountDownLatch(1);
        OcrExecutor.execute(drained::countDown);
        TestGateway.await(() -> drained.getCount() == 0 && OcrExecutor.isEmpty());

        set(field(field(screen.get(), "mOcr"), "mAlgorithm"), "mOcr", new ReadsLines("City Police", "2020.01.01-2040.01.01"));
        CameraView.PreviewCallback frames = (CameraView.PreviewCallback) field(screen.get().findViewById(
                com.milavan.wireless.sdk.ai.R.id.camera_view), "mPreviewCallback");
        frames.onPreviewFrame(new byte[16 * 16 * 3 / 2], 16, 16, 90, false);
        TestGateway.await(() -> !results.isEmpty());

        assertEquals(1, results.size());
        assertEquals("City Police", ((IDCardOcrActivity.OcrResult) results.get(0)).authority);
    }
}
