package com.milavan.minisdk.provider;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.milavan.minisdk.MiniConfig;
import com.ut.device.UTDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class InsideAppBizRpcImplTest {

    @After
    public void tearDown() {
        new MiniConfig.Builder().build();
    }

    @Test
    public void theAppInfoRequestCarriesTheDeviceIdAndTheClientExtra() {
        Application app = RuntimeEnvironment.getApplication();
        new MiniConfig.Builder().setApplication(app).build();
        AppReq req = new AppReq();
        req.diu = "old";
        req.clientExtra = "{}";

        new InsideAppBizRpcImpl().rpcCall("alipay.client.getUnionAppInfo", req);

        assertEquals(UTDevice.getUtdid(app), req.diu);
        assertEquals("6", JSONObject.parseObject(req.clientExtra).getString("testKey"));
    }
}
