package com.milavan.wireless.sdk.dplatform.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXDeliveryUserDataModuleTest {

    private final List<Object> answers = new ArrayList<>();

    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Test
    public void loginSuccessKeepsUserAndLoginDataForLaterPages() {
        WXDeliveryUserDataModule module = new WXDeliveryUserDataModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());

        module.getLoginData(callback);
        assertNull(answers.get(0));

        JSONObject param = new JSONObject();
        param.put("comp", "C01");
        param.put("account", "u100");
        param.put("pwd", "secret");
        JSONObject user = JSONObject.parseObject("{\"data\":{\"realName\":\"Li\",\"scanRole\":3,\"expireAt\":99}}");
        module.loginSuccess(param, user, callback);

        assertEquals("", answers.get(1));
        assertEquals("Li", DeliveryUserCenter.getInstance().getUserRealName());
        module.getLoginData(callback);
        DeliveryLoginDataCenter.LoginData data = (DeliveryLoginDataCenter.LoginData) answers.get(2);
        assertEquals("C01", data.getComp());
        assertEquals("u100", data.getAccount());
    }

    @Test
    public void convertReadsTypedFieldsAndRejectsMissingData() {
        LoginRO ro = MtopDoConvert.convert(JSONObject.parseObject(
                "{\"data\":{\"mobilePhone\":\"138\",\"scanRole\":\"2\",\"expireAt\":\"1700\"}}"));
        assertEquals("138", ro.data.mobile);
        assertEquals(2, ro.data.scanRole);
        assertEquals(1700L, ro.data.expireAt);
        assertNull(MtopDoConvert.convert(new JSONObject()));
    }
}
