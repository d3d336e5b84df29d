/*
 * Starts the UA and page-version upload by wrapping a new InfoUploadRequest's action in a Work
 * flow; any exception raised while building or starting it is logged instead of thrown.
 */
package com.milavan.sdk.user.upload;

import android.util.Log;

import workflow.Work;

public class Uploader {

    /**
     * 转菜鸟上传UA和PV
     *
     * @param isManual          是否手动触发
     * @param hasPageVersionMap 是否上传pv信息
     */
    public static void doUpload(boolean isManual, boolean hasPageVersionMap) {
        try {
            Work.make()
                    .sub(new InfoUploadRequest(isManual, hasPageVersionMap).startAction())
                    .flow();
        } catch (Exception e) {
            Log.e("Uploader", Log.getStackTraceString(e));
        }
    }
}
