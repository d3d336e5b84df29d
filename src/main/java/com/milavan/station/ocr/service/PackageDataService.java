/*
 * Looks up package details by waybill number through an async Mtop call and delivers a PackageInfo
 * to a ResultHandler. getInstance caches one service and rebuilds it when the context, data source
 * or handler differs by reference. query builds the request from DataSource fields, enters an XOne
 * node and stores the ApiID so that cancel can abort the last request. The shared finishListener
 * parses the first model entry, exits the XOne node and then calls the handler.
 */
package com.milavan.station.ocr.service;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * 用于查询包裹数据
 */
public class PackageDataService {
    private static final String TAG = "PkgDataCenterService";
    /**
     * The cached instance is replaced whenever getInstance is called with different arguments.
     */
    private static PackageDataService instance;
    @SuppressWarnings("SpellCheckingInspection")
    private static final String API_NAME = "mtop.milavan.station.poststation.waybill.queryPkgInfoByMailNo";
    private static final String API_VERSION = "1.0";

    /**
     * 上下文
     */
    private Context context;
    /*
     * 宿主app提供的数据源
     */
    private DataSource dataSource;
    private ResultHandler resultHandler;
    private ApiID apiID;

    public static PackageDataService getInstance(Context context, DataSource dataSource, ResultHandler resultHandler) {
        // Arguments are compared by reference, so passing a new but equal DataSource creates a
        // fresh service; that service starts with no apiID, so its cancel cannot reach a query
        // started by the old one.
        if (instance == null || context != instance.context ||
                dataSource != instance.dataSource || resultHandler != instance.resultHandler) {
            instance = new PackageDataService(context, dataSource, resultHandler);
        }
        return instance;
    }

    private PackageDataService(Context context, DataSource dataSource, ResultHandler resultHandler) {
        this.context = context;
        this.dataSource = dataSource;
        this.resultHandler = resultHandler;
    }

    /**
     * 查询具体包裹记录信息
     *
     * @param mailNo 快递单号
     */
    public void query(final String mailNo) {
        // 数据查询, 通过mtop接口
        Mtop mtopInstance = Mtop.instance(null, context);
        MtopBuilder mtopBuilder = mtopInstance.build(buildRequest(mailNo), mtopInstance.getTtid());
        // One listener instance serves every query; the mail number set as reqContext is how it
        // knows which package a response belongs to.
        mtopBuilder.addListener(finishListener);
        // 设置 post 方式请求
        mtopBuilder.reqMethod(MethodEnum.POST);
        // 标识 context
        mtopBuilder.reqContext(mailNo);
        // 租户的扩展请求头
        mtopBuilder.headers(dataSource.extHeaders());
        // Only the latest ApiID is kept, so cancel aborts only the most recent query.
        apiID = mtopBuilder.asyncRequest();

        // 记录开始处理xone事件
        XOneEvent.enterNode("package_info_query");
    }

    /**
     * cancel does nothing before the first query.
     */
    public void cancel() {
        if (apiID != null) {
            apiID.cancelApiCall();
        }
    }

    /**
     * 构造请求参数
     *
     * @param mailNo 快递单号
     * @return 请求对象
     */
    public MtopRequest buildRequest(String mailNo) {
        try {
            Map<String, String> paramsMap = new HashMap<>();
            // bizCode and entityType must be non-null, because getName and getCode are called on
            // them directly.
            paramsMap.put("bizName", dataSource.bizCode().getName());
            paramsMap.put("mailNo", mailNo);
            paramsMap.put("entityType", String.valueOf(dataSource.entityType().getCode()));
            paramsMap.put("entityId", dataSource.entityId());
            paramsMap.put("provinceCode", dataSource.provinceCode());
            paramsMap.put("cityCode", dataSource.cityCode());
            paramsMap.put("areaCode", dataSource.areaCode());

            // 扩展参数
            if (dataSource.extParams() != null) {
                // The extParams entries are added last and overwrite any fixed key of the same
                // name; for example, an extParams entry named mailNo would replace the queried
                // number.
                paramsMap.putAll(dataSource.extParams());
            }

            String params = ReflectUtil.convertMapToDataStr(paramsMap);

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(API_NAME);
            mtopRequest.setVersion(API_VERSION);
            mtopRequest.setNeedSession(false);
            mtopRequest.setNeedEcode(false);
            mtopRequest.setData(params);
            return mtopRequest;
        } catch (Exception e) {
            // On failure the exception is reported and null is returned.
            UTHelper.commitException("PackageDataServiceBuildRequest", e);
            return null;
        }
    }

