package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;

import com.milavan.sdk.common.util.UploadUtils;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 通用文件上传模块
 */
public class CNWXUploadModule extends WXModule {

    public static final String PREFIX_FILE = "file://";

    /**
     * 文件上传
     *
     * @param data     参数
     * @param callback 回调
     */
    @JSMethod
    public void upload(String data, final JSCallback callback) {
        // An empty request returns with no reply.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            String strParam = URLDecoder.decode(data, "utf-8");
            JSONObject jsonParam = new JSONObject(strParam);
            //获取参数
            int type = jsonParam.optInt("type", 0);
            String bucket = jsonParam.optString("bucket", "");
            String path = jsonParam.optString("path", "");
            // 文件路径前缀兼容
            if (path.startsWith(PREFIX_FILE)) {
                path = path.replace(PREFIX_FILE, "");
            }
            // 根据type获取最终路径
            String finalPath = getFinalPath(type, path);

            // 校验参数
            if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(path) || TextUtils.isEmpty(finalPath)) {
                CNWXResponse response = new CNWXResponse();
                response.success = false;
                response.error = "参数错误";
                if (callback != null) {
                    callback.invoke(WeexManager.getResponseMap(response));
                }
                return;
            }

            // 上传文件
            UploadUtils.uploadFile(mWXSDKInstance.getContext(), finalPath, bucket, new RequestListener() {
                @Override
                public void onResponse(CNWXResponse response) {
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最终路径
     *
     * @param type 类型
     * @param path 路径
     * @return 最终路径
     */
    private String getFinalPath(int type, String path) {
        // 直接是路径
        if (type == 0) {
            // Type 0 uses the path as given, with no directory check.
            return path;
        }
        // 相对于外部存储文件目录的路径
        if (type == 1) {
            try {
                // The base directory is canonical, so the prefix test in resolveUnder compares it
                // with another canonical path.
                String basePath = mWXSDKInstance.getContext().getExternalFilesDir("").getCanonicalPath();
                return resolveUnder(basePath, path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 是指缓存的路径
        if (type == 2) {
            try {
                String cachePath = mWXSDKInstance.getContext().getExternalCacheDir().getCanonicalPath();
                return resolveUnder(cachePath, path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 拼接目录与相对路径，结果不在该目录内时返回null
     */
    private String resolveUnder(String basePath, String path) throws IOException {
        // This is plain concatenation, so path needs a leading separator: base "/base" with
        // "/a.jpg" gives "/base/a.jpg" and passes, while "a.jpg" gives "/basea.jpg" and is
        // rejected.
        String joined = basePath + path;
        String target = new File(joined).getCanonicalPath();
        // Canonicalizing resolves "..", so "/base" with "/../x" becomes "/x" and fails the prefix
        // test. The trailing separator also rejects a sibling such as "/base2/a".
        if (target.startsWith(basePath + File.separator)) {
            // The joined, non-canonical string is returned, not target.
            return joined;
        }
        return null;
    }

}
