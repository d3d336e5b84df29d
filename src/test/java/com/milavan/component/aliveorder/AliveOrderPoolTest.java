package com.milavan.component.aliveorder;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.INetExecutor;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.util.AliveOperationFactory;
import com.milavan.component.aliveorder.util.OperCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliveOrderPoolTest {

    private final List<String> sent = new ArrayList<>();
    private final List<JSONObject> finished = new ArrayList<>();
    private boolean priceFails;

    /** The gateway: answers the price request with a bill, and every other request with success. */
    private final INetExecutor gateway = new INetExecutor() {
        @Override
        public void requestData(JSONObject request, IOperationCallback callback) {
            sent.add(request.getString("api") + " " + request.getJSONObject("param"));
            if ("price".equals(request.getString("api"))) {
                if (priceFails) {
                    callback.onFail("NET", "offline");
                    return;
                }
                callback.onSuccess(JSON.parseObject("{\"data\":{\"fee\":12}}"));
            } else {
                callback.onSuccess(new JSONObject());
            }
        }
    };

    private final IOperationCallback done = new IOperationCallback() {
        @Override
        public void onFinish(JSONObject result) {
            finished.add(result);
        }
    };

    @After
    public void tearDown() {
        AliveOperationFactory.registerNetExecutor(null);
    }

    private static JSONObject op(String api) {
        return JSON.parseObject("{\"request\":{\"api\":\"" + api + "\",\"param\":{\"id\":\"1001\"}}}");
    }

    private AliveOrderPool queued() {
        AliveOperationFactory.registerNetExecutor(gateway);
        AliveOrderPool pool = new AliveOrderPool(null);
        pool.recordOperationData("1001", AliveOperationFactory.createOperation(OperCode.TAKE_PACKAGE, op("take")));
        pool.recordOperationData("1001", AliveOperationFactory.createOperation(OperCode.CALCULATE_PRICE, op("price")));
        return pool;
    }

    @Test
    public void queuedOperationsRunWithTheMainOneLastCarryingTheBill() {
        AliveOrderPool pool = queued();
        pool.executeOperationQueue(done);

        assertEquals("[price {\"id\":\"1001\"}, take {\"fee\":12,\"id\":\"1001\"}]", sent.toString());
        assertEquals(true, finished.get(0).getBoolean("needRemove"));
        assertNull(pool.getOperationData("1001"));
    }

    @Test
    public void afterAFailureTheMainOperationIsSkippedAndTheOrderIsNotRunAgain() {
        priceFails = true;
        AliveOrderPool pool = queued();
        pool.executeOperationQueue(done);
        pool.executeOperationQueue(done);

        assertEquals(1, sent.size());
        assertEquals(false, finished.get(0).getBoolean("needRemove"));
        assertNotNull(pool.getOperationData("1001"));
        assertFalse(pool.canExecute("1001"));
    }

    @Test
    public void anOperationWithoutDataStillLetsTheRunFinish() {
        AliveOrderPool pool = queued();
        pool.recordOperationData("1001", AliveOperationFactory.createOperation(OperCode.INSPECTION, null));
        pool.executeOperationQueue(done);

        assertEquals(1, finished.size());
        assertEquals(false, finished.get(0).getBoolean("needRemove"));
    }
}
