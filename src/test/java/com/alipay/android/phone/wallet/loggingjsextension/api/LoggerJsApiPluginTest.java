package com.alipay.android.phone.wallet.loggingjsextension.api;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.monitor.track.tracker.utils.ThreadUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerJsApiPluginTest {

    private static final String PAGE = "LoggerJsApiPluginTest@page";

    private static JSONObject handle(String params) throws InterruptedException {
        final BlockingQueue<JSONObject> answers = new ArrayBlockingQueue<>(1);
        LoggerJsApiPlugin.handleLoggingAction(PAGE, JSONObject.parseObject(params), new LoggerResultHandler() {
            @Override
            public void onResult(JSONObject result) {
                answers.add(result);
            }
        });
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() throws Exception {
        handle("{\"actionType\":\"reportPageEnd\",\"params\":{\"spmId\":\"a1.b2\",\"bizType\":\"t\",\"hashCode\":\"" + PAGE + "\"}}");
    }

    @Test
    public void aPageStartedFromThePageKeepsTheParamsItSets() throws Exception {
        JSONObject start = handle("{\"actionType\":\"reportPageStart\",\"params\":{\"spmId\":\"a1.b2\"}}");
        assertEquals("success", start.getString("status"));
        assertEquals(PAGE, start.getJSONObject("data").getString("hashCode"));
        // The page start itself runs on the tracker's log thread.
        ThreadUtils.getLogExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
        assertEquals("success", handle("{\"actionType\":\"setPageParams\",\"data\":\"from-home\",\"tracestep\":3}").getString("status"));
        assertEquals("{\"p-root\":\"from-home\"}", handle("{\"actionType\":\"getCurrentPageParams\"}").getString("data"));
    }

    @Test
    public void missingParamsAreRefusedWithAMessage() throws Exception {
        assertEquals("illegal params, please check !", handle("{\"actionType\":\"reportPageStart\",\"params\":{}}")
                .getJSONObject("data").getString("msg"));
        assertEquals("illegal params, please check !", handle("{\"actionType\":\"reportEvent\",\"params\":{\"bizType\":\"b\"}}")
                .getJSONObject("data").getString("msg"));
    }
}
