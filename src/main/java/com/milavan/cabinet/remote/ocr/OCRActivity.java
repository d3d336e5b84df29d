/*
 * Scans a waybill barcode through an OCR camera client, resolves the receiver's name and phone,
 * and hands one JSON result to CRCH5Plugin.handler before the screen finishes.
 * CRCManager.isUseNewOcr() picks the path inside onDecodedBarcode. The new path asks
 * CabinetWayBillOCRCalibrateService by barcode, then sends a greyed JPEG of the frame if no
 * receiver came back. The old path stores that JPEG, triggers a manual lookup, and
 * onQueriedPackage queries PackageDataService, falling back to WayBillOCRCalibrateService with the
 * stored image. handleOCRResult sets handled and finishes, and onDestroy sends an empty success
 * reply only when handled is still false.
 */
package com.milavan.cabinet.remote.ocr;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.remote.R;
import com.milavan.cabinet.remote.base.CRCEnv;
import com.milavan.cabinet.remote.base.CRCManager;
import com.milavan.cabinet.remote.network.RecognizeResponse;
import com.milavan.cabinet.remote.network.RecognizeResult;
import com.milavan.cabinet.remote.ocrService.CabinetWayBillOCRCalibrateService;
import com.milavan.cabinet.remote.ocrService.WayBillOCRCalibrateService;
import com.milavan.cabinet.remote.plugin.CRCH5Plugin;
import com.milavan.station.ocr.client.OCRClient;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageIdentifyResult;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.service.PackageDataService;
import com.milavan.station.ocr.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OCR识别页面，识别结果回传给H5
 */
public class OCRActivity extends Activity {

    /**
     * Within this class this value serves only as the what code of the messages sent to
     * CRCH5Plugin.handler, both in handleOCRResult and in the empty reply from onDestroy.
     */
    private static final int PERMISSION_REQUEST_CODE = 9527;
    /**
     * Twenty seconds, returned to OCRClient through dataSource.timeout().
     */
    public static final int TIMEOUT_MILLS = 20_000;

    //是否有摄像头权限
    private boolean permissionGranted = false;
    //是否已经初始化并获取到界面具柄
    private boolean initialized = false;

    /**
     * Stays null when checkCameraPermission fails in onCreate, which is why the torch button and
     * the lifecycle methods check it before use.
     */
    private OCRClient ocrClient;
    private FrameLayout container;

    /**
     * Assumes the torch starts off; flipped by the light button after each turnOn or turnOff call.
     */
    private boolean flashOn;
    /**
     * Set only by handleOCRResult; onDestroy reads it so H5 receives exactly one reply per screen,
     * either the real result or the empty one.
     */
    private boolean handled;
    /**
     * Written in onDecodedBarcode before any second request, and read later by onQueriedPackage in
     * the old path, so that path relies on the decode callback having run first for the same
     * barcode.
     */
    private String imgBase64;
    /**
     * Holds a start timestamp until onDecodedBarcode turns it into a duration; onResume resets the
     * start, so with resume at 1000 and decode at 3500 it becomes 2500.
     */
    private long barcodeTime;
    /**
     * The chained assignment gives both timing fields the creation time; infoTime is later
     * restarted at decode and turned into a duration by handleOCRResult.
     */
    private long infoTime = barcodeTime = System.currentTimeMillis();

    //OCR需要的相关业务上下文信息提供者
    private PackageDataService.DataSource packageDataSource = new PackageDataService.DataSource() {
        // Context for PackageDataService.query in the old path: cabinet business code and entity
        // type, no region codes and no extra params or headers.
        @Override
        public BizCode bizCode() {
            return BizCode.LOCKER;
        }

        @Override
        public String provinceCode() {
            return null;
        }

        @Override
        public String cityCode() {
            return null;
        }

        @Override
        public String areaCode() {
            return null;
        }

        @Override
        public Map<String, String> extParams() {
            return null;
        }

        @Override
        public Map<String, String> extHeaders() {
            return null;
        }

        @Override
        public EntityType entityType() {
            return EntityType.LOCKER;
        }

        @Override
        public String entityId() {
            // Read on every call, so it reflects whatever cabinet id CRCManager holds when the
            // service asks.
            return CRCManager.getInstance().getCabinetId();
        }
    };

