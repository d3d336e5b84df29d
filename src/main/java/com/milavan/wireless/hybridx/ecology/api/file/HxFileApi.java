/*
 * Exposes local file operations to hybrid pages under the "file" domain. Each HeMethod reads a
 * "path" argument from the call parameters, forwards it to the HxFileSdk singleton, and answers
 * through _success with a JSON object or through _failure with a string code. Every method rejects
 * a null or empty path with code "1001" before it touches the SDK. An HeApiException raised by the
 * SDK is passed to handleHeApiException rather than escaping to the caller.
 */
package com.milavan.wireless.hybridx.ecology.api.file;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.List;

@HeDomain(name = "file")
public class HxFileApi extends CustomApi {

    @HeMethod
    public void list(IHybridContext context) {
        // A missing key yields the null default, so an absent path and an empty string both fail
        // the check below.
        JsonUtil requestParams = new JsonUtil(_getParams(context));
        String path = requestParams.getParamString("path", null);
        // TextUtils.isEmpty is true for both null and "", so a call with {"path":""} gets failure
        // "1001" just like a call with no path at all.
        if (TextUtils.isEmpty(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        JsonUtil response = new JsonUtil();
        try {
            // Each FileInfo is copied field by field into its own JSONObject, so the page receives
            // plain JSON values and not FileInfo instances.
            List<FileInfo> infos = HxFileSdk.getInstance().list(path);
            JSONArray jsonArray = new JSONArray();
            for (FileInfo info : infos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("exist", info.exist);
                jsonObject.put("isDirectory", info.isDirectory);
                jsonObject.put("path", info.path);
                jsonObject.put("size", info.size);
                jsonObject.put("createTime", info.createTime);
                jsonObject.put("lastModifiedTime", info.lastModifiedTime);
                jsonArray.add(jsonObject);
            }
            // The result shape is
            // {"list":[{exist,isDirectory,path,size,createTime,lastModifiedTime}, ...]}, and an
            // empty list from the SDK gives an empty array.
            response.addParamJsonArray("list", jsonArray);

            _success(context, response.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }


    @HeMethod
    public void info(IHybridContext context) {
        JsonUtil requestParams = new JsonUtil(_getParams(context));
        String path = requestParams.getParamString("path", null);
        if (TextUtils.isEmpty(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        JsonUtil response = new JsonUtil();
        try {
            FileInfo info = HxFileSdk.getInstance().info(path);
            // Null comes either from the provider returning no info or from checkService returning
            // false, and both cases are reported as "1002".
            if (info == null) {
                _failure(context, "1002", "file is null");
                return;
            }
            // These are the same six fields as a list entry, but they sit at the top level of the
            // response rather than inside an array.
            response.addParamBoolean("exist", info.exist);
            response.addParamBoolean("isDirectory", info.isDirectory);
            response.addParamString("path", info.path);
            response.addParamLong("size", info.size);
            response.addParamLong("createTime", info.createTime);
            response.addParamLong("lastModifiedTime", info.lastModifiedTime);

            _success(context, response.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void remove(IHybridContext context) {
        JsonUtil requestParams = new JsonUtil(_getParams(context));
        String path = requestParams.getParamString("path", null);
        if (TextUtils.isEmpty(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        JsonUtil response = new JsonUtil();
        try {
            // False covers both the provider deleting nothing and checkService declining the call,
            // and either way the page gets a success with isDeleted false, not a failure.
            boolean isDeleted = HxFileSdk.getInstance().remove(path);
            response.addParamBoolean("isDeleted", isDeleted);

            _success(context, response.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void mkdir(IHybridContext context) {
        JsonUtil requestParams = new JsonUtil(_getParams(context));
        String path = requestParams.getParamString("path", null);
        if (TextUtils.isEmpty(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        JsonUtil response = new JsonUtil();
        try {
            // As with remove, a false result is still a success, so the page must read isCreated
            // to learn the outcome.
            boolean isCreated = HxFileSdk.getInstance().mkdir(path);
            response.addParamBoolean("isCreated", isCreated);

            _success(context, response.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void mkfile(IHybridContext context) {
        JsonUtil requestParams = new JsonUtil(_getParams(context));
        String path = requestParams.getParamString("path", null);
        if (TextUtils.isEmpty(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        JsonUtil response = new JsonUtil();
        try {
            // This follows the same contract as mkdir, but the provider creates a file, and
            // isCreated false also covers checkService returning false.
            boolean isCreated = HxFileSdk.getInstance().mkfile(path);
            response.addParamBoolean("isCreated", isCreated);

            _success(context, response.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
