/*
 * Extends the inherited preset package with one extra preset entry, built here with a fixed appId,
 * version and download location, and returns the package object obtained from the parent.
 */
package com.milavan.minisdk.provider;

import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebulax.inside.provider.InsidePresetProviderImpl;

import java.util.Map;

public class MyPresetProviderImpl extends InsidePresetProviderImpl {
    @Override
    public H5PresetPkg getH5PresetPkg() {
        H5PresetPkg h5PresetPkg = super.getH5PresetPkg();
        Map<String, H5PresetInfo> preSetInfo =  h5PresetPkg.getPreSetInfo();
        H5PresetInfo h5PresetInfo = new H5PresetInfo();
        h5PresetInfo.appId = "66666692";
        h5PresetInfo.version = "0.8.2012162212.57";
        h5PresetInfo.downloadUrl = "https://mdn.alipayobjects.com/yaoyy_66666692/afts/file/A*ZVzLTLnAMqgAAAAAAAAAAAAAAQAAAQ";
        // The entry is keyed by its own appId, so an entry already in the map under that id is
        // replaced.
        preSetInfo.put(h5PresetInfo.appId , h5PresetInfo);
        return h5PresetPkg;
    }
}
