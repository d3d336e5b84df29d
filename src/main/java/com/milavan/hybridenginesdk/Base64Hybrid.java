/*
 * Two bridge methods convert between files and Base64 text through Base64Util, reading a JSON
 * params string from the call context. Each replies with a JSON object on success or error -1 on
 * failure. base64ToFile asks for storage write permission before it writes the file. fileToBase64
 * asks for read permission after it has read the file. Both requests prompt only on API 23 and
 * later and do not wait for the user's answer.
 */
package com.milavan.hybridenginesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.utils.Base64Util;

public class Base64Hybrid implements IHybrid {

    @HBMethod
    public void fileToBase64(ICNHbridContext CNHbridContext){
        String params = CNHbridContext.getParams();
        JSONObject json = JSON.parseObject(params);
        String base64String;

        // Params are expected to be a JSON object holding filePath.
        String filePath = json.getString("filePath");
        base64String = Base64Util.fileToBase64(filePath);
        checkReadPermission(CNHbridContext.getActivity());

        // A null result from Base64Util is the only failure signal checked here, and it is
        // reported as error -1.
        if(base64String == null){
            CNHbridContext.onFail(-1, "file to base64 fail");
        }else{
            JSONObject resultJson = new JSONObject();
            resultJson.put("base64String", base64String);
            CNHbridContext.onSuccessDirect(resultJson.toJSONString());
        }
    }

    @HBMethod
    public void base64ToFile(ICNHbridContext CNHbridContext){
        String params = CNHbridContext.getParams();
        JSONObject json = JSON.parseObject(params);
        String base64String;
        String filePath;
        String fileName;

        base64String = json.getString("base64String");
        fileName = json.getString("fileName");

        // Without a file name, the current System.nanoTime value is used as the name, for example
        // "83412998123456", so successive unnamed calls get different names.
        if(TextUtils.isEmpty(fileName)) {
            fileName = String.valueOf(System.nanoTime());
        }

        checkWritePermission(CNHbridContext.getActivity());

        filePath = Base64Util.base64ToFile(CNHbridContext.getContext(), base64String, fileName);

        // Base64Util returns the written path, and an empty or null path is treated as failure.
        if(TextUtils.isEmpty(filePath)){
            CNHbridContext.onFail(-1, "base64 to file fail!");
        }else{
            JSONObject resultJson = new JSONObject();
            resultJson.put("filePath", filePath);
            CNHbridContext.onSuccessDirect(resultJson.toJSONString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void checkWritePermission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // The permission is requested only when it is not granted and no rationale should
                // be shown, so nothing is requested when a rationale is due. Request code 100 is
                // used for both the read and the write permission. Any exception is printed and
                // ignored.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkReadPermission(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
