/*
 * Exposes device, camera, verification and account features to Weex JavaScript pages. Each
 * @JSMethod takes arguments from the page and replies through a JSCallback, using a map that
 * WeexManager.getResponseMap builds from a CNWXResponse. Many methods first go through
 * PermissionChecker and only act inside its onCheckResult. The camera, album, front-camera and
 * video paths start activities with request codes 100, 101, 103 and 200 and store the callback in
 * WeexManager under a name ("take_photo", "choose_photo" or "capture_video"). onActivityResult
 * later routes each result by request code and replies through that stored callback. The instance
 * fields mCurPhoneNo, mLastImageUri, mNeedSyncToGalley and takePhoto carry state from the starting
 * call to the later result handling.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.milavan.android.log.CNLog;
import com.milavan.base.strategy.StrategyHelper;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.cs.auth.CheckUniformNewActivity;
import com.milavan.cs.auth.utils.FaceDetectUtil;
import com.milavan.cs.permission.PermissionCheck;
import com.milavan.cs.update.UpdateUtil;
import com.milavan.operate.OperateSDK;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.camera.CompressOps;
import com.milavan.sdk.camera.FrontCameraActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.FileUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.NetUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.VideoUtils;
import com.milavan.sdk.common.webview.model.H5BaseRequestParam;
import com.milavan.sdk.common.webview.model.UserModel;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNPermission;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.verify.VerifyManager;
import com.milavan.sdk.verify.VerifyService;
import com.milavan.one.hybrid.common.base.IAction;
import com.milavan.sdk.verify.rpverify.LocalRpVerifyActivity;
import com.milavan.sdk.verify.rpverify.PureLocalRpVerifyActivity;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import workflow.Global;

/**
 * As a WXModule, it gets mWXSDKInstance, which supplies the host context and bundle URL. Because
 * of that host context, onActivityResult receives the results of activities started from it.
 */
public class CNWXBaseHybridModule extends WXModule {

  public static final String TAG = "CNWXBaseHybridModule";

  /**
   * Check-type values. CHECK_TYPE_OLD equals the literal that startPureLocalRpVerify compares
   * against when choosing its title.
   */
  public static final String CHECK_TYPE_OLD = "uniform";
  public static final String CHECK_TYPE_NEW = "rp";

  /**
   * Asks OperateSDK for the avatar and replies once for each outcome. Success carries the returned
   * string as data; failure carries the error code and message with success false.
   */
  @JSMethod
  public void getAvatarUrl(final JSCallback callback) {
    CNWXResponse cnwxResponse = new CNWXResponse();
    OperateSDK.getInstance().getAvatar(mWXSDKInstance.getContext(), new Action<String>() {
      @Override
      public void onAction(String o) {
        cnwxResponse.success = true;
        cnwxResponse.data = o;
        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
      }

      @Override
      public void onFail(String errorCode, String errorMessage) {
        cnwxResponse.error = errorMessage;
        cnwxResponse.errorCode = errorCode;
        cnwxResponse.success = false;
        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
      }
    });
  }

  /**
   * Number of the call most recently started through makePhoneCall. doStatCommit reports a
   * finished call only when its number equals this value.
   */
  private String mCurPhoneNo;

  /**
   * Returns the call-log entries for one number. It replies with success false and no data when
   * the number is empty, the context is missing, or either phone-state or call-log permission is
   * missing. It also replies false when the lookup returns null or an empty list.
   */
  @JSMethod
  public void getPhoneRecordList(final String phoneNo, final JSCallback callback) {
    final Context context = mWXSDKInstance.getContext();
    final CNWXResponse response = new CNWXResponse();
    if (TextUtils.isEmpty(phoneNo)
        || context == null
        || !checkPermission(context)) {
      response.success = false;
      callback.invoke(WeexManager.getResponseMap(response));
      return;
    }

    final List<PhoneCallUtils.RecordEntity> callHis = PhoneCallUtils
        .getRecordList(context, phoneNo);
    if (callHis != null && !callHis.isEmpty()) {
      response.success = true;
      JSONArray recordList = new JSONArray();
      for (PhoneCallUtils.RecordEntity entity : callHis) {
        JSONObject record = new JSONObject();
        record.put("callDate", entity.date);
        record.put("callDuration", entity.duration);
        record.put("callStatus", entity.type);
        // Each record is added as a JSON string rather than an object, so the page gets recordList
        // as an array of strings. For example, two calls give two strings, and each must be parsed
        // separately.
        recordList.add(record.toJSONString());
      }

      JSONObject data = new JSONObject();
      data.put("recordList", recordList);
      // data is serialized again, so the page receives {"recordList":[...]} as text rather than as
      // an object.
      response.data = data.toJSONString();
    } else {
      response.success = false;
    }

    callback.invoke(WeexManager.getResponseMap(response));
  }

