package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/** Stand-in for the mini-app container's app model: the app info plus its extended infos. */
public class AppModel {
    private AppInfoModel appInfoModel;
    private JSONObject extendInfos;
    private ContainerModel containerInfo;
    private PermissionModel permissionModel;

    /** Orders models by app version, lowest first ("1.10" after "1.9"). */
    public static final Comparator<AppModel> COMPARATOR = new Comparator<AppModel>() {
        @Override
        public int compare(AppModel a, AppModel b) {
            String[] x = String.valueOf(a.getAppVersion()).split("\\.");
            String[] y = String.valueOf(b.getAppVersion()).split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                String s = i < x.length ? x[i] : "0";
                String t = i < y.length ? y[i] : "0";
                int c;
                try {
                    c = Long.compare(Long.parseLong(s), Long.parseLong(t));
                } catch (NumberFormatException e) {
                    c = s.compareTo(t);
                }
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }
    };

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }

    public void setAppInfoModel(AppInfoModel appInfoModel) {
        this.appInfoModel = appInfoModel;
    }

    public JSONObject getExtendInfos() {
        return extendInfos;
    }

    public void setExtendInfos(JSONObject extendInfos) {
        this.extendInfos = extendInfos;
    }

    public ContainerModel getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(ContainerModel containerInfo) {
        this.containerInfo = containerInfo;
    }

    public PermissionModel getPermissionModel() {
        return permissionModel;
    }

    public void setPermissionModel(PermissionModel permissionModel) {
        this.permissionModel = permissionModel;
    }

    public String getAppId() {
        return appInfoModel == null ? null : appInfoModel.getAppId();
    }

    public String getAppVersion() {
        return appInfoModel == null ? null : appInfoModel.getVersion();
    }
}
