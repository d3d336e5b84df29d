/*
 * Exposes image picking, saving and preview to a page. chooseImage starts PhotoActivity for a
 * result and keeps the context in a field, which onActivityResult later answers, so only the most
 * recent pending chooseImage gets a reply. saveImage writes base64 data to a file and replies with
 * its path. previewImage opens PreviewImageActivity with the parsed urls and current index.
 */
package com.milavan.hybridenginesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.permission.PermissionUtil;
import com.milavan.photo.PhotoActivity;
import com.milavan.photo.PreviewImageActivity;
import com.milavan.utils.Base64Util;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoHybrid implements IHybrid {

    /**
     * Holds the context of the last chooseImage call; onActivityResult reads it, and a second
     * chooseImage before the result arrives replaces it.
     */
    private ICNHbridContext icnHbridContext;

    @HBMethod
    public void chooseImage(ICNHbridContext icnHbridContext) {
        String param = icnHbridContext.getParams();
        this.icnHbridContext = icnHbridContext;
        // 999 is the request code that onActivityResult matches to recognise this picker's result.
        PhotoActivity.launch(icnHbridContext.getActivity(), param,999);
    }

    @HBMethod
    public void saveImage(ICNHbridContext icnHbridContext) {
        SaveParams params = JSON.parseObject(icnHbridContext.getParams(),SaveParams.class);

        // Fails unless the parse gave an object with at least one of url or base64String
        // non-empty.
        if (params == null ||
                (TextUtils.isEmpty(params.url) && TextUtils.isEmpty(params.base64String))
                ) {
            icnHbridContext.onFail(-1, "url and base64String is null");
            return;
        }

        if (!TextUtils.isEmpty(params.base64String)) {
            if (TextUtils.isEmpty(params.fileName)) {
                // Without a fileName, a name is built from System.nanoTime plus ".jpg", for
                // example "123456789.jpg"; the concatenation happens before String.valueOf.
                params.fileName = String.valueOf(System.nanoTime() + ".jpg");
            }

            PermissionUtil.checkPermission(icnHbridContext.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

            // An empty or null path from Base64Util marks failure and becomes a failure reply.
            String path = Base64Util.base64ToFile(icnHbridContext.getContext(), params.base64String, params.fileName);
            if (TextUtils.isEmpty(path)) {
                icnHbridContext.onFail(-1, "base64 to file fail!");
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("filePath", path);
                icnHbridContext.onSuccessDirect(jsonObject.toJSONString());
            }
        }

    }

    @HBMethod
    public void previewImage(ICNHbridContext icnHbridContext) {
        System.out.println("previewImage----------------------------------------");
        PreviewParams params = JSON.parseObject(icnHbridContext.getParams(),PreviewParams.class);
        PreviewImageActivity.jump(icnHbridContext.getActivity(),params);
    }

    @HBMethod
    public void getImageInfo(ICNHbridContext icnHbridContext) {
        String path = icnHbridContext.getParams();
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED, including custom codes, is treated as a
        // completed pick.
        if (requestCode == 999 && resultCode != Activity.RESULT_CANCELED) {
            String resultData = null;

            String tempFilePath = null;
            try {
                // If data or its extras are null, the exception is caught and leaves tempFilePath
                // null, which then produces a failure reply with an empty message.
                tempFilePath = data.getExtras().getString("imagePath");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(tempFilePath)) {
                icnHbridContext.onFail(-1,"");
            } else {

                JSONObject jsonObject = new JSONObject();

                ImageModel imageModel = new ImageModel();
                imageModel.path = tempFilePath;
                // The picked image is reported both by file path and by a localPath id from
                // MiniIdTool, and the "apFilePaths" list always holds exactly one entry.
                imageModel.localPath = MiniIdTool.encodeToLocalId(imageModel.path);

                ArrayList<ImageModel> array = new ArrayList<ImageModel>();
                array.add(imageModel);

                jsonObject.put("apFilePaths", array);

                resultData = jsonObject.toJSONString();
                icnHbridContext.onSuccessDirect(resultData);
            }
        } else if (requestCode == 999 && resultCode == Activity.RESULT_CANCELED) {
            icnHbridContext.onFail(-1,"user cancel");
        }
    }

    public static class ImageModel implements Serializable {
        public String localPath;
        public String path;

    }

    public static class SaveParams implements Serializable {
        public String fileName;
        public String url;
        public String base64String;
    }

    public static class PreviewParams implements Serializable {
        public ArrayList<String>  urls;
        public int current;
    }
}
