package com.milavan.pickview.city;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.pickview.city.acache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewAreaCacheProviderTest {

    @Test
    public void aProvinceOrCityWithoutSubAreasHasNoCodeInsteadOfCrashing() {
        Application app = RuntimeEnvironment.getApplication();
        ACache.get(app).put("localAreaData", "{\"addressArea\":{"
                + "\"1\":[{\"areaId\":\"110000\",\"areaName\":\"北京\"},{\"areaId\":\"330000\",\"areaName\":\"浙江省\"}],"
                + "\"330000\":[{\"areaId\":\"330100\",\"areaName\":\"杭州市\"},{\"areaId\":\"330200\",\"areaName\":\"宁波市\"}],"
                + "\"330100\":[{\"areaId\":\"330106\",\"areaName\":\"西湖区\"}]}}");
        NewAreaCacheProvider provider = new NewAreaCacheProvider(JsonSaveUtil.getInstance(app), app);

        assertEquals("330106", provider.getCodeByArea("浙江省", "杭州市", "西湖区"));
        assertNull(provider.getCodeByArea("北京", "北京市", "东城区"));
        assertNull(provider.getCodeByArea("浙江省", "宁波市", "海曙区"));
    }
}
