/*
 * Decides whether the signed-in courier meets entry conditions and builds a TrainView.Info for the
 * caller. check() first looks for a session user with a bound Alipay id. Once an earlier run on
 * the same instance has recorded both isRp and isJoin, it only asks which agreement must be
 * signed. Otherwise it fires the real-person and station-join requests in parallel and reports
 * when both have answered. The isRp, isJoin and hasLicence fields cache results between calls, so
 * those shortcuts work only when the same Condition object is reused.
 */
package com.milavan.task.panel;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IAction;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.util.Toolkit;
import com.milavan.sdk.CourierSDK;
import com.milavan.task.panel.component.TrainView;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * 准入条件类
 */

public class Condition {
    /**
     * Set by the station-join reply in check(); true only when joinStatus is 1.
     */
    boolean isJoin = false;
    /**
     * Set by the real-person reply in check(); stays false until that request has answered on this
     * instance.
     */
    boolean isRp = false;
    /**
     * Static, so every instance shares it; when true, check() skips both network requests and
     * reports null.
     */
    public static boolean needNotCheck = false;


    /**
     * 防止重复签协议
     */
    boolean hasLicence = false;

    /**
     * 检查准入条件
     */
    public void check(final IAction<TrainView.Info> callback) {
        // Both request callbacks below fill this one info object, and the reply that arrives last
        // hands it to the callback.
        final TrainView.Info info = new TrainView.Info();
        // Stays true when no session user is found; with a user it is true only if an Alipay id is
        // set.
        boolean checkResult = true;
        User user = CourierSDK.instance().accountService().userInfo("type_session_person");
        if (user != null) {
            checkResult = !TextUtils.isEmpty(user.getAlipayId());
            info.personUserId = user.getUserId();
        }

        // Agreement-only path, reached once both flags are true. The callback gets info holding
        // the first licence to sign, or null when nothing needs signing or the query failed.
        if (checkResult && isRp && isJoin) {
            checkAgreement(new IAction<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    JSONObject licenceInfo = null;
                    if (object != null && object.containsKey("result")) {
                        JSONArray licenceList = object.getJSONArray("result");
                        licenceInfo = findShowSignResult(licenceList);
                    }
                    if (licenceInfo != null) {
                        info.licenceInfo = licenceInfo;
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    } else {
                        // Nothing needs signing, so later checkAgreement calls return null at once
                        // without sending a request.
                        hasLicence = true;
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    // A failed agreement query is reported as onSuccess(null), the same as having
                    // nothing to sign, so callback.onFail is never used on this path.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
            return;
        }

        // Tested only after the agreement path, so needNotCheck never suppresses an agreement
        // prompt.
        if (needNotCheck) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        // The Alipay result is the starting value and the real-person reply is ANDed into it. With
        // an Alipay id and faceVerificationStatus 2: true && false gives false.
        info.isRealNameAndRp = checkResult;

        // The flags mark the real-person and station-join replies; the array lets the anonymous
        // callbacks write to them. Whichever reply arrives second sees both set and delivers info
        // once.
        final boolean[] inValid = {false, false};

        //同步两个网络请求，并行
        getIfRealPerson(new IAction<Boolean>() {
            @Override
            public void onSuccess(Boolean realPersonResult) {
                // Recorded on the instance so a later check() can take the agreement-only path.
                isRp = realPersonResult;
                info.isRealNameAndRp = info.isRealNameAndRp && realPersonResult;
                inValid[0] = true;
                if (inValid[0] && inValid[1]) {
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Log.e("Condition", "fail:" + errorCode + "  " + errorMessage);
                if (callback != null) {
                    callback.onFail(errorCode, errorMessage);
                }
            }
        });

        getStationJoin(new IAction<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // A null payload counts as not joined; joinInfo and joinStatus are left unset on
                // info.
                if (object == null) {
                    isJoin = false;
                    inValid[1] = true;
                    if (inValid[0] && inValid[1] && callback != null) {
                        callback.onSuccess(info);
                    }
                    return;
                }
                info.joinInfo = object;
                // getIntValue reads a missing joinStatus as 0, so only an explicit 1 counts as
                // joined.
                info.joinStatus = object.getIntValue("joinStatus");
                isJoin = info.joinStatus == 1;
                inValid[1] = true;
                if (inValid[0] && inValid[1]) {
                    if (callback != null) {
                        callback.onSuccess(info);
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Log.e("Condition", "fail:" + errorCode + "  " + errorMessage);
                if (callback != null) {
                    callback.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    private JSONObject findShowSignResult(JSONArray licenceList) {
        // Returns the first entry whose "showSign" reads as the string "true", which a boolean
        // true also gives; returns null for an empty array or when nothing matches.
        for (int i = 0; i < licenceList.size(); i++) {
            JSONObject item = licenceList.getJSONObject(i);
            if ("true".equals(item.getString("showSign"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * 检查是否是实名
     * {
     * "data": {
     * "faceVerificationStatus": -1
     * },
     * "success": true
     * }
     */
    private void getIfRealPerson(final IAction<Boolean> callback) {
        CNMtopRequest.Builder mtopBuilder = new CNMtopRequest.Builder();
        // The request carries no parameters.
        Map requestData = new HashMap<String, String>();

        mtopBuilder
                .setApi("mtop.milavan.yima.user.rp.verify").setDataParam(requestData)
                .setVersion("1.0");

        CNMtopRequest mtopRequest = mtopBuilder.build();

        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(mtopRequest, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo result) {
                JSONObject data = result.getData();
                if (data != null) {
                    // The status sits one level down, under the payload's "data" key, as in the
                    // sample above.
                    data = data.getJSONObject("data");
                }
                if (data == null) {
                    if (callback != null) {
                        //无数据时与请求失败一致，按已实名处理
                        callback.onSuccess(true);
                    }
                    return;
                }
                int faceVerificationStatus = data.getIntValue("faceVerificationStatus");

                if (callback != null) {
                    // Statuses -1 and 2 mean not verified and any other value counts as verified.
                    // A missing status reads as 0 and therefore passes; -1 gives false.
                    callback.onSuccess(faceVerificationStatus != -1 && faceVerificationStatus != 2);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorDetailMsg) {
                // This method never calls callback.onFail, so check() never sees a failure from
                // this request.
                if (callback != null) {
                    //请求失败时按已实名处理
                    callback.onSuccess(true);
                }
            }
        });
    }

    /**
     * 是否入驻
     * 1:已入驻
     */
    private void getStationJoin(final IAction<JSONObject> callback) {
        CNMtopRequest.Builder mtopBuilder = new CNMtopRequest.Builder();
        Map requestData = new HashMap<String, String>();

        mtopBuilder
                .setApi("mtop.milavan.tdfacecade.relation.queryEmployeeJoinInfo").setDataParam(requestData)
                .setVersion("1.0");

        CNMtopRequest mtopRequest = mtopBuilder.build();

        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(mtopRequest, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo result) {
                JSONObject data = result.getData();
                if (callback != null) {
                    // The whole payload is passed on and may be null, which check() treats as not
                    // joined.
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorDetailMsg) {
                if (callback != null) {
                    // Only the code and message are forwarded; errorDetailMsg is dropped.
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 申请入驻
     */
    public void joinSite(String digit, final IAction<Boolean> callback) {
        CNMtopRequest.Builder mtopBuilder = new CNMtopRequest.Builder();
        Map requestData = new HashMap<String, String>();
        // digit is sent unchecked as "invitationId"; a null is put into the map as is.
        requestData.put("invitationId", digit);

        mtopBuilder
                .setApi("mtop.milavan.tdfacecade.relation.acceptInvitationNew").setDataParam(requestData)
                .setVersion("1.0");

        CNMtopRequest mtopRequest = mtopBuilder.build();

        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(mtopRequest, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo result) {
                JSONObject data = result.getData();
                if (callback != null) {
                    // Any successful reply reports true; the payload is not inspected.
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorDetailMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * 品牌签署协议
     */
    public void checkAgreement(final IAction<JSONObject> callback) {
        // Set once check() has found nothing to sign, after which this returns null without
        // sending a request.
        if (hasLicence) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        CNMtopRequest.Builder mtopBuilder = new CNMtopRequest.Builder();
        Map requestData = new HashMap<String, String>();

        //get定位
        SimpleLocation simpleLocation = Locus.getLastLocation(Toolkit.getApplication());
        // With no last known location both coordinates are sent as 0.0.
        double latitude = 0.0;
        double longitude = 0.0;
        if (simpleLocation != null) {
            latitude = simpleLocation.getLatitude();
            longitude = simpleLocation.getLongitude();
        }

        // String concatenation sends the coordinates as text, e.g. 30.25 becomes "30.25".
        requestData.put("latitude", latitude + "");
        requestData.put("longitude", longitude + "");

        mtopBuilder
                .setApi("mtop.milavan.td.courier.family.contact.check.agreement.batch").setDataParam(requestData)
                .setVersion("1.0");

        CNMtopRequest mtopRequest = mtopBuilder.build();

        CNMtopNetwork mtopNetwork = new CNMtopNetwork();
        mtopNetwork.requestData(mtopRequest, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo result) {
                JSONObject data = result.getData();
                if (callback != null) {
                    // check() looks in this payload for a "result" array of agreement entries.
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorDetailMsg) {
                if (callback != null) {
                    // check() turns this failure into onSuccess(null).
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }
}
