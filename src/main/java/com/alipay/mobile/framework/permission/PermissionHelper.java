/*
 * Turns a permission request array into one where each permission is followed by a description
 * string. This happens only on Xiaomi devices whose MIUI version is 11 or higher, with the app
 * locale reported as zh-Hans and the preference flag permission_desc_miui11_enable set.
 * Descriptions come from the caller's map when it is non-empty, otherwise from a JSON object
 * stored in preferences, otherwise from built-in Chinese texts for six permissions, and are empty
 * if none of these applies. Any failure logs a warning and returns the input array unchanged.
 */
package com.alipay.mobile.framework.permission;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SystemPropertiesWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PermissionHelper {

    /**
     * Cached MIUI check; null means not yet computed, and it stays null when the check throws, so
     * the next call tries again.
     */
    private static Boolean miui11Supported;

    public static String[] addExtraDescriptionToPermissions(String[] permissionArrays, Map<String,String> descriptions){
        try{
            if("Xiaomi".equals(Build.MANUFACTURER) && isMiui11()){

                String lang = LocaleHelper.getInstance().getAlipayLocaleDes();
                if (!"zh-Hans".equals(lang)) {
                    return permissionArrays;
                }

                SharedPreferences sharedPreferences = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(ContextHolder.getContext());
                boolean enable = sharedPreferences.getBoolean("permission_desc_miui11_enable", false);
                if (!enable) {
                    return permissionArrays;
                }

                List<String> nearParams = new ArrayList<String>();
                // All-or-nothing: a single empty entry or a single entry without ".permission"
                // returns the original array, so mixed input is never partly annotated.
                for(String permission : permissionArrays){
                    if(TextUtils.isEmpty(permission) || permission.contains(".permission")==false)
                        return permissionArrays;
                }

                // The output is twice the input length, alternating permission and description,
                // e.g. {CAMERA, READ_CONTACTS} becomes {CAMERA, its text, READ_CONTACTS, its
                // text}.
                for (String para : permissionArrays){
                    nearParams.add(para);
                    nearParams.add(getPermissionDescription(para,descriptions));
                }
                return nearParams.toArray(new String[nearParams.size()]);
            }
            return permissionArrays;
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().warn(PermissionHelper.class.getSimpleName(),e);
            return permissionArrays;
        }

    }

    private static boolean isMiui11() {
        try {
            if (null != miui11Supported) {
                return miui11Supported;
            }

            String versionName = SystemPropertiesWrapper.get("ro.miui.ui.version.name");
            if (TextUtils.isEmpty(versionName)) {
                // not MIUI
                miui11Supported = false;
            } else {
                // Strips every V and parses the rest, so "V11" gives 11 and passes while "V10"
                // fails; a value that still holds non-digits throws and is reported as false.
                miui11Supported = Long.parseLong(versionName.replaceAll("V", "")) >= 11;
            }
            return miui11Supported;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(PermissionHelper.class.getSimpleName(), e);
            return false;
        }
    }

    private static String getPermissionDescription(String permission, Map<String,String> descriptions){
        if(TextUtils.isEmpty(permission))
            return "";

        //客户端传入权限和说明映射
        if(null!=descriptions && descriptions.size()>0){
            // A non-empty caller map is the only source: a permission missing from it yields ""
            // without falling back to preferences or the built-in texts, while a null or empty map
            // falls through.
            return descriptions.get(permission)!=null ? descriptions.get(permission) : "";
        }


        try {
            SharedPreferences sharedPreferences = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(ContextHolder.getContext());
            String permissionDescPreference = sharedPreferences.getString("permission_desc_miui11_config", null);
            // A missing, empty or unparsable config, or one without this permission, falls through
            // to the switch after at most a logged warning.
            if(!TextUtils.isEmpty(permissionDescPreference))
            {
                JSONObject prefDescConfigs = new JSONObject(permissionDescPreference);
                if(prefDescConfigs.has(permission))
                {
                    return prefDescConfigs.getString(permission) != null ? prefDescConfigs.getString(permission) : "";
                }
            }
        }catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(PermissionHelper.class.getSimpleName(), t);
        }

        // Matches the Manifest permission constant strings; any other permission, such as fine
        // location, gets "".
        switch (permission){

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return  "为保障应用稳定运行，需读取/缓存必要信息";

            case Manifest.permission.READ_PHONE_STATE:
                return  "为完成安全风控，需读取您的设备信息";

            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "以便您接收基于位置信息的本地服务推荐";

            case Manifest.permission.READ_CONTACTS:
                return "便捷匹配通讯录，以便您添加好友或转账等";

            case Manifest.permission.CAMERA:
                return "以便您使用扫码支付、刷脸、拍照/视频等功能";

            case Manifest.permission.RECORD_AUDIO:
                return "以便您使用语音搜索、客服语音助手等功能";

            default:
                return "";
        }
    }

}