  /**
   * True only when both READ_PHONE_STATE and READ_CALL_LOG are granted; if either is missing, the
   * result is false.
   */
  private boolean checkPermission(@NonNull Context context) {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Static, so it is shared by every instance of this module. makePhoneCall sets it after each
   * permission result, whether or not the number was blank.
   */
  public static boolean hasCall = false;

  /**
   * Returns without calling the callback when the number is empty or there is no context.
   * Otherwise, once the permission check reports back, it stores the number, registers a
   * call-duration listener only if both phone permissions are held, and requests the call. The
   * reply does not depend on the check's result flag.
   */
  @JSMethod
  public void makePhoneCall(final String phoneNo, final JSCallback callback) {

    Log.i(TAG, phoneNo);

    final Context context = mWXSDKInstance.getContext();
    if (TextUtils.isEmpty(phoneNo) || context == null) {
      return;
    }

    PermissionChecker
        .actionCheck(context, "doCall", new IPermissionCheck() {
          @Override
          public void onCheckResult(boolean result, PermissionTrigger trigger) {
            // Stored before the listener is registered, so doStatCommit can compare the finished
            // call against it.
            mCurPhoneNo = phoneNo;
            if (context != null && checkPermission(context)) {
              PhoneCallUtils.registerPhoneCallListener(context, new PhoneCallUtils
                  .CallDurationLister() {
                @Override
                public void onCallDurationNotify(PhoneCallUtils.RecordEntity entity) {
                  doStatCommit(entity);
                }
              });
            }

            CNWXResponse cnwxResponse = new CNWXResponse();
            if (StringUtil.isBlank(phoneNo)) {
              cnwxResponse.success = false;
              cnwxResponse.error = "电话号码为空";
            } else {
              PhoneCallUtils.requestCall(mWXSDKInstance.getContext(), phoneNo);
              cnwxResponse.success = true;
            }
            hasCall = true;
            callback.invoke(WeexManager.getResponseMap(cnwxResponse));
          }
        });
  }

  /**
   * Reports a finished call only when its number is non-empty and equals mCurPhoneNo. Calls to
   * other numbers that reach the listener are dropped.
   */
  private void doStatCommit(@NonNull PhoneCallUtils.RecordEntity entity) {
    if (entity != null
        && !TextUtils.isEmpty(entity.number)
        && entity.number.equals(mCurPhoneNo)) {
      PhoneCallUtils.reportPhoneCallInfo(mWXSDKInstance.getContext(), entity);
    }
  }

  // 拍照进行压缩
  TakePhoto takePhoto = null;

  /**
   * Chooses one of two capture paths based on CompressOps.takePhotoEnable. Without compression, it
   * starts the system camera with request code 100, writing to mLastImageUri, and stores the
   * callback as take_photo for onActivityResult and handleImage. With compression, a TakePhotoImpl
   * held in the takePhoto field does the capture and its listener replies directly. If permission
   * is refused, nothing is sent.
   */
  @JSMethod
  public void takePhoto(final JSCallback callback) {
    // The host context must be an Activity; any other Context type makes this cast throw
    // ClassCastException. A null context casts without error and is caught on the next line.
    final Activity activity = (Activity) mWXSDKInstance.getContext();
    if (activity == null) {
      return;
    }
    PermissionChecker
        .actionNormal(activity, "take_photo", new IPermissionCheck() {
          @Override
          public void onCheckResult(boolean result, PermissionTrigger trigger) {
            if (result) {
              final Uri rawPhotoUri = BitmapUtils.createImageUriNew(activity);
              boolean enableCompress = CompressOps.takePhotoEnable;
              if (!enableCompress) {
                // handleImage reads this URI after the camera returns, because with EXTRA_OUTPUT
                // the camera writes the picture there instead of returning it in the result
                // intent.
                mLastImageUri = rawPhotoUri;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mLastImageUri);
                Context context = mWXSDKInstance.getContext();
                activity.startActivityForResult(intent, 100);
                WeexManager.addCallback("take_photo", callback);
                CNLog.v(TAG, "takePhoto-no-compress");
              } else {
                // The previous instance is dropped, so only the newest compressed capture receives
                // results forwarded from onActivityResult.
                takePhoto = null;
                final TakePhoto photo = new TakePhotoImpl(activity, new TakePhoto.TakeResultListener() {
                  @Override
                  public void takeSuccess(TResult result) {
                    if (result == null || result.getImage() == null) {
                      return;
                    }
                    // A success without a compressed path sends nothing, so the page only hears
                    // back when a compressed file exists.
                    String compressPath = result.getImage().getCompressPath();
                    if (compressPath != null) {
                      CNWXResponse cnwxResponse = new CNWXResponse();
                      JSONObject photoObj = new JSONObject();
                      photoObj.put("photoURL", "file://" + compressPath);
                      cnwxResponse.success = true;
                      cnwxResponse.data = photoObj;
                      callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                      CNLog.v(TAG, "takePhoto-compress-success");
                    }
                  }

                  @Override
                  public void takeFail(TResult result, String msg) {
                    takePhoto = null;
                    CNWXResponse cnwxResponse = new CNWXResponse();
                    JSONObject photoObj = new JSONObject();
                    cnwxResponse.success = false;
                    cnwxResponse.data = photoObj;
                    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                    CNLog.v(TAG, "takePhoto-compress-fail:" + msg);
                  }

                  @Override
                  public void takeCancel() {
                    takePhoto = null;
                    CNWXResponse cnwxResponse = new CNWXResponse();
                    JSONObject photoObj = new JSONObject();
                    cnwxResponse.success = false;
                    cnwxResponse.data = photoObj;
                    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
                    CNLog.v(TAG, "takePhoto-compress-cancel");
                  }
                });
                // The compression config and photo options must be applied before
                // onPickFromCapture so they take effect for this capture.
                configTK(photo);
                // Assigned before the capture starts so that onActivityResult, which checks this
                // field first, can forward the result to it.
                takePhoto = photo;
                takePhoto.onPickFromCapture(rawPhotoUri);
              }
            }
          }
        });
  }

  /**
   * Request code for video capture. captureVideo passes it to VideoUtils and the last branch of
   * onActivityResult matches it.
   */
  private final static int REQUEST_CODE_CAPTURE_VIDEO = 200;

  /**
   * Turns on compression with the config from CompressOps, set not to keep the raw file, and turns
   * off the library's image correction and its own gallery for this capture.
   */
  private void configTK(TakePhoto takePhoto) {
    CompressConfig config = CompressOps.getConfig();
    config.enableReserveRaw(false);
    takePhoto.onEnableCompress(config, true);
    TakePhotoOptions photoOptions = new TakePhotoOptions.Builder()
        .setCorrectImage(false)
        .setWithOwnGallery(false)
        .create();
    takePhoto.setTakePhotoOptions(photoOptions);
  }

  /**
   * Starts video capture with request code 200 only if camera permission is held, but stores the
   * callback under capture_video in either case. onActivityResult replies through it and then
   * clears it.
   */
  @JSMethod
  public void captureVideo(JSCallback callback) {
    Activity activity = ((Activity) mWXSDKInstance.getContext());
    if (PermissionCheck.checkCameraPermission(activity)) {
      VideoUtils.captureVideo(mWXSDKInstance.getContext(), REQUEST_CODE_CAPTURE_VIDEO);
    }
    WeexManager.addCallback("capture_video", callback);

  }

