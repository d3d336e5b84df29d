/*
 * Exposes a city picker to Weex JavaScript. init creates the picker and registers its listener,
 * setData passes a string to it, and show opens it. init must run before setData or show, because
 * both use the field it assigns. Each selection sends one string to the callback and then
 * dismisses the picker.
 */
package com.milavan.pickview.weexcomponent;

import com.milavan.pickview.CityPickerView;
import com.milavan.pickview.city.CityPicker;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class CityPickerViewModule extends WXModule {

    CityPickerView cityPickerView;

    @WXModuleAnno
    public void init(final JSCallback callback) {
        cityPickerView =  new CityPickerView(mWXSDKInstance.getContext());
        cityPickerView.setSelectListener(new CityPicker.CityPickerListener() {
            @Override
            public void onDrawFinish() {

            }

            @Override
            public void selected(String province_cid, String province, String city_cid, String city, String town) {
                // The capacity of 3 is only an initial size; the builder grows to fit the appended
                // text.
                StringBuilder code = new StringBuilder(3);
                // City code, city and town are joined with no separator, and the province
                // arguments are not passed on.
                code.append(city_cid).append(city).append(town);
                // The callback is kept alive, so it fires again on every later selection.
                callback.invokeAndKeepAlive(code.toString());

                cityPickerView.dismiss();
            }
        });


    }

    @WXModuleAnno
    public void setData(String s) {

        cityPickerView.setData(s);
    }

    @WXModuleAnno
    public void show() {
        cityPickerView.show();
    }
}