    //OCR需要的相关业务上下文信息提供者
    private WayBillOCRCalibrateService.DataSource waybillDataSource = new WayBillOCRCalibrateService.DataSource() {
        // Context for the old path's second request through WayBillOCRCalibrateService, with the
        // same cabinet identity as the lookup source.
        @Override
        public Map<String, String> extParams() {
            return null;
        }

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
    };

    //OCR需要的相关业务上下文信息提供者
    private OCRClient.DataSource dataSource = new OCRClient.DataSource() {
        // Configuration handed to OCRClient.Builder in onCreate: both OCR switches, calibration
        // and focus support return false, the platform is PHONE and the timeout is TIMEOUT_MILLS.
        @Override
        public boolean localOcrEnabled() {
            return false;
        }

        @Override
        public boolean ocrEnabled() {
            return false;
        }

        @Override
        public Platform platform() {
            return Platform.PHONE;
        }

        @Override
        public boolean cnCalibrate() {
            return false;
        }

        @Override
        public BizCode bizCode() {
            return BizCode.LOCKER;
        }

        @Override
        public String provinceCode() {
            return null;
        }

        @Override
        public String cityCode() {
            return null;
        }

        @Override
        public String areaCode() {
            return null;
        }

        @Override
        public int timeout() {
            return TIMEOUT_MILLS;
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
        public boolean supportFocus() {
            return false;
        }

        @Override
        public float focusThreshold() {
            // Reported to the client even though supportFocus returns false.
            return 0.5f;
        }

        @Override
        public Map<String, String> extParams() {
            return null;
        }

        @Override
        public Map<String, String> extHeaders() {
            return null;
        }

        @Override
        public boolean abnormal() {
            return false;
        }
    };

    //OCR回调函数处理者
    private OCRClient.ResultHandler resultHandler = new OCRClient.ResultHandler() {
        // Does nothing here; this screen reports results only from onDecodedBarcode and
        // onQueriedPackage.
        @Override
        public void onIdentifiedPackage(PackageIdentifyResult result) {
        }

        /**
         * 处理条形码解析成功的回调
         * @param barcode 原始的条形码信息，图片
         */
        @Override
        public void onDecodedBarcode(BarcodeResult barcode) {

            // 埋点
            long now = System.currentTimeMillis();
            // Before this line barcodeTime is the resume timestamp; after it, it is the
            // milliseconds spent until the barcode was decoded.
            barcodeTime = now - barcodeTime;
            // Restarts the second timer at the decode moment, so handleOCRResult measures only the
            // receiver lookup.
            infoTime = now;
            Log.i("CRC", "OCR onDecodedBarcode: " + barcode);
            // Event payload shared by every reportEvent in this callback; the new path's
            // first-request success branch also adds the receiver count to it.
            JSONObject userOp = new JSONObject();
            userOp.put("barcode", barcode.getBarcode());
            //根据开关判断是否使用新的LC+OCR识别方案
            if (CRCManager.getInstance().isUseNewOcr()) {

                // Request body for both new-path calls: the scanned barcode as mail number and no
                // receiver fields.
                PackageInfo mPackageInfo = parsePackageInfo(barcode.getBarcode(), null);
                // A one-element array lets the anonymous callbacks below assign the result, since
                // captured locals must be effectively final.
                final PackageIdentifyResult[] result = new PackageIdentifyResult[1];

                // The toast is posted through runOnUiThread so it is shown from the main thread
                // whatever thread delivers this callback, and only in debug builds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(CRCEnv.getInstance().isAppDebug()){
                            Toast.makeText(OCRActivity.this, "新逻辑 onDecodedBarcode : " + String.valueOf(barcode), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                //第一次请求：根据条形码识别收件人电话号码
                CabinetWayBillOCRCalibrateService.getInstance(getBaseContext(), null, new CabinetWayBillOCRCalibrateService.ResultHandler() {
                    // First request, sent with a null image, so the lookup uses the barcode alone.
                    @Override
                    public void onOCRedPackageInfo(boolean success, RecognizeResponse firstResponse, String errorCode, String errorMessage) {

                        //如果Mtop接口成功
                        if (success){

                            //如果面单解析没有异常
                            if (!firstResponse.exception && firstResponse.recognizeResultList != null){

                                //如果为lc识别成功的情况，则识别电话和姓名等信息
                                if (!firstResponse.recognizeResultList.isEmpty()){

                                    // Each recognized entry becomes one OCRReceiver with an empty
                                    // third and fourth constructor argument; tag and sourceWord
                                    // are read from extFeature only when that map is present.
                                    List<OCRReceiver> receivers = new ArrayList<>();
                                    for (int i = 0; i < firstResponse.recognizeResultList.size(); i++) {
                                        RecognizeResult info = firstResponse.recognizeResultList.get(i);
                                        OCRReceiver receiver = new OCRReceiver(info.consumerName, info.consumerPhone, "", "");
                                        if(info.extFeature != null) {
                                            // The casts assume the extFeature values for these
                                            // keys are strings.
                                            receiver.setTag((String) info.extFeature.get("ocr_tag"));
                                            receiver.setSourceWord((String) info.extFeature.get("sourceWord"));
                                        }

                                        receiver.setMobileRecSource(info.mobileRecSource);
                                        receiver.setRealConsumerPhoneEncrypt(info.realConsumerPhoneEncrypt);
                                        receiver.setCpId(info.cpId);
                                        receiver.setCpCode(info.cpCode);
                                        receiver.setCpName(info.cpName);
                                        receiver.setCpRecSource(info.cpRecSource);

                                        receivers.add(receiver);
                                    }
                                    RecognizeResult singleReceiverInfo;
                                    // With exactly one receiver its phone, name and company also
                                    // fill the top-level PackageInfo fields; with two or more only
                                    // the list is set, so handleOCRResult sends "" for cpName,
                                    // cpCode and cpId.
                                    if (receivers.size() == 1) {
                                        singleReceiverInfo = firstResponse.recognizeResultList.get(0);
                                    } else {
                                        singleReceiverInfo = null;
                                    }
                                    // The mail number comes from the first response, not from the
                                    // scanned barcode.
                                    PackageInfo packageInfo = parsePackageInfo(firstResponse.mailNo, singleReceiverInfo);
                                    packageInfo.setReceivers(receivers);

                                    PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("OK", "");
                                    // DATA_CENTER makes handleOCRResult report type "barcode".
                                    result[0] = new PackageIdentifyResult(true, PackageIdentifyResult.PackageIdentifyMethod.DATA_CENTER, packageInfo, error, null, null);

                                    //将返回的结果告诉H5页面
                                    handleOCRResult(result[0]);

                                    // 埋点
                                    userOp.put("receiver", receivers.size());
                                    Log.i("CRC", "新逻辑 onDecodedBarcode 第一次识别成功: " + result.toString());
                                    // Reported as a success, with the receiver count added to
                                    // userOp just before.
                                    CRCManager.reportEvent("NEW_LC_GET_TELNO", true, "LC接口获取到手机号", userOp);
                                }else{
                                    //进行第二次OCR识别，需要把图传给Mtop
                                    NV21Frame nv21Frame = ImageUtil.rotateAndGreyFrame(barcode.getFrame());
                                    // An empty list means the lookup found no receiver, so the
                                    // frame is rotated and greyed, encoded as JPEG, then base64,
                                    // and sent with the same request body for a second
                                    // recognition.
                                    byte[] bytes = ImageUtil.yuv2jpeg(nv21Frame.data, nv21Frame.width,nv21Frame.height);

                                    //将图片转为base64
                                    imgBase64 = ImageUtil.jpeg2base64(bytes);
                                    //将图片传递给Mtop接口进行第二次识别
                                    CabinetWayBillOCRCalibrateService.getInstance(getBaseContext(), null, new CabinetWayBillOCRCalibrateService.ResultHandler() {
                                        //处理第二次Mtop请求的结果
                                        @Override
                                        public void onOCRedPackageInfo(boolean success, RecognizeResponse response, String errorCode, String errorMessage) {
                                            // Three outcomes: success with receivers gives code
                                            // OK, success with an empty or null list gives
                                            // OCR_ERROR_OCR, and failure passes the service's own
                                            // code and message with success false.
                                            if (success){
                                                if (response.recognizeResultList != null && !response.recognizeResultList.isEmpty()){
                                                    List<OCRReceiver> receivers = new ArrayList<>();
                                                    for (int i = 0; i < response.recognizeResultList.size(); i++) {
                                                        RecognizeResult info = response.recognizeResultList.get(i);
                                                        OCRReceiver receiver = new OCRReceiver(info.consumerName, info.consumerPhone, "", "");
                                                        if(info.extFeature != null) {
                                                            receiver.setTag((String) info.extFeature.get("ocr_tag"));
                                                            receiver.setSourceWord((String) info.extFeature.get("sourceWord"));
                                                        }

                                                        receiver.setMobileRecSource(info.mobileRecSource);
                                                        receiver.setRealConsumerPhoneEncrypt(info.realConsumerPhoneEncrypt);
                                                        receiver.setCpId(info.cpId);
                                                        receiver.setCpCode(info.cpCode);
                                                        receiver.setCpName(info.cpName);
                                                        receiver.setCpRecSource(info.cpRecSource);

                                                        receivers.add(receiver);
                                                    }
                                                    RecognizeResult singleReceiverInfo;
                                                    if (receivers.size() == 1) {
                                                        singleReceiverInfo = response.recognizeResultList.get(0);
                                                    } else {
                                                        singleReceiverInfo = null;
                                                    }
                                                    PackageInfo packageInfo = parsePackageInfo(response.mailNo, singleReceiverInfo);
                                                    packageInfo.setReceivers(receivers);

                                                    PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("OK", "");
                                                    result[0] = new PackageIdentifyResult(true, PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo, error, null, null);

                                                    //将返回的结果告诉H5页面
                                                    handleOCRResult(result[0]);

                                                    // 埋点
                                                    Log.i("CRC", "新逻辑 onDecodedBarcode 第二次识别成功: " + result.toString());
                                                    CRCManager.reportEvent("NEW_OCR_GET_TELNO", true, "OCR识别到手机号", userOp);
                                                }else{

                                                    // No receivers, so the userInfo array sent to H5 is
                                                    // empty.
                                                    PackageInfo packageInfo = parsePackageInfo(response.mailNo, null);

                                                    PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("OCR_ERROR_OCR", "第二次OCR识别为空");
                                                    // The success flag stays true here even though the
                                                    // code is OCR_ERROR_OCR, so H5 must read the code as
                                                    // well as the flag.
                                                    result[0] = new PackageIdentifyResult(true, PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo, error, null, null);

                                                    //将返回的结果告诉H5页面
                                                    handleOCRResult(result[0]);

                                                    // 埋点
                                                    Log.i("CRC", "新逻辑 onDecodedBarcode recognizeResultList为空 第二次识别失败: " + result.toString());
                                                    CRCManager.reportEvent("NEW_OCR_GET_TELNO_NULL", false, "第二次OCR识别为空", userOp);
                                                }

                                            }else {
                                                // Uses the first response's mail number rather than
                                                // anything from the failed second call.
                                                PackageInfo packageInfo = parsePackageInfo(firstResponse.mailNo, null);

                                                PackageIdentifyResult.Error error = new PackageIdentifyResult.Error(errorCode, errorMessage);
                                                result[0] = new PackageIdentifyResult(false, PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo, error, null, null);

                                                //将返回的结果告诉H5页面
                                                handleOCRResult(result[0]);

                                                // 埋点
                                                Log.i("CRC", "新逻辑 onDecodedBarcode Mtop第二次请求失败: " + errorCode + " | " + errorMessage);
                                                CRCManager.reportEvent("NEW_OCR_GET_TELNO_ERROR", false, "第二次Mtop请求失败", userOp);
                                            }
                                        }
                                    }).call(mPackageInfo, imgBase64);
                                }
                            }else{
                                //异常运单号
                                PackageInfo packageInfo = parsePackageInfo(firstResponse.mailNo, null);

                                // Reached when the first response flags an exception or has a null
                                // list; no image request is made in that case.
                                PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("LC_MAILNO_EXCEPTION", "识别到异常运单号");
                                result[0] = new PackageIdentifyResult(false, PackageIdentifyResult.PackageIdentifyMethod.DATA_CENTER, packageInfo, error, null, null);

                                //将返回的结果告诉H5页面
                                handleOCRResult(result[0]);

                                // 埋点
                                Log.i("CRC", "新逻辑 onDecodedBarcode 面单异常: " + result.toString());
                                CRCManager.reportEvent("NEW_LC_MAILNO_EXCEPTION", false, "LC接口识别到面单异常", userOp);
                            }

                        }else{
                            //MTOP接口失败
                            PackageInfo packageInfo = parsePackageInfo("", null);

                            // The first request failed, so the mail number is empty and the
                            // service's code and message go to H5 with success false.
                            PackageIdentifyResult.Error error = new PackageIdentifyResult.Error(errorCode, errorMessage);
                            result[0] = new PackageIdentifyResult(false, PackageIdentifyResult.PackageIdentifyMethod.DATA_CENTER, packageInfo, error, null, null);

                            //将返回的结果告诉H5页面
                            handleOCRResult(result[0]);

                            // 埋点
                            Log.i("CRC", "新逻辑 onDecodedBarcode Mtop第一次请求失败: " + errorCode + " | " + errorMessage);
                            CRCManager.reportEvent("NEW_LC_GET_TELNO_ERROR", false, "第一次Mtop请求失败", userOp);
                        }
                    }
                }).call(mPackageInfo,null);

            } else {
                // Old path: the image is stored before ocrPackageInfoManually so that
                // onQueriedPackage can send it in its second request.
                NV21Frame nv21Frame = ImageUtil.rotateAndGreyFrame(barcode.getFrame());
                byte[] bytes = ImageUtil.yuv2jpeg(nv21Frame.data, nv21Frame.width,nv21Frame.height);

                //将图片转为base64
                imgBase64 = ImageUtil.jpeg2base64(bytes);

                //再进行消费者信息识别
                ocrClient.getOcrController().ocrPackageInfoManually(barcode.getBarcode());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(CRCEnv.getInstance().isAppDebug()) {
                            Toast.makeText(OCRActivity.this, "老逻辑 onDecodedBarcode : " + barcode.getBarcode(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }

        /**
         * 根据运单号查找到的运单信息
         * @param packageInfo 运单信息
         */
        @Override
        public void onQueriedPackage(final PackageInfo packageInfo) {
            // Only the old path acts here; the new path has already replied from onDecodedBarcode.
            if (!CRCManager.getInstance().isUseNewOcr()) {
                // The array lets the inner callback replace the package with the query result
                // while later branches read the replacement.
                final PackageInfo[] finalPackageInfo = {packageInfo};
                final PackageIdentifyResult[] result = new PackageIdentifyResult[1];

                // 埋点
                JSONObject userOp = new JSONObject();
                // The mail number of the package the client found is used as the event barcode.
                userOp.put("barcode", packageInfo.getMailNo());

                //第一次拿到条形码数据，就进行Mtop接口的查操作
                PackageDataService.getInstance(getBaseContext(), packageDataSource, new PackageDataService.ResultHandler() {
                    @Override
                    public void onQueriedPackageInfo(PackageInfo packageInfo) {
                        //第一次查询结果
                        finalPackageInfo[0] = packageInfo;

                        //如果拿到手机号为null值，代表系统未获取到手机号信息，接着进行第二次OCR识别
                        if (TextUtils.isEmpty(finalPackageInfo[0].getReceiverMobile()) && (finalPackageInfo[0].getReceivers() == null || finalPackageInfo[0].getReceivers().isEmpty())) {

                            // Runs only when the query returned neither a mobile nor any
                            // receivers; it sends the query result plus the stored image.
                            WayBillOCRCalibrateService.getInstance(getBaseContext(), waybillDataSource, new WayBillOCRCalibrateService.ResultHandler() {
                                @Override
                                public void onOCRedPackageInfo(boolean success, PackageInfo packageInfo, String errorCode, String msg) {

                                    if (success) {
                                        //成功的情况，将二次识别的结果传出
                                        PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("OK", "");
                                        // On success the service's PackageInfo is forwarded as it
                                        // stands and its receiver count is added to the event.
                                        result[0] = new PackageIdentifyResult(true, PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo, error, null, null);

                                        //将返回的结果告诉H5页面
                                        handleOCRResult(result[0]);

                                        // 埋点
                                        userOp.put("receiver", packageInfo.getReceivers().size());
                                    } else {
                                        //失败的情况，将一次的结果传出
                                        PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("OCR_ERROR_OCR", "第二次OCR识别为空");
                                        // On failure the query's package is sent with success true
                                        // and code OCR_ERROR_OCR.
                                        result[0] = new PackageIdentifyResult(true, PackageIdentifyResult.PackageIdentifyMethod.OCR, finalPackageInfo[0], error, null, null);

                                        //将返回的结果告诉H5页面
                                        handleOCRResult(result[0]);
                                    }

                                    // 埋点
                                    Log.i("CRC", "老逻辑 onQueriedPackage 第二次识别结果: " + result[0].toString());
                                    // The event carries the service's success flag.
                                    CRCManager.reportEvent("OLD_OCR_GET_TELNO", success, "第二次Mtop请求", userOp);
                                }
                            }).call(finalPackageInfo[0], imgBase64);
                        } else {

                            //运单信息接口拿到手机号信息，转入H5中
                            List<OCRReceiver> receivers = new ArrayList<>();
                            // The receivers list is replaced by one receiver built from the
                            // top-level fields; a query with an empty mobile but two receivers
                            // therefore reaches H5 as one receiver with an empty mobile.
                            receivers.add(new OCRReceiver(finalPackageInfo[0].getReceiverName(), finalPackageInfo[0].getReceiverMobile(), finalPackageInfo[0].getReceiverMobileEncryptKey(), ""));
                            finalPackageInfo[0].setReceivers(receivers);

                            PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("OK", "");
                            // DATA_CENTER makes the payload type "barcode".
                            result[0] = new PackageIdentifyResult(true, PackageIdentifyResult.PackageIdentifyMethod.DATA_CENTER, finalPackageInfo[0], error, null, null);

                            //将返回的结果告诉H5页面
                            handleOCRResult(result[0]);
                            // 埋点
                            Log.i("CRC", "老逻辑 onQueriedPackage 第一次识别成功: " + result[0].toString());
                            CRCManager.reportEvent("OLD_LC_GET_TELNO", false, "第一次Mtop请求成功", userOp);
                        }
                    }
                }).query(packageInfo.getMailNo());
            }
        }

        /**
         * 根据图片识别出来的手机号
         * @param mobiles 可能的手机号列表
         */
        @Override
        public void onOCRedMobile(String mobiles) {
        }

        /**
         * 被OCR检测到是糊图的图片回调
         * @param result 识别结果
         */
        @Override
        public void onPictureBlur(PackageIdentifyResult result) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);
        Log.i("CRC", "onCreate: 进入OCR识别Activity");
        container = findViewById(R.id.ocrScannerViewParent);
        initView();

        // The camera check runs before the client is built; without it no client exists and
        // scanning never starts.
        if (checkCameraPermission()) {
            permissionGranted = true;
            ocrClient = new OCRClient.Builder()
                    .context(getApplicationContext())
                    .scannerViewParent(container)
                    .dataSource(dataSource)
                    .resultHandler(resultHandler)
                    .build();
        } else {
            permissionGranted = false;
            // Without permission the user can only leave through the back button, which makes
            // onDestroy send the empty reply.
            Toast toast = Toast.makeText(this, "应用程序没有相机权限，请前往设置授权", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Wires the back and torch buttons; the client may not exist yet, so the torch handler checks
     * it on each click.
     */
    private void initView() {
        View back = findViewById(R.id.iv_rcc_ocr_back);
        View lightOn = findViewById(R.id.iv_rcc_ocr_light);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without a result leads onDestroy to send the empty success reply to
                // H5.
                finish();
            }
        });

        lightOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored when no client was built, so flashOn stays false.
                if (ocrClient == null) return;
                if (flashOn) {
                    ocrClient.turnOffTorch();
                } else {
                    ocrClient.turnOnTorch();
                }
                // Flipped after the call so the next click does the opposite action.
                flashOn = !flashOn;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The initialized flag limits this to the first focus gain; later focus changes do
        // nothing.
        if (!initialized && hasFocus) {
            initialized = true;
            if (CRCEnv.getInstance().isAppDebug()) {
                //开启调试模式，开放三个模拟结果的按钮
                showDebugView();
            }
        }
    }

    /**
     * 开放三个开发调试阶段的模拟结果按钮
     */
    private void showDebugView() {
        // Debug-only buttons that push fixed mock results through handleOCRResult, which also
        // finishes the screen.
        View single = findViewById(R.id.btn_rcc_ocr_mock_success_single);
        View multi = findViewById(R.id.btn_rcc_ocr_mock_success_multi);
        View fail = findViewById(R.id.btn_rcc_ocr_mock_fail);

        single.setVisibility(View.VISIBLE);
        multi.setVisibility(View.VISIBLE);
        fail.setVisibility(View.VISIBLE);

        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only top-level fields are set, so parseRecivers finds no receivers and userInfo
                // goes out empty.
                PackageInfo packageInfo = new PackageInfo();
                packageInfo.setMailNo("77777777777");
                packageInfo.setReceiverName("测试用户");
                packageInfo.setReceiverMobile("18888888888");

                PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("OK", "");
                PackageIdentifyResult result = new PackageIdentifyResult(true,
                        PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo, error, null, null);

                //将模拟结果告诉H5页面
                handleOCRResult(result);
            }
        });

        multi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two receivers in the list; the error code is "" rather than "OK".
                OCRReceiver receiver0 = new OCRReceiver("测试用户0", "13200000000", "测试地址0", "tag0");
                OCRReceiver receiver1 = new OCRReceiver("测试用户1", "13211111111", "测试地址1", "tag1");
                List<OCRReceiver> receivers = new ArrayList<>();
                receivers.add(receiver0);
                receivers.add(receiver1);
                PackageInfo packageInfo = new PackageInfo();
                packageInfo.setMailNo("8888888888");
                packageInfo.setReceivers(receivers);

                PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("", "");
                PackageIdentifyResult result = new PackageIdentifyResult(true,
                        PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo, error, null, null);

                //将模拟结果告诉H5页面
                handleOCRResult(result);
            }
        });

        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Success stays true while the code is OCR_ERROR_OCR, mirroring the real empty
                // second recognition.
                PackageInfo packageInfo = new PackageInfo();
                packageInfo.setMailNo("");
                packageInfo.setReceiverMobile("");
                packageInfo.setReceiverName("");