  /**
   * Opens FrontCameraActivity with request code 103 when camera permission is held. The callback
   * is stored as take_photo, the same name the system camera path uses, and the 103 branch of
   * onActivityResult answers it.
   */
  @JSMethod
  public void takePhotoWithParams(String params, JSCallback callback) {
    if (PermissionCheck.checkCameraPermission((Activity) mWXSDKInstance.getContext())) {
      Context context = mWXSDKInstance.getContext();
      Intent intent = new Intent(context, FrontCameraActivity.class);
      ((Activity) context).startActivityForResult(intent, 103);
    }
    WeexManager.addCallback("take_photo", callback);
  }

  /**
   * After permission is granted under the "uniform" scene key, starts CheckUniformNewActivity with
   * ticketId. The activity's result string is passed through as data with success true. If
   * permission is refused, the callback is never called.
   */
  @JSMethod
  public void checkUniformWithCallback(String ticketId, String srcFrom, final JSCallback callback) {
    Log.d(TAG, "ticketId: " + ticketId);

    final Context context = mWXSDKInstance.getContext();
    PermissionChecker.actionNormal(context, "uniform",
        new IPermissionCheck() {
          @Override
          public void onCheckResult(boolean result, PermissionTrigger trigger) {
            if (!result) {
              return;
            }

            CheckUniformNewActivity.start(mWXSDKInstance.getContext(), "工服检测", ticketId, new IAction<String>() {
              @Override
              public boolean action(String data) {
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.data = data;
                cnwxResponse.success = true;
                Log.d(TAG, "response: " + cnwxResponse);
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));

                return false;
              }
            });

          }
        });
  }

  /**
   * Follows the same pattern as checkUniformWithCallback, but uses srcFrom as the permission scene
   * key and starts LocalRpVerifyActivity with verifyToken.
   */
  @JSMethod
  @Deprecated
  public void startLocalVerify(String verifyToken, String srcFrom, final JSCallback callback) {
    final Context context = mWXSDKInstance.getContext();
    PermissionChecker.actionNormal(context, srcFrom, new IPermissionCheck() {
      @Override
      public void onCheckResult(boolean result, PermissionTrigger trigger) {
        if (!result) {
          return;
        }
        LocalRpVerifyActivity.start(mWXSDKInstance.getContext(), "人脸识别", verifyToken, new IAction<String>() {

          @Override
          public boolean action(String data) {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.data = data;
            cnwxResponse.success = true;
            CNLog.d(TAG, "response: " + cnwxResponse);
            callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            return false;
          }
        });
      }
    });
  }

  /**
   * An empty token returns without a reply. After permission is granted, RPVerify runs. When it
   * finishes, the reply always has success true, with the audit state in data and the SDK's code
   * in code, and then checkVprResult runs with whether the audit passed.
   */
  @JSMethod
  public void startRPVerify(final String verifyToken, boolean isNewRP, final JSCallback callback) {
    Log.d(TAG, "verifyToken: " + verifyToken);

    if (TextUtils.isEmpty(verifyToken)) {
      return;
    }

    PermissionChecker.actionNormal(mWXSDKInstance.getContext(), "uniform",
        new IPermissionCheck() {
          @Override
          public void onCheckResult(boolean result, PermissionTrigger trigger) {
            if (!result) {
              return;
            }

            RPVerify.start(mWXSDKInstance.getContext(), verifyToken, new RPEventListener() {

              @Override
              public void onFinish(RPResult auditResult, String code, String msg) {
                CNWXResponse cnwxResponse = new CNWXResponse();
                cnwxResponse.success = true;
                JSONObject jsonObject = new JSONObject();
                // state is the numeric RPResult code. Since success is always true here, the page
                // must decide pass or fail from this value.
                jsonObject.put("state", auditResult.code);
                cnwxResponse.data = jsonObject.toJSONString();
                cnwxResponse.code = code;
                Log.d(TAG, "response: " + cnwxResponse);
                callback.invoke(WeexManager.getResponseMap(cnwxResponse));

                // Runs after the callback, so the page gets its reply before the VPR statistics
                // are sent and the pass time is saved.
                checkVprResult(auditResult.code == RPResult.AUDIT_PASS.code, "default");
              }
            });

          }
        });
  }

  /**
   * Uses verifyToken as the permission scene key. checkType chooses the title ("uniform" versus
   * anything else) and is also passed on to PureLocalRpVerifyActivity.
   */
  @JSMethod
  public void startPureLocalRpVerify(String verifyToken, String checkType, final JSCallback callback) {
    final Context context = mWXSDKInstance.getContext();
    PermissionChecker.actionNormal(context, verifyToken, new IPermissionCheck() {
      @Override
      public void onCheckResult(boolean result, PermissionTrigger trigger) {
        if (!result) {
          return;
        }
        String title = "uniform".equals(checkType) ? "工服检测" : "人脸识别";
        PureLocalRpVerifyActivity.start(mWXSDKInstance.getContext(), title, checkType, new IAction<String>() {
          @Override
          public boolean action(String data) {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.data = data;
            cnwxResponse.success = true;
            CNLog.d(TAG, "response: " + cnwxResponse);
            callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            return false;
          }
        });
      }
    });
  }

  /**
   * Acts only for the type_session_person user, and only when that user's VerifyService reports
   * needVpr. It logs a vpr statistic with vpr_result and rp_result as 1 or 0 plus rpType, and
   * saves the current time as the pass time only when the RP audit passed. For example, an RP pass
   * with a VPR fail gives vpr_result 0, rp_result 1, and a saved time.
   */
  public void checkVprResult(boolean isRPVPass, String rpType) {
    IAccountService accountService = CourierSDK.instance().accountService();
    User user = accountService.userInfo("type_session_person");
    Context context = mWXSDKInstance.getContext();
    if (context == null || user == null) {
      return;
    }
    
    VerifyService verifyService = VerifyManager.getInstance().getVerifyService(context, user.getUserId());
    if (verifyService == null || !verifyService.needVpr()) {
      return;
    }

    boolean isVprPass = verifyService.isVprPass(isRPVPass, rpType);
    Log.d(TAG, "isVprPass:" + isVprPass);

    //上传数据到动态数据，
    Map<String, String> stat = new HashMap<>();
    stat.put("vpr_result", "" + (isVprPass ? 1 : 0));
    stat.put("rp_result", "" + (isRPVPass ? 1 : 0));
    stat.put("rp_type", rpType);
    CNStatisticHelper.customHit("vpr", "ACTION_VERIFY_RESULT", stat);

    if (isRPVPass) {
      verifyService.saveVerifyPassTime(System.currentTimeMillis());
    }
  }

  /**
   * Checks camera access by opening camera 0 and writing its own parameters back to it. Any
   * exception, such as no camera, a camera in use or denied access, gives success false.
   */
  @JSMethod
  public void checkCameraPermission(JSCallback callback) {
    Camera open = null;

    boolean hasCamera = true;
    try {

      open = Camera.open(0);
      open.setParameters(open.getParameters());
    } catch (Exception e) {
      hasCamera = false;
    }

    // The release sits outside the try, so a camera that opened but then failed in setParameters
    // is still released rather than left locked.
    if (open != null) {
      open.release();
    }

    CNWXResponse cnwxResponse = new CNWXResponse();
    cnwxResponse.success = hasCamera;
    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
  }

  /**
   * Uses the same system-camera path as takePhoto without compression, but first sets
   * mNeedSyncToGalley to false. handleImage only reads and resets that flag on its path where
   * mLastImageUri is null.
   */
  @JSMethod
  public void takePhotoNoSyncToGalley(final JSCallback callback) {
    PermissionChecker
        .actionNormal(mWXSDKInstance.getContext(), "take_photo",
            new IPermissionCheck() {
              @Override
              public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (!result) {
                  return;
                }
                mNeedSyncToGalley = false;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mLastImageUri = BitmapUtils.createImageUriNew(mWXSDKInstance.getContext());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mLastImageUri);
                ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 100);
                WeexManager.addCallback("take_photo", callback);
              }
            });
  }

  /**
   * True by default. When false, handleImage skips syncing to the gallery for one capture and then
   * sets it back to true.
   */
  private boolean mNeedSyncToGalley = true;

  /**
   * If permission is granted, opens the system image picker with request code 101 and stores the
   * callback as choose_photo. onActivityResult turns the picked URI into a file path and
   * handleChooseImage sends the reply.
   */
  @JSMethod
  public void selectPhotoFromAlbum(final JSCallback callback) {
    PermissionChecker
        .actionNormal(mWXSDKInstance.getContext(), "file",
            new IPermissionCheck() {
              @Override
              public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (result) {
                  Intent intent = new Intent(Intent.ACTION_PICK,
                      MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                  ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 101);

                  WeexManager.addCallback("choose_photo", callback);
                }
              }
            });
  }

  /**
   * Runs off the UI thread, so decoding a full bitmap does not block it. It reads the file's ARGB
   * pixels into a ZXing luminance source and looks for a QR code. Any failure, including an
   * unreadable file (null bitmap, then NullPointerException) or no code found, replies with
   * success false and a fixed error text.
   */
  @JSMethod(uiThread = false)
  public void decodeQRImg(String uri, JSCallback callback) {

    CNWXResponse cnwxResponse = new CNWXResponse();
    try {
      if (uri != null && uri.startsWith("file://")) {
        uri = uri.replace("file://", "");
      }

      Bitmap bitmap = BitmapFactory.decodeFile(uri);
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      // Allocates one int per pixel. For example, a 4000x3000 photo needs 12,000,000 ints, about
      // 48 MB, before decoding starts.
      int[] pixels = new int[width * height];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
      BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
      QRCodeReader reader = new QRCodeReader();
      Result result = reader.decode(binaryBitmap);
      cnwxResponse.success = true;
      cnwxResponse.data = result == null ? null : result.getText();
      if (callback != null) {
        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
      }
    } catch (Exception e) {
      cnwxResponse.success = false;
      cnwxResponse.data = "解析错误";
      if (callback != null) {
        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
      }
    }

  }

  @JSMethod
  public void removePhoto(String photoURL, JSCallback callback) {
    CNWXResponse cnwxResponse = new CNWXResponse();

    File imageFile;
    if (photoURL.startsWith("file://")) {
      Uri uri = Uri.parse(photoURL);
      imageFile = new File(uri.getPath());
    } else {
      imageFile = new File(photoURL);
    }

    if (imageFile.exists() && imageFile.isFile()) {
      boolean deleted = BitmapUtils.isInPhotoFolder(mWXSDKInstance.getContext(), imageFile) && imageFile.delete();
      if (deleted) {
        cnwxResponse.success = true;
      } else {
        cnwxResponse.success = false;
        cnwxResponse.error = "删除失败";
      }
    } else {
      cnwxResponse.success = false;
      cnwxResponse.error = "文件不存在";
    }

    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
  }

  /**
   * Builds an H5BaseRequestParam from the default user and session, the user agent from
   * ConfigService, and the SDK's extend and config JSON. It always replies with success true.
   */
  @JSMethod
  public void getBaseInfo(final JSCallback callback) {
    CNWXResponse cnwxResponse = new CNWXResponse();

    H5BaseRequestParam param = new H5BaseRequestParam();
    IAccountService accountService = CourierSDK.instance().accountService();
    if (accountService != null) {
      User user = accountService.userInfo();
      Session session = accountService.session();

      // UserModel is built from userInfo even when user is null. Its session_id is filled only
      // when a session exists.
      param.userinfo = new UserModel(accountService.userInfo());
      if (user != null) {
        param.user_id = user.getOpenID();
        param.cp_code = user.getCpCode();
      }

      if (session != null) {
        param.session_code = session.getSession();
        param.userinfo.session_id = session.getSession();
      }
    }

    // ConfigService is looked up by name. When it is absent, user_agent stays unset.
    AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
    if (config != null) {
      // The user-agent string is parsed as JSON, so getUserAgent must return a JSON object text.
      param.user_agent = JSON.parseObject(Environment.getUserAgent(config.context));
    }
    param.userinfo.unbind_alipay_enabled = !CourierSDK.instance().isCourierAPP();

    // extendData and configData are JSON strings parsed into objects. A null string leaves the
    // field unset, while text that is not valid JSON makes parseObject throw.
    String extendData = CourierSDK.instance().getConfigData().extendData;
    if (extendData != null) {
      param.extend_data = JSON.parseObject(extendData);
    }

    String configData = CourierSDK.instance().getConfigData().configData;
    if (configData != null) {
      param.config_data = JSON.parseObject(configData);
    }

    cnwxResponse.success = true;
    cnwxResponse.data = param;
    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
  }

  /**
   * Looks up the user and session for the given session type. An empty type, or a missing user,
   * leaves userinfo unset but still replies with success true. A session without a user is
   * ignored.
   */
  @JSMethod
  public void getLoginInfoWithSessionType(String sessionType, final JSCallback callback) {
    CNWXResponse cnwxResponse = new CNWXResponse();

    H5BaseRequestParam param = new H5BaseRequestParam();
    if (!TextUtils.isEmpty(sessionType)) {
      User user = CourierSDK.instance().accountService().userInfo(sessionType);
      Session session = CourierSDK.instance().accountService().session(sessionType);

      if (user != null) {
        param.userinfo = new UserModel(user);
        if (session != null) {
          param.userinfo.session_id = session.getSession();
        }
      }
    }

    cnwxResponse.success = true;
    cnwxResponse.data = param;
    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
  }

  /**
   * Opens the system settings screen and replies with success true right away, without waiting for
   * the user to return. A null callback is allowed.
   */
  @JSMethod
  public void jumpToSetting(JSCallback callback) {

    Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
    mWXSDKInstance.getContext().startActivity(localIntent);

    if (callback != null) {
      CNWXResponse cnwxResponse = new CNWXResponse();
      cnwxResponse.success = true;
      callback.invoke(WeexManager.getResponseMap(cnwxResponse));
    }

  }

  /**
   * Opens this app's details page in system settings. The URI is built from the host's package
   * name, in the form package:<name>.
   */
  @JSMethod
  public void jumpToAppDetail() {
    Context context = mWXSDKInstance.getContext();
    if (context == null) {
      return;
    }
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + context.getPackageName()));

    context.startActivity(intent);
  }

  /**
   * The input is a JSON array of CNPermission groups. For each group, authorized is true only when
   * every Android permission it lists is granted. The list is sent back, with the flags set, as a
   * JSON string. Missing context, empty input or a null callback return with no reply, and an
   * empty parsed list replies false.
   */
  @JSMethod
  public void permissionsDetect(String permissions, final JSCallback callback) {
    Log.e(TAG, permissions);
    final Context context = mWXSDKInstance.getContext();
    if (context == null
        || TextUtils.isEmpty(permissions)
        || callback == null) {
      return;
    }

    Gson gson = new Gson();
    Type type = new TypeToken<List<CNPermission>>() {
    }.getType();
    List<CNPermission> list = gson.fromJson(permissions, type);
    if (list == null || list.isEmpty()) {
      falseToFront(callback);
      return;
    }

    for (CNPermission permission : list) {
      List<String> authPermissions = permission.getPermissions();
      // Starts as false, so a group whose permission list is null or empty is reported as not
      // authorized.
      boolean isAuth = false;
      if (authPermissions != null) {
        for (String authPermission : authPermissions) {
          isAuth = ContextCompat.checkSelfPermission(context, authPermission)
              == PackageManager.PERMISSION_GRANTED;
          // Stops at the first denied permission and leaves isAuth false. For example, CAMERA
          // granted and RECORD_AUDIO denied gives false.
          if (!isAuth) {
            break;
          }
        }
      }
      permission.setAuthorized(isAuth);
    }

    CNWXResponse cnwxResponse = new CNWXResponse();
    cnwxResponse.data = new Gson().toJson(list);
    cnwxResponse.success = true;
    Log.d(TAG, "response: " + cnwxResponse);
    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
  }

  /**
   * Calls OperateSDK.refreshUserInfo and replies when it finishes. Success has null data; failure
   * uses the code and message fields, not the errorCode and error fields that refreshToken fills.
   */
  @JSMethod
  public void setBaseInfo(String baseInfo, final JSCallback callback) {

    OperateSDK.getInstance().refreshUserInfo(new Action<Boolean>() {

      @Override
      public void onAction(Boolean aBoolean) {
        CNWXResponse cnwxResponse = new CNWXResponse();
        if (callback != null) {
          cnwxResponse.success = true;
          cnwxResponse.data = null;
          callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
      }

      @Override
      public void onFail(String errorCode, String errorMessage) {
        CNWXResponse cnwxResponse = new CNWXResponse();
        if (callback != null) {
          cnwxResponse.success = false;
          cnwxResponse.code = errorCode;
          cnwxResponse.message = errorMessage;
          callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
      }
    });
  }

  /**
   * Sends the same refresh and reply as setBaseInfo; bizSessionType is only logged. Both listener
   * methods share one response object.
   */
  @JSMethod
  public void updateBaseInfoFrom(String bizSessionType, final JSCallback callback) {
    Log.e(TAG, bizSessionType);
    final CNWXResponse cnwxResponse = new CNWXResponse();
    OperateSDK.getInstance().refreshUserInfo(new Action<Boolean>() {
      @Override
      public void onAction(Boolean isSuccess) {
        if (callback != null) {
          cnwxResponse.success = true;
          cnwxResponse.data = null;
          callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
      }

      @Override
      public void onFail(String errorCode, String errorMessage) {
        if (callback != null) {
          cnwxResponse.success = false;
          cnwxResponse.code = errorCode;
          cnwxResponse.message = errorMessage;
          callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
      }
    });
  }

  /**
   * contactTo is URL-encoded JSON with phoneNumbers and content. Commas become semicolons for the
   * smsto: URI, so "123,456" gives smsto:123;456, and the messaging app opens with the body filled
   * in. Empty input, or any exception such as bad encoding, bad JSON or no handler activity,
   * leaves the callback unanswered.
   */
  @JSMethod
  public void sendMessage(final String contactTo, final JSCallback callback) {
    if (!TextUtils.isEmpty(contactTo)) {
      try {
        String receiveContent = URLDecoder.decode(contactTo, "utf-8");
        org.json.JSONObject json = new org.json.JSONObject(receiveContent);

        String phoneNumbers = json.optString("phoneNumbers", "");
        String content = json.optString("content", "");
        if (!TextUtils.isEmpty(phoneNumbers)) {
          phoneNumbers = phoneNumbers.replace(",", ";");
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumbers));
        intent.putExtra("sms_body", content);
        mWXSDKInstance.getContext().startActivity(intent);

        CNWXResponse cnwxResponse = new CNWXResponse();
        if (callback != null) {
          cnwxResponse.success = true;
          cnwxResponse.data = null;
          callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * With no network, it replies at once with errorCode -1. Otherwise it refreshes user info and
   * fills the error and errorCode fields on failure.
   */
  @JSMethod
  public void refreshToken(final JSCallback callback) {
    final CNWXResponse response = new CNWXResponse();
    if (!NetUtil.isNetworkConnected(mWXSDKInstance.getContext())) {
      if (callback != null) {
        response.success = false;
        response.error = "无网络连接...";
        response.errorCode = "-1";
        callback.invoke(WeexManager.getResponseMap(response));
      }
    } else {
      OperateSDK.getInstance().refreshUserInfo(new Action<Boolean>() {
        @Override
        public void onAction(Boolean result) {
          if (callback != null) {
            // A null Boolean counts as failure. For example, a null result gives success false and
            // data null, and true gives success true and data true.
            response.success = result == null ? false : result;
            response.data = result;
            callback.invoke(WeexManager.getResponseMap(response));
          }
        }

        @Override
        public void onFail(String errorCode, String errorMessage) {
          if (callback != null) {
            response.success = false;
            response.errorCode = errorCode;
            response.error = errorMessage;
            callback.invoke(WeexManager.getResponseMap(response));
          }
        }
      });
    }
  }

  /**
   * The output URI that the non-compressing camera paths give to the camera. When it is set,
   * handleImage uses it instead of the result intent.
   */
  private Uri mLastImageUri = null;

  /**
   * Anything other than RESULT_OK is ignored, so a cancelled camera or picker leaves its stored
   * callback unanswered. Results are routed by request code: 1000 or more goes to the TakePhoto
   * instance while one exists; 100 is the system camera, 103 the front camera, 101 the album and
   * 200 video.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent rawIntent) {
    if (resultCode == Activity.RESULT_OK) {

      if (takePhoto != null && requestCode >= 1000) {
        try {
          // Throwables from the library are caught and dropped here, so a failure inside it does
          // not propagate out of the result dispatch.
          takePhoto.onActivityResult(requestCode, resultCode, rawIntent);
        } catch (Throwable e) {
        }
      } else if (requestCode == 100) { // 相机拍照
        handleImage(rawIntent);
      } else if (requestCode == 103) { // 大头照
        if (rawIntent != null) {
          String stringExtra = rawIntent.getStringExtra("photoURL");
          Uri uri = Uri.parse(stringExtra);
          showImageToWeex(uri, "take_photo");
        }
      } else if (requestCode == 101) { // 相册
        // The picked content URI is turned into a filesystem path by querying its DATA column,
        // since handleChooseImage works with file paths.
        Uri selectedImage = rawIntent.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = mWXSDKInstance.getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        handleChooseImage(picturePath);

      } else {
        try {
          if (requestCode == REQUEST_CODE_CAPTURE_VIDEO && rawIntent != null && rawIntent.getData() != null) { // 相机生成视频
            CNWXResponse cnwxResponse = new CNWXResponse();
            JSONObject videoObj = new JSONObject();
            // The content URI is turned into a file path; if that fails, the reply still has
            // success true but no videoUrl.
            String path = VideoUtils.getRealPathFromURI(mWXSDKInstance.getContext(), rawIntent.getData());
            if (path != null) {
              path = "file://" + path;
              videoObj.put("videoUrl", path);
            }
            cnwxResponse.success = true;
            cnwxResponse.data = videoObj;
            JSCallback callback = WeexManager.getCallback("capture_video");
            if (callback != null) {
              callback.invoke(WeexManager.getResponseMap(cnwxResponse));
            }
            // Stores null under capture_video, so this callback is not called again by a later
            // video result.
            WeexManager.addCallback("capture_video", null);
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }

      }
    }
  }

  /**
   * When mLastImageUri is set, turns it into a real path, sends that, and returns before any
   * gallery handling. Otherwise it takes the URI from the intent (or BitmapUtils.getUri when the
   * intent is null), saves the bitmap, and may insert a file: URI into the media store. It sends
   * the image only if saving succeeded.
   */
  private void handleImage(Intent rawIntent) {
    if (mLastImageUri != null) {

      final String realPathFromURI = BitmapUtils.getRealPathFromURINew(mWXSDKInstance.getContext(), mLastImageUri);
      if (realPathFromURI != null) {
        showImageToWeex(realPathFromURI, "take_photo");
      }

      return;
    }

    Uri uri = null;
    if (rawIntent == null) {
      uri = BitmapUtils.getUri(mWXSDKInstance.getContext(), false);
    } else {
      uri = (rawIntent.getData() != null || rawIntent.getExtras() != null) ? rawIntent.getData() : null;
    }

    boolean gotBmp = BitmapUtils.saveBitmap(mWXSDKInstance.getContext(), uri, rawIntent, 100);

    if (uri != null && mNeedSyncToGalley) {
      // 某些手机拍照产生的uri没有包含媒体信息，需主动去同步
      if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
        // The file name is the part after the last slash. For example, /sdcard/DCIM/a.jpg gives
        // a.jpg; a path with no slash gives an empty name.
        final String path = uri.getPath();
        String name = "";
        int index = path.lastIndexOf("/");
        if (index != -1) {
          name = path.substring(index + 1);
        }
        final String finalFileName = name;
        final Uri finalUri = uri;
        // The media-store insert and the scanner broadcast run on the global executor, not the
        // calling thread. Any failure is only printed.
        Global.getGlobalExecutor().execute(new Runnable() {

          @Override
          public void run() {
            try {
              MediaStore.Images.Media.insertImage(mWXSDKInstance.getContext().getContentResolver(), path, finalFileName, null);
              mWXSDKInstance.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUri));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
      }
    } else if (!mNeedSyncToGalley) {
      // Reached when gallery syncing was skipped for this capture, and turns syncing back on for
      // the next one.
      mNeedSyncToGalley = true;
    }


    if (gotBmp) {
      // If the intent gave no URI, the helper's URI is used instead, so a saved bitmap is still
      // reported.
      if (uri == null) {
        uri = BitmapUtils.getUri(mWXSDKInstance.getContext(), false);
      }
      showImageToWeex(uri, "take_photo");
    }
  }

  /**
   * Decodes the picked file, has BitmapUtils.saveImage write a copy with code 101, and sends the
   * returned path under choose_photo. A blank result sends nothing.
   */
  private void handleChooseImage(String picturePath) {
    if (!TextUtils.isEmpty(picturePath)) {
      Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
      String remoteFilePath = BitmapUtils.saveImage(mWXSDKInstance.getContext(), bitmap, picturePath, 101);
      if (StringUtil.isNotBlank(remoteFilePath)) {
        Uri uri = Uri.parse(remoteFilePath);
        showImageToWeex(uri, "choose_photo");
      }
    }
  }

  private void showImageToWeex(Uri uri, String callbackName) {
    if (uri == null || TextUtils.isEmpty(uri.getPath())) {
      return;
    }

    Log.e(TAG, "remoteFilePath:" + uri.getPath());
    CNWXResponse cnwxResponse = new CNWXResponse();
    JSONObject photoObj = new JSONObject();
    photoObj.put("photoURL", "file://" + uri.getPath());
    cnwxResponse.success = true;
    cnwxResponse.data = photoObj;
    WeexManager.invokeAndKeepAlive(callbackName, cnwxResponse);
  }

  /**
   * The String version adds the prefix to the path as given. handleImage uses it once the path has
   * already been resolved from mLastImageUri.
   */
  private void showImageToWeex(String uri, String callbackName) {
    if (uri == null || TextUtils.isEmpty(uri)) {
      return;
    }

    Log.e(TAG, "remoteFilePath:" + uri);
    CNWXResponse cnwxResponse = new CNWXResponse();
    JSONObject photoObj = new JSONObject();
    photoObj.put("photoURL", "file://" + uri);
    cnwxResponse.success = true;
    cnwxResponse.data = photoObj;
    WeexManager.invokeAndKeepAlive(callbackName, cnwxResponse);
  }

  /**
   * With no network, it replies with errorCode -1000. Otherwise it opens OperateSDK's safe center,
   * and on that path the callback is never called.
   */
  @JSMethod
  public void changeAlipay(JSCallback callback) {
    final Activity context = (Activity) mWXSDKInstance.getContext();
    if (context != null) {
      if (!NetUtil.isNetworkConnected(context)) {
        CNWXResponse cnwxResponse = new CNWXResponse();
        cnwxResponse.success = false;
        cnwxResponse.errorCode = "-1000";
        cnwxResponse.error = "无网络连接...";
        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        return;
      }

      // 进入安全中心
      OperateSDK.getInstance().goToSafeCenter(context);
    }
  }

  /**
   * Calls OperateSDK.logout with the host activity and a null listener, so nothing is reported
   * back to the page.
   */
  @JSMethod
  public void logout() {
    if (mWXSDKInstance == null) {
      return;
    }

    final Activity context = (Activity) mWXSDKInstance.getContext();
    if (context == null) {
      return;
    }
    OperateSDK.getInstance().logout(context, null);
  }

  /**
   * An empty argument gets a false reply at once. Otherwise it sends the same refresh reply as
   * setBaseInfo; the argument is only checked for emptiness and logged.
   */
  @JSMethod
  public void updateUserInfo(String bizSessionType, final JSCallback callback) {
    Log.e(TAG, bizSessionType);
    if (TextUtils.isEmpty(bizSessionType)) {
      falseToFront(callback);
      return;
    }

    final CNWXResponse cnwxResponse = new CNWXResponse();
    OperateSDK.getInstance().refreshUserInfo(new Action<Boolean>() {

      @Override
      public void onAction(Boolean aBoolean) {
        if (callback != null) {
          cnwxResponse.success = true;
          cnwxResponse.data = null;
          callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
      }

      @Override
      public void onFail(String errorCode, String errorMessage) {
        if (callback != null) {
          cnwxResponse.success = false;
          cnwxResponse.code = errorCode;
          cnwxResponse.message = errorMessage;
          callback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
      }
    });

  }

  /**
   * The argument is JSON object text. Its bizSessionType key, if present, chooses the session
   * type; if not, getSessionType gets it from the host. A missing user or session gives a false
   * reply; otherwise the reply has the same fields getBaseInfo fills.
   */
  @JSMethod
  public void getUserInfo(String bizSessionType, final JSCallback callback) {
    Log.e(TAG, bizSessionType);
    if (TextUtils.isEmpty(bizSessionType)) {
      falseToFront(callback);
      return;
    }

    Map params = (Map) JSONObject.parse(bizSessionType);
    if (params == null) {
      falseToFront(callback);
      return;
    }

    // A key present with a null value gives null here, which takes the default-account branch
    // below. A value that is not a string makes the cast throw ClassCastException.
    String sessionType = (String) (params.containsKey("bizSessionType") ? params.get("bizSessionType") : getSessionType());
    User user = null;
    Session session = null;
    // An empty type, for example from a host URL without the parameter, falls back to the default
    // user and session.
    if (!TextUtils.isEmpty(sessionType)) {
      user = CourierSDK.instance().accountService().userInfo(sessionType);
      session = CourierSDK.instance().accountService().session(sessionType);
    } else {
      user = CourierSDK.instance().accountService().userInfo();
      session = CourierSDK.instance().accountService().session();
    }

    if (user == null || session == null) {
      falseToFront(callback);
      return;
    }

    CNWXResponse cnwxResponse = new CNWXResponse();

    H5BaseRequestParam param = new H5BaseRequestParam();

    param.user_id = user.getOpenID();
    param.session_code = session.getSession();
    param.cp_code = user.getCpCode();

    param.userinfo = new UserModel(user);
    param.userinfo.session_id = session.getSession();
    AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
    if (config != null) {
      param.user_agent = JSON.parseObject(Environment.getUserAgent(config.context));
    }
    param.userinfo.unbind_alipay_enabled = !CourierSDK.instance().isCourierAPP();

    String extendData = CourierSDK.instance().getConfigData().extendData;
    if (extendData != null) {
      param.extend_data = JSON.parseObject(extendData);
    }

    String configData = CourierSDK.instance().getConfigData().configData;
    if (configData != null) {
      param.config_data = JSON.parseObject(configData);
    }

    cnwxResponse.success = true;
    cnwxResponse.data = param;
    callback.invoke(WeexManager.getResponseMap(cnwxResponse));

  }

  /**
   * Replies with success true and data as the JSON text {"hasAvailableUpdate": bool}, so whether a
   * new version exists is in data, not in success.
   */
  @JSMethod
  public void checkUpdate(final JSCallback callback) {
    if (mWXSDKInstance == null) {
      return;
    }

    final Activity context = (Activity) mWXSDKInstance.getContext();
    if (context == null) {
      return;
    }

    UpdateUtil.checkUpdate(context, new UpdateUtil.Callback() {
      @Override
      public void callback(boolean hasNewVersion) {
        CNWXResponse cnwxResponse = new CNWXResponse();
        cnwxResponse.success = true;
        JSONObject data = new JSONObject();
        data.put("hasAvailableUpdate", hasNewVersion);
        cnwxResponse.data = data.toJSONString();
        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
      }
    });
  }

  /**
   * Clears the cache through FileUtils and replies with success true; the deletion returns no
   * result to report.
   */
  @JSMethod
  public void deleteSpecialCache(JSCallback callback) {
    if (mWXSDKInstance == null) {
      return;
    }
    FileUtils.deleteSpecialCache(mWXSDKInstance.getContext());
    CNWXResponse cnwxResponse = new CNWXResponse();
    cnwxResponse.success = true;
    callback.invoke(WeexManager.getResponseMap(cnwxResponse));
  }

  /**
   * Gets the strategy config for key, with defValue as the default. A non-null result is sent as
   * JSON text; a null one gives success false.
   */
  @JSMethod
  public void getMatchedConfig(String key, String defValue, final JSCallback callback) {
    Log.d(TAG, "orange: " + key + "," + defValue);
    StrategyHelper.getInstance().getMatchedConfig(mWXSDKInstance.getContext(), key, defValue, new StrategyHelper.StrategyConfigListener() {

      @Override
      public void onConfigReady(JSONObject param) {
        CNWXResponse cnwxResponse = new CNWXResponse();
        if (param != null) {
          cnwxResponse.data = param.toJSONString();
          cnwxResponse.success = true;
        } else {
          cnwxResponse.success = false;
        }
        Log.d(TAG, "response: " + cnwxResponse);
        callback.invoke(WeexManager.getResponseMap(cnwxResponse));
      }
    });
  }

  /**
   * Updates the face database on the calling thread. The result is only logged, since the page
   * passes no callback.
   */
  @JSMethod
  public void updateFaceDatabase() {
    boolean isSuccess = FaceDetectUtil.updateFaceDatabase(mWXSDKInstance.getContext());
    Log.d(TAG, "updateFaceDatabase:" + isSuccess);
  }

  /**
   * Passes the number to the VerifyService of the type_session_person user. It returns without
   * doing anything when there is no context or no such user.
   */
  @JSMethod
  public void onTinyPhoneCall(String phoneNumber) {
    IAccountService accountService = CourierSDK.instance().accountService();
    User user = accountService.userInfo("type_session_person");
    Context context = mWXSDKInstance.getContext();
    if (context == null || user == null) {
      return;
    }
    
    VerifyManager.getInstance().getVerifyService(context, user.getUserId()).onTinyPhoneCall(phoneNumber);
  }

  /**
   * Prefers the session type held by a WXContainerActivity host. Otherwise it reads bizSessionType
   * from the bundle URL's query, so ...?bizSessionType=abc gives abc. It returns an empty string
   * when the URL or the parameter is missing.
   */
  private String getSessionType() {
    if (mWXSDKInstance.getContext() instanceof WXContainerActivity) {
      return ((WXContainerActivity) mWXSDKInstance.getContext()).getSessionType();
    } else {
      String sessionType = "";
      String url = mWXSDKInstance.getBundleUrl();
      if (!TextUtils.isEmpty(url)) {
        Uri uri = Uri.parse(url);
        String tempSessionType = uri.getQueryParameter("bizSessionType");
        if (tempSessionType != null) {
          sessionType = tempSessionType;
        }
      }

      return sessionType;
    }
  }

  /**
   * Shared failure reply with success false and null data. A null callback is skipped.
   */
  private void falseToFront(JSCallback callback) {
    CNWXResponse cnwxResponse = new CNWXResponse();
    if (callback != null) {
      cnwxResponse.success = false;
      cnwxResponse.data = null;
      callback.invoke(WeexManager.getResponseMap(cnwxResponse));
    }
  }

}
