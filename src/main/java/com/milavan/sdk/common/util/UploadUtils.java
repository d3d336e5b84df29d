/*
 * Uploads local files, photos or byte arrays to Alibaba Cloud OSS and reports the resulting public
 * URL to a page-level RequestListener as a CNWXResponse. Each public entry point builds a
 * file-name tail from the logged-in user's id, or the device utdid when there is none. It then
 * requests temporary STS credentials from STSTokenManager, copies the four credential fields into
 * a JSONObject and hands them to one of the two private uploadFile overloads. Those overloads
 * build an OSSClient and put the object asynchronously. The static END_POINT is shared state: the
 * endpoint-taking uploadFileNew overwrites it, and the path-based uploader reads it only once the
 * credentials arrive.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.camera.CompressOps;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.wireless.common.service.account.User;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.TImage;

/**
 * 上传文件工具类
 */
public class UploadUtils {

    private static final String TAG = "UploadUtils";

    /**
     * Endpoint used by the path-based private uploadFile. Any uploadFileNew call with a non-empty
     * endPoint replaces it for every later path upload, so after one uploadPhoto call it holds
     * END_POINT_OLD.
     */
    private static String END_POINT = "https://oss-cn-hangzhou.aliyuncs.com/";

    /**
     * Endpoint used by uploadPhoto and by every byte-array upload; it is only read, never
     * assigned.
     */
    private static String END_POINT_OLD = "https://oss.aliyuncs.com";

    /**
     * Shared mutable state: every upload entry point overwrites this with the latest bucket's
     * host; the uploaders build the reported remote path from their own bucket instead.
     */
    private static String URL = null;

