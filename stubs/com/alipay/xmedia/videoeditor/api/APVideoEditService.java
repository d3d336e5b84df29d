package com.alipay.xmedia.videoeditor.api;

/** Stands in for the media SDK's video editor factory (the native editor is not in this build). */
public class APVideoEditService {
    public static APVideoEditor createVideoEditor(String business, String videoPath) {
        return new APVideoEditor();
    }
}
