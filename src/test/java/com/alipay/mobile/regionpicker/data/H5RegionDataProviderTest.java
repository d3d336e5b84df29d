package com.alipay.mobile.regionpicker.data;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5RegionDataProviderTest {

    @Test
    public void aRegionMovedToAnotherParentLeavesItsOldOne() {
        JSONArray source = JSON.parseArray("[{\"id\":\"A\",\"name\":\"a\",\"subList\":[{\"id\":\"X\",\"name\":\"x\"}]},"
                + "{\"id\":\"B\",\"name\":\"b\",\"subList\":[]}]");
        Map<String, Object> config = JSON.parseObject("{\"X\":{\"type\":\"1\",\"name\":\"x\",\"pid\":\"B\"}}", LinkedHashMap.class);

        H5RegionDataProvider.INSTANCE.mergeRegionData(source, config);

        assertEquals(0, source.getJSONObject(0).getJSONArray("subList").size());
        assertEquals("X", source.getJSONObject(1).getJSONArray("subList").getJSONObject(0).getString("id"));
    }
}