                PackageIdentifyResult.Error error = new PackageIdentifyResult.Error("OCR_ERROR_OCR", "测试OCR失败");
                PackageIdentifyResult result = new PackageIdentifyResult(true,
                        PackageIdentifyResult.PackageIdentifyMethod.OCR, packageInfo, error, null, null);

                //将模拟结果告诉H5页面
                handleOCRResult(result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without permission nothing starts, and the OCR_ENTER event and timer reset below are
        // skipped as well.
        if (!permissionGranted) return;
        if (ocrClient != null) {
            ocrClient.startCamera();
            // The camera is started before barcode scanning on each resume.
            ocrClient.startScanBarcode();
        }

        // 埋点
        barcodeTime = System.currentTimeMillis();
        // Reported on every resume, not only the first, and barcodeTime restarts with it.
        CRCManager.reportEvent("OCR_ENTER", true, "进入OCR识别页面", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops scanning only; the camera stays open until onStop.
        if (!permissionGranted) return;
        if (ocrClient != null) {
            ocrClient.stopScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!permissionGranted) return;
        if (ocrClient != null) {
            // Closes the camera that onResume opened; onResume opens it again when the screen
            // returns.
            ocrClient.stopCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("CRC", "onCreate: 退出OCR识别Activity");

        // 埋点
        CRCManager.reportEvent("OCR_EXIT", true, "退出OCR识别页面", null);

        // The client is released only if it was built.
        if (permissionGranted && ocrClient != null) {
            ocrClient.release();
        }

        //用户未拿到识别结果就退出时，返回空结果给H5
        if(!handled){
            // Empty reply for a user who leaves before any result: success true, code OK and an
            // empty data object, so H5 is not left waiting.
            JSONObject object = new JSONObject();
            object.put("success", true);
            object.put("code", "OK");
            object.put("message", "");
            object.put("data", new JSONObject());
            Log.i("CRC", "onBackPressed: 用户主动退出ocr界面");
            String ocrResult = JSONObject.toJSONString(object);
            Bundle bundle = new Bundle();
            bundle.putString("ocr_result", ocrResult);
            Message message = new Message();
            message.what = PERMISSION_REQUEST_CODE;
            message.setData(bundle);
            // handleMessage is called directly, so the plugin handles the reply synchronously on
            // this thread instead of through the message queue.
            CRCH5Plugin.handler.handleMessage(message);
        }
    }

    /**
     * 将OCR识别结果告诉H5，H5控件回调
     * @param result 识别结果
     */
    private void handleOCRResult(PackageIdentifyResult result) {
        // A null package becomes an empty PackageInfo so the getters below have an object to read.
        PackageInfo packageInfo = result.getPackageInfo() != null ? result.getPackageInfo() : new PackageInfo();

        // DATA_CENTER maps to "barcode"; OCR or any other method maps to "ocr".
        String type = result.getMethod() == PackageIdentifyResult.PackageIdentifyMethod.DATA_CENTER ? "barcode" : "ocr";
        List<JSONObject> receiversResult = parseRecivers(packageInfo);

        // Turns the decode timestamp into a duration: decode at 5000 and result at 5800 gives 800;
        // for the debug mocks, with no decode, it measures from creation.
        infoTime = System.currentTimeMillis() - infoTime;
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("barcodeTime", barcodeTime);
        data.put("infoTime", infoTime);
        data.put("mailNo", packageInfo.getMailNo());
        // Missing company fields are sent as empty strings.
        data.put("cpName", packageInfo.getCompanyName() == null ? "" : packageInfo.getCompanyName());
        data.put("cpCode", packageInfo.getCompanyCode() == null ? "" : packageInfo.getCompanyCode());
        data.put("cpId", packageInfo.getCompanyId() == null ? "" : packageInfo.getCompanyId());
        data.put("userInfo", receiversResult);

        JSONObject object = new JSONObject();
        object.put("success", result.isSuccess());
        // Every caller in this class passes a non-null Error, which these getters need.
        object.put("code", result.getError().getCode());
        object.put("message", result.getError().getMsg());
        object.put("data", data);
        Log.i("CRC", "OCR handleOCRResult: 即将发送ocr识别结果:" + data);
        String ocrResult = JSONObject.toJSONString(object);
        Bundle bundle = new Bundle();
        bundle.putString("ocr_result", ocrResult);
        Message message = new Message();
        message.what = PERMISSION_REQUEST_CODE;
        message.setData(bundle);
        // Synchronous dispatch, so the plugin has the result before the event is reported and the
        // screen finishes.
        CRCH5Plugin.handler.handleMessage(message);
        Log.i("CRC", "OCR handleOCRResult: 已发送ocr识别结果");

        // 埋点
        CRCManager.reportEvent("OCR_CALLBACK_RESULT", result.isSuccess(), "OCR回调识别结果", object);
        // Set before finish so that onDestroy does not send a second, empty reply.
        handled = true;
        // Finishing leads to onDestroy, which releases the client.
        finish();
    }

    /**
     * Tests access by opening camera 0 and reading then writing its parameters; any exception
     * counts as no permission.
     */
    private boolean checkCameraPermission() {
        boolean granted = false;
        Camera camera = null;
        try {
            camera = Camera.open(0);
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            granted = true;
        } catch (Exception ignore) {
        }
        if (granted) {
            // The test camera is released once the check passes, so OCRClient can open it
            // afterwards.
            camera.release();
        }
        return granted;
    }

    /**
     * Copies the receiver's phone, name and company into the package only when one is given; the
     * receivers list is left unset, so callers set it themselves.
     */
    public PackageInfo parsePackageInfo(String mailNo, RecognizeResult receiverInfo) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.setMailNo(mailNo);
        if (receiverInfo != null) {
            packageInfo.setReceiverMobile(receiverInfo.consumerPhone);
            packageInfo.setReceiverName(receiverInfo.consumerName);
            packageInfo.setCompanyId(receiverInfo.cpId);
            packageInfo.setCompanyCode(receiverInfo.cpCode);
            packageInfo.setCompanyName(receiverInfo.cpName);
        }
        return packageInfo;
    }

    /**
     * Returns an empty list when the package has no receivers list, so the userInfo array is never
     * null.
     */
    public List<JSONObject> parseRecivers(PackageInfo packageInfo) {
        List<JSONObject> receiversResult = new ArrayList<>();
        if (packageInfo.getReceivers() != null) {
            for (OCRReceiver receiver : packageInfo.getReceivers()) {
                JSONObject userInfo = new JSONObject();
                userInfo.put("name", receiver.getReceiverName());
                // Only the mobile is normalized to ""; the other fields go in as the receiver
                // holds them.
                userInfo.put("mobile", receiver.getReceiverMobile() == null ? "" : receiver.getReceiverMobile());
                userInfo.put("tag", receiver.getTag());
                userInfo.put("mobileRecSource", receiver.getMobileRecSource());
                userInfo.put("realConsumerPhoneEncrypt", receiver.getRealConsumerPhoneEncrypt());
                userInfo.put("cpId", receiver.getCpId());
                userInfo.put("cpCode", receiver.getCpCode());
                userInfo.put("cpName", receiver.getCpName());
                userInfo.put("cpRecSource", receiver.getCpRecSource());

                receiversResult.add(userInfo);
            }
        }
        return receiversResult;
    }
}
