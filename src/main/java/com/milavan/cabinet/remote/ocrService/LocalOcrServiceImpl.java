/*
 * Local OCR service for the cabinet. init stores the context and runs ARouter injection.
 * traceEvent sends a local OCR result to two tracking sinks. aesRequest builds a PackageInfo and a
 * cabinet-specific DataSource, sends the waybill image through WayBillOCRCalibrateService, and
 * returns the recognized receivers through the caller's callback.
 */
package com.milavan.cabinet.remote.ocrService;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.cabinet.remote.base.CRCEnv;
import com.milavan.cabinet.remote.base.CRCManager;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.service.CloudCalibrateService;
import com.milavan.station.ocr.service.ILocalOcrService;
import com.milavan.station.ocr.util.UTHelper;
import com.station.cnocr.algorithm.CNOCREngine;
import com.station.cnocr.model.OCRResult;

import java.util.List;
import java.util.Map;

/**
 * Description:LocalOcrService的实现，依赖基础库OCR Module，进行本地OCR识别
 */
public class LocalOcrServiceImpl implements ILocalOcrService {

    Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
        // ARouter injection fills the fields of this object that are marked for injection.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void traceEvent(String traceId, String upload_mailNo, OCRResult ocrResult) {
        // A null result records nothing; otherwise the same values go to both UTHelper and
        // OCRBuried.
        if (ocrResult == null) {
            // ignore
        } else {
            // The arguments after the event name are key and value pairs: traceId, mailNO, words
            // from the OCR mobiles, result, ocrVersion, costTime, and platform fixed to "phone".
            UTHelper.commit(
                "LocalOCRMilaVan",
                "traceId",
                traceId,
                "mailNO",
                upload_mailNo,
                "words",
                ocrResult.mobiles,
                "result",
                ocrResult.ocrResult,
                "ocrVersion",
                CNOCREngine.getInstance().ocrVersion(),
                "costTime",
                ocrResult.costTime,
                "platform",
                "phone");
            // OCRBuried takes the mail number as its second argument instead of as a mailNO pair,
            // and is followed by the same remaining pairs.
            OCRBuried.getInstance().event("LocalOCRMilaVan",
                upload_mailNo,
                "traceId",
                traceId,
                "words",
                ocrResult.mobiles,
                "result",
                ocrResult.ocrResult,
                "ocrVersion",
                CNOCREngine.getInstance().ocrVersion(),
                "costTime",
                ocrResult.costTime,
                "platform",
                "phone");
        }
    }

    @Override
    public void parseLocalOCRResult(String traceId, byte[] rawImageByteArray, Bitmap bitmap,
                                    OCRResult ocrResult) {

    }

    @Override
    public List<OCRReceiver> extractReceivers(List<String> ocrResults) {
        return null;
    }

    @Override
    public Rect unionWordRect(List<OCRReceiver> ocrReceiverList) {
        return null;
    }

    @Override
    public boolean filter(String word) {
        return false;

    }

    @Override
    public List<OCRReceiver> keepVeryConfidentReceiverOnlyIfExist(List<OCRReceiver> ocrReceiverList) {
        return null;
    }

    @Override
    public List<OCRReceiver> mergeReceivers(List<OCRReceiver> receivers1, List<OCRReceiver> receivers2) {
        return null;
    }

    @Override
    public void aesRequest(String traceId, String upload_wayBillNo, String upload_wayBillNo_aes_image,
                           byte[] rawImageByteArray, CloudCalibrateService.Callback<List<OCRReceiver>> callback) {

        // This PackageInfo carries only the mail number; the finish listener sets receivers on
        // this same object, and the handler then reads them back.
        final PackageInfo packageInfo = new PackageInfo();
        packageInfo.setMailNo(upload_wayBillNo);

        // Cabinet requests use LOCKER as both the business code and the entity type, the bound
        // cabinet id as the entity id, and no extra parameters.
        WayBillOCRCalibrateService.DataSource dataSource = new WayBillOCRCalibrateService.DataSource() {
            @Override
            public BizCode bizCode() {
                return BizCode.LOCKER;
            }

            @Override
            public EntityType entityType() {
                return EntityType.LOCKER;
            }

            @Override
            public String entityId() {
                return CRCManager.getInstance().getCabinetId();
            }

            @Override
            public Map<String, String> extParams() {
                return null;
            }
        };
        // A new DataSource and handler are created on each call, so the identity check in
        // getInstance builds a new service every time.
        WayBillOCRCalibrateService wayBillOCRCalibrateService = WayBillOCRCalibrateService.getInstance(CRCEnv.getInstance().getApplication(), dataSource, new WayBillOCRCalibrateService.ResultHandler() {
            @Override
            public void onOCRedPackageInfo(boolean isSuccess, PackageInfo packageInfo, String errCode, String errMsg) {
                // Receivers are handed back whatever isSuccess says, and errCode and errMsg are
                // not passed on; on an API failure the list is empty.
                List<OCRReceiver> receivers = packageInfo.getReceivers();
                callback.callback(receivers);
            }
        });
        // The encrypted image string is what the request sends as imageByteArray.
        wayBillOCRCalibrateService.call(packageInfo, upload_wayBillNo_aes_image);
    }
}
