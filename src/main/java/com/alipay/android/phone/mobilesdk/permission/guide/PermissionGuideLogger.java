/*
 * Records user actions on permission guides as behaviour events, and remembers which guides were
 * shown so a later pass can report permissions that have since been granted. recordShowEvent logs
 * a "show" event and, when both the biz type and the permission are non-empty, stores permission
 * -> "biz###0" in a shared-preferences file. In the main process it writes the file directly; in
 * other processes it goes through a content provider call. checkPermissionChanges later reads
 * every stored entry, asks PermissionChecker2 whether that permission is now granted or enabled,
 * logs a "change" event for each one that is, and then clears the file. Every record method ends
 * in the same behaviour logger.
 */
package com.alipay.android.phone.mobilesdk.permission.guide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.permission.guide.info.PermissionChecker2;
import com.alipay.android.phone.mobilesdk.permission.guide.provider.DataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Iterator;
import java.util.Map;

public class PermissionGuideLogger {
    /**
     * Synchronized on the class, as checkPermissionChanges is, so within one process a show write
     * cannot interleave with the read-and-clear pass. Null inputs become empty strings. The show
     * event is always logged, but nothing is stored unless both values are non-empty.
     */
    public static synchronized void recordShowEvent(String bizType, String perType) {
        if (bizType == null) {
            bizType = "";
        }
        String per = perType == null ? "" : perType;
        LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "showEvent, biz=" + bizType + ",per=" + per + ",mainPro=" + LoggerFactory.getProcessInfo().isMainProcess());
        recordShow(bizType, per);
        boolean isMainPro = LoggerFactory.getProcessInfo().isMainProcess();
        LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "showEvent,mainPro=" + isMainPro);
        if (!TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(per)) {
            if (isMainPro) {
                saveShowInfo(bizType, per);
                return;
            }
            // Outside the main process the show info is written through the provider
            Bundle bundle = new Bundle();
            bundle.putString("bizType", bizType);
            bundle.putString("permissionName", per);
            Context context = LoggerFactory.getLogContext().getApplicationContext();
            ContentResolver contentResolver = context.getContentResolver();
            // The method name "addShowInfoToSp" and the bundle keys bizType and permissionName are
            // what the provider receives, so they must match what DataProvider handles.
            contentResolver.call(DataProvider.getContentUri(context), "addShowInfoToSp", (String) null, bundle);
            return;
        }
    }

    /**
     * Entries are keyed by permission name, so a later show for the same permission overwrites the
     * earlier one. For example, showing LBS for biz "a" and then for "b" leaves LBS -> "b###0".
     * apply() writes asynchronously.
     */
    public static void saveShowInfo(String bizType, String per) {
        SharedPreferences.Editor editor = LoggerFactory.getLogContext().getApplicationContext().getSharedPreferences("last_show_guide_info_common_file", Context.MODE_PRIVATE).edit();
        String showTime = bizType + "###" + "0";
        editor.putString(per, showTime);
        String tag = "PermissionGuideBehavorLog";
        LoggerFactory.getTraceLogger().info(tag, "addShowInfoToSp,key=" + per + ",val=" + showTime + ",mainPro=" + LoggerFactory.getProcessInfo().isMainProcess());
        editor.apply();
    }

    /**
     * Every entry is cleared after the loop, even when no change is recorded. A shown guide is
     * therefore evaluated once, and again only if it is shown anew. commit() is used here, so the
     * clear is written synchronously.
     */
    public static synchronized void checkPermissionChanges() {
        LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "checkPerChange, in");
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        SharedPreferences perSp = context.getSharedPreferences("last_show_guide_info_common_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = perSp.edit();
        Map<String, ?> permissions = perSp.getAll();
        if (permissions != null && !permissions.isEmpty()) {
            Iterator<String> it = permissions.keySet().iterator();
            while (it.hasNext()) {
                String per = it.next();
                if (!TextUtils.isEmpty(per)) {
                    String val = (String) permissions.get(per);
                    if (!TextUtils.isEmpty(val)) {
                        LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "checkPerChange,per=" + per + ",value=" + val);
                        // For a stored value "pay###0", split gives ["pay", "0"], and array[0]
                        // ("pay") is the biz type passed on.
                        String[] array = val.split("###");
                        if (array != null) {
                            dispatchPermissionChange(array[0], per);
                        } else {
                            LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "array is null");
                        }
                    }
                }
            }
            editor.clear();
            editor.commit();
            LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "checkPerChange,out");
            return;
        }
        LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "checkPerChange, empty");
    }

    /**
     * Matches the stored key against PermissionType names, ignoring case. Only LBS, LBSSERVICE and
     * NOTIFICATION are examined; any other key produces no event. A change is logged only when the
     * permission is now granted or enabled, never when it is still off.
     */
    private static void dispatchPermissionChange(String biz, String per) {
        if (PermissionType.LBS.name().equalsIgnoreCase(per)) {
            boolean appPer = PermissionChecker2.isLbsPermissionGranted();
            LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "checkPerChangeEvent, appPer=" + appPer);
            if (appPer) {
                recordChange(biz, per);
            }
        } else if (PermissionType.LBSSERVICE.name().equalsIgnoreCase(per)) {
            boolean lbsService = PermissionChecker2.isLbsServiceEnabled();
            LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "checkPerChangeEvent, lbsService=" + lbsService);
            if (lbsService) {
                recordChange(biz, per);
            }
        } else if (PermissionType.NOTIFICATION.name().equalsIgnoreCase(per)) {
            PermissionStatus state = PermissionChecker2.getNotificationStatus(LoggerFactory.getLogContext().getApplicationContext());
            LoggerFactory.getTraceLogger().info("PermissionGuideBehavorLog", "checkPerChangeEvent, status=" + state.name());
            if (PermissionStatus.GRANTED == state) {
                recordChange(biz, per);
            }
        }
    }

    /**
     * User actions (show, close, confirm, goSet) carry perStatus "0", while recordChange carries
     * "1".
     */
    public static void recordShow(String biz, String per) {
        sendBehavor(biz, per, "show", "0");
    }

    public static void recordClose(String biz, String per) {
        sendBehavor(biz, per, "close", "0");
    }

    public static void recordConfirm(String biz, String per) {
        sendBehavor(biz, per, "confirm", "0");
    }

    public static void recordGoSet(String biz, String per) {
        sendBehavor(biz, per, "goSet", "0");
    }

    public static void recordChange(String biz, String per) {
        sendBehavor(biz, per, "change", "1");
    }

    /**
     * Builds one event under product "WalletFrame" and seed "guideWithDialog": param1 is the biz,
     * param2 the permission, param3 the action, and perStatus goes in the ext params. Null biz or
     * permission becomes "" in the event, but the trace line prints the raw values.
     */
    private static void sendBehavor(String biz, String per, String action, String perStatus) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("WalletFrame");
        behavor.setSeedID("guideWithDialog");
        behavor.setParam1(biz == null ? "" : biz);
        behavor.setParam2(per != null ? per : "");
        behavor.setParam3(action);
        behavor.addExtParam("perStatus", perStatus);
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("PermissionGuideBehavorLog", "showBehavor, biz=" + biz + ",per=" + per + ",ac=" + action + ",sta=" + perStatus + ",isMain=" + LoggerFactory.getProcessInfo().isMainProcess());
    }

    /**
     * Uses the same fields as sendBehavor, but with seed "guideWithoutDialog", a fixed action
     * "click" and perStatus "0", so clicks made without the dialog are counted apart.
     */
    public static void recordClickWithoutDialog(String biz, String per) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("WalletFrame");
        behavor.setSeedID("guideWithoutDialog");
        behavor.setParam1(biz == null ? "" : biz);
        behavor.setParam2(per != null ? per : "");
        behavor.setParam3("click");
        behavor.addExtParam("perStatus", "0");
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("PermissionGuideBehavorLog", "clickBehavorWithoutDialog,biz=" + biz + ",per=" + per + ",isMain=" + LoggerFactory.getProcessInfo().isMainProcess());
    }
}