    /**
     * 上传文件,远端文件名会带上原文件的后缀
     * @param context context
     * @param path 文件路径
     * @param bucket bucket
     * @param requestListener 页面调用回调
     */
    public static void uploadFile(final Context context, final String path, final String bucket,
                                  final RequestListener requestListener) {

        // Suffix stays empty unless the path ends in a real extension. For "/sdcard/DCIM/img.jpg"
        // the last '/' is at 12, the file name is "img.jpg", its first '.' is at 3, and suffix
        // becomes "jpg".
        String suffix = "";

        // A null path returns at once and requestListener is never called.
        if (path != null) {
            // 取得文件后缀
            int index = path.lastIndexOf('/');
            // index > 0 skips paths with no '/' or only a leading one, such as "img.jpg" or
            // "/img.jpg", and the second test rejects a trailing '/'. All of these get no suffix.
            if (index > 0 && index + 1 < path.length()) {
                String filename = path.substring(index + 1);
                // 看文件名字包含.吗
                int index1 = filename.indexOf('.');
                // The first '.' is used, so everything after it is kept: "a.tar.gz" gives
                // "tar.gz", while ".nomedia" (dot at 0) or "a." gives no suffix.
                if (index1 > 0 && index1 + 1 < filename.length()) {
                    suffix = filename.substring(index1 + 1);
                }
            }

            CourierSDK.instance().accountService().session();

            // userId stays null when there is no user, and that null is also what STSTokenManager
            // receives below.
            User user = CourierSDK.instance().accountService().userInfo();
            String userId = null;
            if (user != null) {
                userId = user.getUserId();
            }

            // 拼接userId
            String stringBuilder;
            // The tail is "_Android_" plus the user id, or the device utdid when the id is null or
            // empty. For user 42 with suffix "jpg" it becomes "_Android_42.jpg", and the private
            // uploader later prepends a time, thread and random prefix.
            if (TextUtils.isEmpty(userId)) {
                stringBuilder = "_Android" + "_" + UTDevice.getUtdid(context);
            } else {
                stringBuilder = "_Android" + "_" + userId;
            }

            if (!TextUtils.isEmpty(suffix)) {
                stringBuilder = stringBuilder + "." + suffix;
            }

            // Set before the token request; the host this upload reports comes from its own
            // bucket, so a later call that overwrites it does not change it.
            URL = "https://" + bucket + ".oss-cn-hangzhou.aliyuncs.com";

            final String fileKey = stringBuilder;
            // 取得stsToken
            STSTokenManager.getSTSToken(context, userId, new ICNNetWorkResultListener<String>() {

                @Override
                public void onSuccess(String data) {
                    // 返回
                    try {
                        // If parsing yields null, or any step below throws, the method only logs
                        // and requestListener receives no response.
                        JSONObject result = JSON.parseObject(data);

                        if(result == null) {
                            CNLog.e("--upload util-->", " result null fail");
                            return;
                        }
                        // Only the four credential fields are copied; a missing field becomes null
                        // and is read back later by the credential provider.
                        JSONObject stsToken = new JSONObject();
                        stsToken.put("accessKeyId",result.getString("accessKeyId"));
                        stsToken.put("accessKeySecret",result.getString("accessKeySecret"));
                        stsToken.put("expiration", result.getString("expiration"));
                        stsToken.put("securityToken", result.getString("securityToken"));

                        CNLog.e("--upload util-->", " upload file");
                        uploadFile(context, stsToken, path, bucket, fileKey, requestListener);

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }

                @Override
                public void onFail(String code, String msg, String fullResponseData) {
                    // A token failure reaches the page as success=false carrying the token
                    // service's message.
                    CNWXResponse cnwxResponse = new CNWXResponse();
                    cnwxResponse.success = false;
                    cnwxResponse.error = msg;
                    requestListener.onResponse(cnwxResponse);
                }
            });
        }

    }

    /**
     * 上传图片
     * @param context context
     * @param path 图片路径
     * @param bucket bucket
     * @param requestListener 页面调用回调
     */
    public static void uploadPhoto(final Context context, final String path, final String bucket,
                                  final RequestListener requestListener) {
        // Delegates with compression off, so the file is uploaded as-is.
        uploadPhoto(context,path,bucket,requestListener,false);
    }

    /**
     * Compression runs only when the caller asks for it and CompressOps.uploadEnable is set. Every
     * branch ends in the endpoint-taking uploadFileNew with the fixed tail "_Android.jpg" and
     * END_POINT_OLD, which also leaves END_POINT set to END_POINT_OLD.
     */
    public static void uploadPhoto(final Context context, final String path, final String bucket,
                                   final RequestListener requestListener, boolean compress) {
        if (compress && CompressOps.uploadEnable){
            final CompressConfig configs = CompressOps.getConfig();
            configs.enableReserveRaw(true);
            final ArrayList<TImage> images = new ArrayList<>();
            // The single image is tagged as coming from the camera; on success only the first
            // result image is used.
            images.add(TImage.of(path, TImage.FromType.CAMERA));
            CompressImageImpl.of(context, configs, images, new CompressImage.CompressListener() {
                @Override
                public void onCompressSuccess(ArrayList<TImage> images) {
                    // A null or empty result list falls back to the original path.
                    if(images != null && images.size() > 0){
                        uploadFileNew(context, images.get(0).getCompressPath(), bucket, "_Android.jpg", END_POINT_OLD, requestListener);
                    }else{
                        uploadFileNew(context, path, bucket, "_Android.jpg", END_POINT_OLD, requestListener);
                    }
                    CNLog.v(TAG, "uploadPhoto-compress-success");
                }

                @Override
                public void onCompressFailed(ArrayList<TImage> images, String msg) {
                    // A failed compression still uploads the uncompressed original.
                    uploadFileNew(context, path, bucket, "_Android.jpg", END_POINT_OLD, requestListener);
                    CNLog.v(TAG, "uploadPhoto-compress-fail");
                }
            }).compress();


        }else{
            // The default branch uploads the original file uncompressed.
            uploadFileNew(context, path, bucket, "_Android.jpg", END_POINT_OLD, requestListener);
            CNLog.v(TAG, "uploadPhoto");
        }

    }

    /**
     * 上传文件,远端文件名以fileNameAppend结尾
     * @param context context
     * @param path 文件路径
     * @param bucket bucket
     * @param requestListener 页面调用回调
     */
    public static void uploadFileNew(final Context context, final String path, final String bucket, final String fileNameAppend,
                                  final RequestListener requestListener) {
        // Passing a null endPoint keeps whatever END_POINT currently holds, so the host this
        // overload uses depends on earlier calls.
        uploadFileNew(context, path, bucket, fileNameAppend, null, requestListener);
    }

    /**
     * 上传字节数据,远端文件名以fileNameAppend结尾
     * @param context context
     * @param bytes2Upload 文件的字节
     * @param bucket bucket
     * @param requestListener 页面调用回调
     */
    public static void uploadFileNew(final Context context, final byte[] bytes2Upload, final String bucket, final String fileNameAppend,
                                     final RequestListener requestListener) {
        // Any exception while preparing the request is swallowed, and requestListener is not told.
        try {

            URL = "https://" + bucket + ".oss-cn-hangzhou.aliyuncs.com";
            // 取得stsToken和userId
            User user = CourierSDK.instance().accountService().userInfo();
            String userId = null;
            if (user != null) {
                userId = user.getUserId();
            }

            // 拼接userId
            String stringBuilder;
            // Unlike uploadFile, the tail here is "_" plus the user id or utdid, with no
            // "_Android" marker. fileNameAppend follows it, e.g. "_42" + "_sign.png".
            if (TextUtils.isEmpty(userId)) {
                stringBuilder = "_" + UTDevice.getUtdid(context);
            } else {
                stringBuilder = "_" + userId;
            }

            final String fileKey = stringBuilder;

            CNLog.e("--upload util-->", "start upload");
            STSTokenManager.getSTSToken(context, userId, new ICNNetWorkResultListener<String>() {

                @Override
                public void onSuccess(String data) {
                    // 返回
                    try {
                        JSONObject result = JSON.parseObject(data);

                        if (result == null) {
                            return;
                        }

                        JSONObject stsToken = new JSONObject();
                        stsToken.put("accessKeyId", result.getString("accessKeyId"));
                        stsToken.put("accessKeySecret", result.getString("accessKeySecret"));
                        stsToken.put("expiration", result.getString("expiration"));
                        stsToken.put("securityToken", result.getString("securityToken"));

                        // Byte uploads always go through END_POINT_OLD, whatever END_POINT holds.
                        uploadFile(context, stsToken, bytes2Upload, bucket, fileKey + fileNameAppend,
                            requestListener);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(String code, String msg, String fullResponseData) {
                    // onResponse is guarded, so a listener that throws only causes a log entry.
                    try {
                        CNWXResponse cnwxResponse = new CNWXResponse();
                        cnwxResponse.success = false;

                        cnwxResponse.error = msg;
                        requestListener.onResponse(cnwxResponse);
                        CNLog.e("--upload util-->", " upload fail  " + msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 上传文件,可指定endPoint
     * @param context context
     * @param path 文件路径
     * @param requestListener 页面调用回调
     */
    public static void uploadFileNew(final Context context, final String path, final String bucket, final String fileNameAppend,
                                     final String endPoint,
                                     final RequestListener requestListener) {
        // Same flow as the byte overload, but a non-empty endPoint is written to the static
        // END_POINT before the token request. The private uploader reads END_POINT only when the
        // token arrives, so the host used is whatever END_POINT holds at that moment.
        try {

            URL = "https://" + bucket + ".oss-cn-hangzhou.aliyuncs.com";
            if (!TextUtils.isEmpty(endPoint)) {
                END_POINT = endPoint;
            }
            // 取得stsToken和userId
            User user = CourierSDK.instance().accountService().userInfo();
            String userId = null;
            if (user != null) {
                userId = user.getUserId();
            }

            // 拼接userId
            String stringBuilder;
            if (TextUtils.isEmpty(userId)) {
                stringBuilder = "_" + UTDevice.getUtdid(context);
            } else {
                stringBuilder = "_" + userId;
            }

            final String fileKey = stringBuilder;

            CNLog.e("--upload util-->", "start upload");
            STSTokenManager.getSTSToken(context, userId, new ICNNetWorkResultListener<String>() {

                @Override
                public void onSuccess(String data) {
                    // 返回
                    try {
                        JSONObject result = JSON.parseObject(data);

                        if (result == null) {
                            CNLog.e("--upload util-->", " result null fail");
                            return;
                        }

                        JSONObject stsToken = new JSONObject();
                        stsToken.put("accessKeyId", result.getString("accessKeyId"));
                        stsToken.put("accessKeySecret", result.getString("accessKeySecret"));
                        stsToken.put("expiration", result.getString("expiration"));
                        stsToken.put("securityToken", result.getString("securityToken"));

                        CNLog.e("--upload util-->", " upload file");
                        // The remote name is fileKey plus fileNameAppend, e.g. "_42_Android.jpg"
                        // from uploadPhoto, before the private uploader adds its prefix.
                        uploadFile(context, stsToken, path, bucket, fileKey + fileNameAppend,
                            requestListener);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(String code, String msg, String fullResponseData) {
                    try {
                        CNWXResponse cnwxResponse = new CNWXResponse();
                        cnwxResponse.success = false;
                        cnwxResponse.error = msg;
                        requestListener.onResponse(cnwxResponse);
                        CNLog.e("--upload util-->", " upload fail  " + msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Puts the file at path into bucket and reports its public URL. CompressOps.onUpload is told
     * UPLOADING before the request, SUCCESS before the listener on success, and FAIL after the
     * listener on failure.
     */
    private static void uploadFile(final Context context, final JSONObject stsToken, final String path, final String bucket, String fileName,
            final RequestListener listener) {

        // Client limits are 15 s connect and socket timeouts, at most 5 concurrent requests, and 2
        // retries after an error.
        final ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
        conf.setMaxErrorRetry(2);

        // The provider rebuilds the token from the captured JSON each time the SDK asks. It never
        // fetches new credentials, so the upload relies on those STS credentials not having
        // expired.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                // 这里实现获取token
                String accessKeyId = null;
                String accessKeySecret = null;
                String expiration = null;
                String securityToken = null;
                try {
                    accessKeyId = stsToken.getString("accessKeyId");
                    accessKeySecret = stsToken.getString("accessKeySecret");
                    expiration = stsToken.getString("expiration");
                    securityToken = stsToken.getString("securityToken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OSSFederationToken ossFederationToken = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                return ossFederationToken;
            }
        };
        // END_POINT is read here, after the credentials have arrived, not when the public method
        // was called.
        OSSClient oss = new OSSClient(context, END_POINT, credentialProvider, conf);

        // The key is millis, thread id and a random 0–999 joined by '_', followed by fileName. For
        // example, "1000_2_517" + "_Android_42.jpg" gives "1000_2_517_Android_42.jpg", which makes
        // repeated uploads of the same name unlikely to share a key.
        final String objectKey =
            System.currentTimeMillis() + "_" + Thread.currentThread().getId() + "_" + new Random().nextInt(1000) + fileName;

        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, path);

        // The reported URL always uses the Hangzhou bucket host, whichever endpoint the client was
        // built with.
        final String remoteFilePath = "https://" + bucket + ".oss-cn-hangzhou.aliyuncs.com/" + objectKey;
        CompressOps.onUpload(context,path,remoteFilePath, CompressOps.STATUS.UPLOADING);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CNWXResponse cnwxResponse = new CNWXResponse();
                Log.e("UploadUtils", "remoteFilePath:" + objectKey);
                cnwxResponse.success = true;
                Map data = new HashMap<String, String>();
                data.put("remoteFilePath", remoteFilePath);
                cnwxResponse.data = data;
                CNLog.e("--upload util-->", " upload file success");
                // 上传成功回调
                CompressOps.onUpload(context,path,remoteFilePath, CompressOps.STATUS.SUCCESS);
                // On success the response data is a map whose single key is remoteFilePath.
                listener.onResponse(cnwxResponse);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = false;
                // The listener always receives this fixed text. When a client exception exists,
                // its message replaces errorMsg afterwards and goes only to the tracking hit.
                String errorMsg = "OSS上传失败";
                cnwxResponse.error = errorMsg;
                try {
                    listener.onResponse(cnwxResponse);
                    CompressOps.onUpload(context,path,remoteFilePath, CompressOps.STATUS.FAIL);

                    CNLog.e("--upload util-->", " upload file fail e:" + JSON.toJSONString(clientException));
                    CNLog.e("--upload util-->", " upload file fail e1:" + JSON.toJSONString(serviceException));
                    if (clientException != null) {
                        errorMsg = clientException.getMessage();
                    }
                    HunterTrack.getInstance().hitS("upload-oss-fail", errorMsg, null);
                } catch (Exception e) {
                    // If the listener or the logging throws, the exception message is tracked
                    // instead, and the FAIL status update after the listener is then skipped.
                    HunterTrack.getInstance().hitS("upload-oss-fail", e.getMessage(), null);
                }
            }
        });

    }

    /**
     * oss上传
     * @param context context
     * @param stsToken oss的token
     * @param bytes2Upload 字节文件
     * @param bucket bucket
     * @param fileName 文件名字
     * @param listener 监听
     */
    private static void uploadFile(final Context context, final JSONObject stsToken, final byte[] bytes2Upload, final String bucket, String fileName,
                                   final RequestListener listener) {

        // Byte-array variant with the same client limits and credential handling, but with no
        // CompressOps status updates and no failure tracking.
        final ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
        conf.setMaxErrorRetry(2);

        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                // 这里实现获取token
                String accessKeyId = null;
                String accessKeySecret = null;
                String expiration = null;
                String securityToken = null;
                try {
                    accessKeyId = stsToken.getString("accessKeyId");
                    accessKeySecret = stsToken.getString("accessKeySecret");
                    expiration = stsToken.getString("expiration");
                    securityToken = stsToken.getString("securityToken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OSSFederationToken ossFederationToken = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                return ossFederationToken;
            }
        };
        // Always uses END_POINT_OLD, never the shared END_POINT.
        OSSClient oss = new OSSClient(context, END_POINT_OLD, credentialProvider, conf);

        // The key is only millis plus fileName, e.g. "1000" + "_42_sign.png" gives
        // "1000_42_sign.png", so two uploads of the same name in one millisecond get the same key.
        final String objectKey =
            System.currentTimeMillis() + fileName;

        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, bytes2Upload);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                CNWXResponse cnwxResponse = new CNWXResponse();
                Log.e("UploadUtils", "remoteFilePath:" + objectKey);
                cnwxResponse.success = true;
                Map data = new HashMap<String, String>();
                // Like the path uploader, the URL is built on the Hangzhou bucket host even though
                // the client used END_POINT_OLD.
                data.put("remoteFilePath", "https://" + bucket + ".oss-cn-hangzhou.aliyuncs.com/" + objectKey);
                cnwxResponse.data = data;
                CNLog.e("--upload util-->", " upload file success");
                // 上传成功回调
                listener.onResponse(cnwxResponse);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = false;
                // Failure always reports this fixed text, and exceptions from the listener or the
                // logging are ignored.
                String errorMsg = "上传失败";
                cnwxResponse.error = errorMsg;
                try {
                    listener.onResponse(cnwxResponse);
                    CNLog.e("--upload util-->", " upload file fail e:" + JSON.toJSONString(clientException));
                    CNLog.e("--upload util-->", " upload file fail e1:" + JSON.toJSONString(serviceException));

                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * 获取oss的token
     * @param userId 用户id
     * @param listener 回调
     */
    private static void getSTSToken(final Context context, String userId, final ICNNetWorkResultListener<String> listener) {

        // 参数
        HashMap<String, String> dataMap = new HashMap<>();

        // Requests temporary OSS credentials with an empty parameter map and ecode required.
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.milavan.yima.base.getossinfo").setVersion("1.0").setDataParam(dataMap).setNeedEcode(true);
        CNMtopRequest request = builder.build();

        CNMtopNetwork cnMtopNetwork = new CNMtopNetwork();
        // The listener gets the inner data object as a JSON string only when the response has
        // success true and a non-null data object.
        cnMtopNetwork.send(context, request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject result = JSON.parseObject(data);
                    // Any other parsed response, including a null parse, counts as empty token
                    // data. The listener gets code "-1" with the raw response, and the hit records
                    // that the call itself answered.
                    if (result != null && result.getBooleanValue("success") && result.getJSONObject("data") != null) {
                        // 有返回

                        if (listener != null) {
                            listener.onSuccess(result.getJSONObject("data").toJSONString());
                        }

                    } else {
                        // 失败返回
                        if (listener != null) {
                            listener.onFail("-1", "token数据为空", data);
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("tokenResult", "success");//接口正常，token为空
                        if (result != null) {
                            map.put("response", result);
                        }
                        HunterTrack.getInstance().hitS("upload-token-fail", null, map);
                    }
                } catch (Throwable e) {
                    // A parse error is only printed and tracked, and the listener is not called.
                    e.printStackTrace();
                    HunterTrack.getInstance().hitS("upload-token-fail", e.getMessage(), null);
                }

            }

            @Override
            public void onFail(String code, String msg, String fullResponseData) {
                // 网络异常
                if (listener != null) {
                    // Network failures pass the original code, message and raw data through, and
                    // are tracked with tokenResult "fail".
                    listener.onFail(code, msg, fullResponseData);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("tokenResult", "fail");
                map.put("error", msg);
                HunterTrack.getInstance().hitS("upload-token-fail", null, map);
            }
        }, true);

    }

}
