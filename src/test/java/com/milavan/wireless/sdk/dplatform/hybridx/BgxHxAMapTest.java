package com.milavan.wireless.sdk.dplatform.hybridx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.amap.api.services.core.PoiItem;
import com.milavan.cs.map.poi.PoiSearchActivity;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BgxHxAMapTest {

    private static PoiItem poi() {
        Parcel p = Parcel.obtain();
        p.writeString("B1");
        p.writeByte((byte) 0);
        for (String s : new String[]{"西溪园区", "文一西路969号", "330110", "余杭区", "0571", "杭州市", "33", "浙江省", "", "", ""}) {
            p.writeString(s);
        }
        p.writeInt(0);
        p.setDataPosition(0);
        PoiItem item = PoiItem.CREATOR.createFromParcel(p);
        p.recycle();
        return item;
    }

    @Test
    public void chosenPoiIsReturnedToThePageAndACancelAnswersNothing() {
        HeManager.getInstance().registerHybridApi(BgxHxAMap.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> got = new ArrayList<>();
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            HeWeexContext c = new HeWeexContext(page, null, "bgx", "chooseLocation", "{}", null);
            c.setJSCallback(new JSCallback() {
                @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data)); }
                @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
            });
            HeManager.getInstance().process(c);
            ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(PoiSearchActivity.class.getName(), pick.intent.getComponent().getClassName());
            ActivityForResultUtil.onActivityResult(pick.requestCode, result,
                    new Intent().putExtra(PoiSearchActivity.EXTRA_SELECTED_POI, poi()));
        }

        assertEquals(1, got.size());
        JSONObject answer = (JSONObject) got.get(0);
        assertTrue(answer.getBoolean("success"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("余杭区", data.getString("adName"));
        assertEquals("浙江省", data.getString("provinceName"));
        assertEquals("杭州市", data.getString("cityName"));
        assertEquals("文一西路969号", data.getString("address"));
    }
}
