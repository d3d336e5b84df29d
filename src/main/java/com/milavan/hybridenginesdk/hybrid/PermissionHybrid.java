/*
 * Answers a JavaScript-side request to check whether the app holds a list of Android permissions.
 * checkPermissions parses the JSON body into PermissionParams and rejects a missing or empty list.
 * It then tests each name with the checker suited to the running API level and returns one
 * combined flag together with the requested names.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

import java.io.Serializable;

/**
 * 检查权限
 */
@HBDomain
public class PermissionHybrid implements IHybrid {
    @HBMethod
    public void checkPermissions(ICNHbridContext hbridContext) {
        PermissionParams permissionParams = JSON.parseObject(hbridContext.getParams(), PermissionParams.class);

        // A body that parses to null, an absent array and an empty array all end in onFail(-1)
        // before any permission is checked.
        if (permissionParams == null || permissionParams.permissions == null || permissionParams.permissions.length == 0) {
            hbridContext.onFail(-1, "permission is null.");
            return;
        }

        try {
            Context context = hbridContext.getContext();
            boolean hasPerm = true;
            // The loop does not stop at the first denial, so hasPerm ends true only when every
            // listed permission is granted; for example, one granted and one denied gives false.
            for (String perm : permissionParams.permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                        hasPerm = false;
                    }
                } else {
                    // Below API 23, each permission is checked against this process's own pid, uid
                    // and package name.
                    if (PermissionChecker.checkPermission(context, perm, Process.myPid(), Process.myUid(), context.getPackageName()) != PackageManager.PERMISSION_GRANTED && PermissionChecker.checkPermission(context, perm, Process.myPid(), Process.myUid(), context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                        hasPerm = false;
                    }
                }
            }

            JSONObject retObj = new JSONObject();
            // The reply echoes the requested names next to the flag, for example
            // {"permissions":["android.permission.CAMERA"],"hasPerm":true}.
            retObj.put("permissions", permissionParams.permissions);
            retObj.put("hasPerm", hasPerm);

            hbridContext.onSuccessDirect(retObj.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            hbridContext.onFail(-1, "permission check fail.");
        }
    }

    @HBMethod
    public void showAuthGuide(ICNHbridContext hbridContext) {
        String paramString = hbridContext.getParams();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Filled by fastjson from the "permissions" array of the request JSON.
     */
    public static class PermissionParams implements Serializable{
        public String[] permissions;
    }
}