    private final MtopCallback.MtopFinishListener finishListener = new MtopCallback.MtopFinishListener() {
        @Override
        public void onFinished(MtopFinishEvent finishEvent, Object context) {
            // The PackageInfo is created before parsing, so the handler always gets at least the
            // mail number, even when the network call or parsing fails.
            PackageInfo pkg = new PackageInfo();
            pkg.setMailNo((String) context);
            try {
                MtopResponse mtopResponse = finishEvent.getMtopResponse();
                // The body is read before the success check, so a null body throws here; the catch
                // below reports it and the handler is still called.
                String ret = new String(mtopResponse.getBytedata());

                if (mtopResponse.isApiSuccess()) {
                    JSONObject jsonObj = JSONObject.parseObject(ret);
                    JSONArray jsonArray = jsonObj.getJSONObject("data").getJSONArray("model");

                    if (jsonArray != null && jsonArray.size() > 0) {
                        // Only the first entry of data.model is used, and any further entries are
                        // ignored.
                        JSONObject obj = jsonArray.getJSONObject(0);

                        // 是否有快递面单上收件人相关的信息
                        if (obj.containsKey("customInfoDTO")) {
                            // The receiver name and mobile are filled only when customInfoDTO is
                            // present; without it they stay unset, while the encrypted key and
                            // company fields are still copied.
                            JSONObject customInfoDTO = obj.getJSONObject("customInfoDTO");
                            pkg.setReceiverMobile(customInfoDTO.getString("mobile"));
                            pkg.setReceiverName(customInfoDTO.getString("name"));
                        }
                        // 加密的收件人手机号
                        pkg.setReceiverMobileEncryptKey(obj.getString("encryptedMobileKey"));
                        pkg.setCompanyName(obj.getString("logisticsCompanyName"));
                        pkg.setCompanyCode(obj.getString("logisticsCompanyCode"));
                        pkg.setCompanyId(obj.getString("logisticsCompanyId"));
                    }
                    // 步骤成功
                    XOneEvent.exitNode("package_info_query", pkg.getMailNo(),
                            XOneEvent.getHeaderFields(mtopResponse), true, Collections.emptyMap());
                } else {
                    // 步骤失败
                    XOneEvent.exitNode("package_info_query", pkg.getMailNo(),
                            XOneEvent.getHeaderFields(mtopResponse), false, Collections.emptyMap());
                }

            } catch (Exception e) {
                // An exception is reported to UTHelper instead of being thrown, so the handler
                // call below still runs.
                UTHelper.commitException("PackageDataServiceOnFinished", e);
            }

            // The handler runs after API success, API failure and exceptions alike.
            if (resultHandler != null) {
                resultHandler.onQueriedPackageInfo(pkg);
            }
        }
    };

    /**
     * Host-supplied inputs read on every request: extHeaders becomes the request headers, and
     * extParams may be null.
     */
    public interface DataSource {
        /**
         * 业务编码
         */
        BizCode bizCode();

        /**
         * 实体类型
         */
        EntityType entityType();

        /**
         * 实体id
         */
        String entityId();

        String provinceCode();

        String cityCode();

        String areaCode();

        Map<String, String> extHeaders();

        Map<String, String> extParams();
    }

    /**
     * Receives one PackageInfo for each finished query.
     */
    public interface ResultHandler {
        void onQueriedPackageInfo(PackageInfo packageInfo);
    }

}
