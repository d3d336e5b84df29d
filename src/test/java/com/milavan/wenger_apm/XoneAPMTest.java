package com.milavan.wenger_apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wenger_apm.blm.BLMMonitorCollector;
import com.milavan.wenger_apm.matrix.MatrixInitializer;
import com.milavan.wenger_apm.ssr.SwitchAndSamplingRateHelper;
import com.tencent.matrix.Matrix;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The APM switch and sampling rates from the gateway, Matrix start, business-chain node reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XoneAPMTest {
    private static final String RATE_API = "mtop.milavan.terminal.iot.maintenance.monitor.samplerate.query";
    private static final String REPORT_API = "mtop.milavan.terminal.iot.xone.thing.event.report";
    private static final String PAY_CHAINS_ONLY = "{\"willReport\":true,\"reportDefinitionMtopDTOS\":[{\"reportCode\":\"BLMDataModel\","
            + "\"reportSampleRateConfigDTOS\":[{\"sampleJudgeColumn\":\"chainCode\",\"sampleJudgeExpr\":\"PAY_.*\"}]}]}";

    private final List<JSONObject> sent = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private Application app;
    private FilterManager oldFilters;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Mtop.MtopConfig config = Mtop.instance(null).getMtopConfig();
        oldFilters = config.filterManager;
        // the gateway: records each call and answers the apis given in answers with SUCCESS and that data
        config.filterManager = new FilterManager() {
            @Override public void addBefore(IBeforeFilter filter) { }
            @Override public void addAfter(IAfterFilter filter) { }

            @Override
            public void start(String name, MtopContext context) {
                JSONObject call = JSON.parseObject(context.mtopRequest.getData());
                call.put("api", context.mtopRequest.getApiName());
                sent.add(call);
            }

            @Override
            public void callback(String name, MtopContext context) {
                String data = answers.get(context.mtopRequest.getApiName());
                if (data != null) {
                    try {
                        context.mtopResponse.setRetCode(MtopResponse.SUCCESS);
                        context.mtopResponse.setDataJsonObject(new org.json.JSONObject(data));
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        Mtop.instance(null).getMtopConfig().filterManager = oldFilters;
        setStatic(Matrix.class, "instance", null);
        setStatic(MatrixInitializer.class, "isStarted", false);
        setStatic(MatrixInitializer.class, "isOpened", false);
        setStatic(MatrixInitializer.class, "isInited", false);
        setStatic(SwitchAndSamplingRateHelper.class, "apmSwitch", false);
        setStatic(SwitchAndSamplingRateHelper.class, "samplingRateConfig", null);
        setStatic(SwitchAndSamplingRateHelper.class, "mApplication", null);
        Field open = BLMMonitorCollector.class.getDeclaredField("mBLMDatas");
        open.setAccessible(true);
        ((List<?>) open.get(null)).clear();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private List<JSONObject> calls(String api, int atLeast) throws InterruptedException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            out.clear();
            synchronized (sent) {
                for (JSONObject call : sent) {
                    if (api.equals(call.getString("api"))) {
                        out.add(call);
                    }
                }
            }
            if (out.size() >= atLeast) {
                break;
            }
            Thread.sleep(25);
        }
        return out;
    }

    private void switchOn() throws InterruptedException {
        answers.put(RATE_API, PAY_CHAINS_ONLY);
        XoneBLM.init(app);
        for (int i = 0; i < 200 && !SwitchAndSamplingRateHelper.getApmSwitch(); i++) {
            Thread.sleep(25);
        }
        assertTrue(SwitchAndSamplingRateHelper.getApmSwitch());
    }

    @Test
    public void monitoringStartsOnceStartedAndSwitchedOn_andAChainNodeIsReported() throws Exception {
        XoneAPM.startAPMMonitor(app);
        assertFalse(Matrix.isInstalled());
        switchOn();
        // the answer's thread opens monitoring just after it sets the switch
        for (int i = 0; i < 200 && !Matrix.isInstalled(); i++) {
            Thread.sleep(25);
        }
        assertTrue(Matrix.isInstalled());
        JSONObject rateQuery = calls(RATE_API, 1).get(0);
        assertEquals(app.getPackageName(), rateQuery.getString("productCode"));

        XoneBLM.i("PAY_CHAIN", "pay_node");
        XoneBLM.o("PAY_CHAIN", "pay_node", "biz-1", "trace-1", XoneBLM.EVENT_SUCCESS, Collections.<String, Object>singletonMap("k", "v"));
        List<JSONObject> reports = calls(REPORT_API, 1);
        assertEquals(1, reports.size());
        assertEquals("BLMDataModel", reports.get(0).getString("identifier"));
        JSONObject node = JSON.parseObject(reports.get(0).getString("params"));
        assertEquals("PAY_CHAIN", node.getString("chainCode"));
        assertEquals("biz-1", node.getString("bizId"));
        assertEquals(0, node.getIntValue("nodeEventType"));
        assertEquals("{\"k\":\"v\"}", node.getString("context"));
    }

    @Test
    public void unsampledSuccessesAndUnstartedNodesAreDropped_errorsAlwaysReported() throws Exception {
        switchOn();
        XoneBLM.o("PAY_CHAIN", "never_started", "biz-0", "t0", XoneBLM.EVENT_SUCCESS, null);
        XoneBLM.i("ORDER_CHAIN", "n1");
        XoneBLM.o("ORDER_CHAIN", "n1", "biz-1", "t1", XoneBLM.EVENT_SUCCESS, null);
        XoneBLM.i("ORDER_CHAIN", "n1");
        XoneBLM.o("ORDER_CHAIN", "n1", "biz-2", "t2", "FAILED", null);
        XoneBLM.i("PAY_CHAIN", "n1");
        XoneBLM.o("PAY_CHAIN", "n1", "biz-3", "t3", XoneBLM.EVENT_SUCCESS, null);

        // events are handled in order on one thread, so once the last is sent the others were handled
        List<JSONObject> reports = calls(REPORT_API, 2);
        List<String> bizIds = new ArrayList<>();
        for (JSONObject report : reports) {
            JSONObject node = JSON.parseObject(report.getString("params"));
            bizIds.add(node.getString("bizId") + ":" + node.getIntValue("nodeEventType"));
        }
        assertEquals("[biz-2:1, biz-3:0]", bizIds.toString());
    }
}
