package com.alipay.mobile.regionpicker.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alipay.mobile.antui.model.PickerDataModel;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class H5RegionPickerDataModelTest {

    private static PickerDataModel node(String name, PickerDataModel... subs) {
        H5RegionPickerDataModel m = new H5RegionPickerDataModel();
        m.name = name;
        m.subList = subs.length == 0 ? null : Arrays.asList(subs);
        return m;
    }

    @Test
    public void everyLevelIsKeyedByTheNamesFromTheRoot() {
        PickerDataModel district = node("Xihu");
        PickerDataModel city = node("Hangzhou", district);
        PickerDataModel province = node("Zhejiang", city);
        PickerDataModel other = node("Jiangsu");

        Map<String, PickerDataModel> map = H5RegionPickerDataModel.buildModelMap(Arrays.asList(province, other));

        assertEquals(4, map.size());
        assertSame(province, map.get("Zhejiang"));
        assertSame(city, map.get("ZhejiangHangzhou"));
        assertSame(district, map.get("ZhejiangHangzhouXihu"));
        assertSame(other, map.get("Jiangsu"));
    }
}
