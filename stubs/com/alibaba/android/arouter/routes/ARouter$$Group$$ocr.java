// Route table that ARouter's annotation processor makes for the "ocr" group: the local OCR service
// that OCRController finds by its type (ILocalOcrService), and the ID-card scan screen that
// CNWXOCRModule.offlineRecognize opens at /ocr/idcard.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.milavan.cabinet.remote.ocrService.LocalOcrServiceImpl;
import com.milavan.wireless.sdk.ai.xnn.IDCardOcrActivity;

import java.util.Map;

public class ARouter$$Group$$ocr implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/ocr/localOcr", RouteMeta.build(RouteType.PROVIDER, LocalOcrServiceImpl.class, "/ocr/localOcr", "ocr", null, -1, Integer.MIN_VALUE));
        atlas.put("/ocr/idcard", RouteMeta.build(RouteType.ACTIVITY, IDCardOcrActivity.class, "/ocr/idcard", "ocr", null, -1, Integer.MIN_VALUE));
    }
}
