package com.alipay.mobile.beehive.urltransform;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Utils;

public class BeeIDTransUtils {

    public static class PlayerCoreInfo
    {
        public String url;
        public int type;//0 == 不设置 1== 云端 3 == 其他
        public boolean needUps;

        public PlayerCoreInfo(String url, int type, boolean needUps)
        {
            this.url = url;
            this.type = type;
            this.needUps = needUps;
        }

        @Override
        public String toString() {
            return "PlayerCoreInfo{" +
                    "url='" + url + '\'' +
                    ", type=" + type +
                    ", needUps=" + needUps +
                    '}';
        }
    }

    /****
     *  1。网络视频 http开头
     *  2。本地文件，/开头
     *  3。云端id，https://resource/开头
     */
    public static PlayerCoreInfo generateCoreInfo(String vid, int movieType, boolean need_ups) {
        // vid must be non-null, since startsWith is called on it; fields keep the passed values
        // unless a branch below changes them.
        PlayerCoreInfo info = new PlayerCoreInfo(vid, movieType, need_ups);
        if (vid.startsWith("https://resource/")) {
            // Every resource id gets type 1, even when none of the conversions below succeeds.
            info.type = 1;
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String newCoreUseLocId = null;
            if(configService != null)
                newCoreUseLocId = configService.getConfig("beevideo_use_new_core_for_localId_djangoId");
            // A missing service or empty value both count as "true".
            if(TextUtils.isEmpty(newCoreUseLocId))
                newCoreUseLocId = "true";
            boolean useNewCore = true;
            try {
                // parseBoolean gives true only for "true" in any letter case, so a value like
                // "yes" turns the new core off.
                useNewCore = Boolean.parseBoolean(newCoreUseLocId);
            }catch (Exception e){
                LogUtils.exception("BeeVideoPlayerViewWrapper",e);
            }

            LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo, is ApFilePath, key=beevideo_use_new_core_for_localId_djangoId, val=" + newCoreUseLocId + ", newCore=" + useNewCore);
            info.needUps = false;//不需要UPS
            LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo, local resource, vid=" + vid);
            String newVid = vid.replace("https://resource/","");
            if(!TextUtils.isEmpty(newVid)){
                if(newVid.endsWith(".video"))
                    newVid = newVid.replace(".video","");
                else if(newVid.endsWith(".image"))
                    newVid = newVid.replace(".image","");
                // Set before the conversion checks, so with the new core off, or when a conversion
                // fails, the trimmed id is the result.
                info.url = newVid;
            }
            LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo, after trim, newVid=" + newVid);
            if(!TextUtils.isEmpty(newVid) && useNewCore){//使用新播放器才需要做转换
                if(newVid.startsWith("apml")){
                    LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo, is LocalId");
                    String path = decodeLocalIdToPath(newVid);
                    LogUtils.error("BeeVideoPlayerViewWrapper", "generateCoreInfo, call ipc, path=" + path);
                    if(!TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("file://"))){
                        if(path.startsWith("file://")){
                            path = path.replace("file://","");
                            LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo, trim file://, localPath=" + path);
                        }
                        info.url = path;
                        info.type = 3;
                    }
                }else{
                    if(newVid.contains("|")){
                        // Keeps only the part before the first "|", e.g. "abc|x" becomes "abc"; an
                        // id starting with "|" becomes empty and skips the lookup, leaving
                        // info.url as set above.
                        newVid = newVid.substring(0,newVid.indexOf("|"));
                        LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo, DJangoId, newVid=" + newVid);
                    }
                    if(!TextUtils.isEmpty(newVid)){
                        String localPath = getVideoPathById(newVid);
                        LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo, after getVideoPathById, localPath=" + localPath);

                        // A cached path must start with "/"; otherwise the id is treated as online
                        // content.
                        if(!TextUtils.isEmpty(localPath) && localPath.startsWith("/")){
                            info.url = localPath;
                            info.type = 3;
                        }else{
                            //线上的，直接用私有云接口转换并播放
                            MultimediaVideoService mService = MicroServiceUtil.getMicroService(MultimediaVideoService.class);
                            if(mService!=null){
                                try {
                                    String url = mService.buildUrl(newVid,null);
                                    LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo, call buildUrl, url=" + url);
                                    // Only a URL starting "http" is taken; failures and exceptions
                                    // leave the trimmed id with type 1.
                                    if(!TextUtils.isEmpty(url) && url.startsWith("http")){
                                        info.url = url;
                                        info.type = 3;
                                    }
                                }catch (Exception e){
                                    LogUtils.exception("BeeVideoPlayerViewWrapper",e);
                                }
                            }
                        }
                    }
                }
            }
        }else if(vid.startsWith("http") || vid.startsWith("rtmp") || vid.startsWith("/") || vid.startsWith("file")) {//其他的类型不需要设置了，传入原链接即可
            info.needUps = false;//不需要UPS
            if(vid.startsWith("file://")){
                info.url = vid.replace("file://","");
            }
        }
        LogUtils.info("BeeVideoPlayerViewWrapper", "generateCoreInfo finished, info=" + info);
        return info;
    }

    // Looks up the local video path for a djangoId
    private static String getVideoPathById(String source_id) {
        LogUtils.info("BeeVideoPlayerViewWrapper", "getVideoPathById, djangoId=" + source_id);
        if(H5Utils.isInTinyProcess()){
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if(h5EventHandlerService!=null){
                try {
                    H5IpcServer h5IpcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if(h5IpcServer!=null){
                        String videoPath = h5IpcServer.getVideoPathById(source_id);
                        LogUtils.info("BeeVideoPlayerViewWrapper","getVideoPathById throw IPC, path=" + videoPath);
                        return videoPath;
                    }
                }catch (Throwable e){
                    LogUtils.exception("BeeVideoPlayerViewWrapper",e);
                }
            }
        }else{
            MultimediaVideoService videoService = MicroServiceUtil.getMicroService(MultimediaVideoService.class);
            if(videoService!=null){
                try {
                    String videoPath = videoService.getVideoPathById(source_id);
                    LogUtils.info("BeeVideoPlayerViewWrapper", "getVideoPathById, path=" + videoPath);
                    return videoPath;
                }catch (Throwable e){
                    LogUtils.exception("BeeVideoPlayerViewWrapper",e);
                }
            }
        }
        return null;
    }

    // Decodes a localId into a local path
    private static String decodeLocalIdToPath(String localId) {
        if(H5Utils.isInTinyProcess()){
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if(h5EventHandlerService!=null){
                try {
                    H5IpcServer h5IpcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (h5IpcServer != null) {
                        return h5IpcServer.decodeToPath(localId);
                    }
                }catch (Throwable e){
                    LogUtils.exception("BeeVideoPlayerViewWrapper",e);
                }
            }
        }else{
            APMToolService apmToolService = MicroServiceUtil.getMicroService(APMToolService.class);
            if(apmToolService!=null){
                String path = apmToolService.decodeToPath(localId);
                LogUtils.info("BeeVideoPlayerViewWrapper", "localId :"+ localId +" path:" + path);
                return path;
            }
            LogUtils.warn("BeeVideoPlayerViewWrapper", "apmToolService ==null ");
        }
        return null;
    }

}
