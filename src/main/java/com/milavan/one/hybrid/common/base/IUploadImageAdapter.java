package com.milavan.one.hybrid.common.base;

import android.net.Uri;

import com.milavan.one.hybrid.common.module.CNCUploadFile;

/**
 * <ul>
 * <li/>用于上传图片的定义
 * </ul>
 */
public interface IUploadImageAdapter {
    /**
     * 上传单个图片
     *
     * @param model    上传规则的模型 {@link CNCUploadFile.UploadModel}
     * @param callback 处理完的回调，结果通过{@link IHybridCallback#onResult(HybridResponse)} 返回
     */
    void upload(CNCUploadFile.UploadModel model, IHybridCallback callback);

    /**
     * 快速上传
     *
     * @param originUri       原图路径
     * @param targetDirectory 相对路径
     * @param callback        处理完的回调，结果通过{@link IHybridCallback#onResult(HybridResponse)} 返回
     */
    void fastUpload(Uri originUri, String targetDirectory, IHybridCallback callback);
}
