/*
 * Pins, refreshes and removes home-screen shortcuts described by a ShortCutService.SCInfo. On
 * Android 8.0 and above it works through ShortcutManager, and on older versions it sends launcher
 * install and uninstall broadcasts. Both createShortcut and removeShortcut first get the launch
 * intent from buildShortcutIntent. That method either returns the caller's own intent or builds a
 * VIEW intent for a launcher activity, carrying a scheme URL made from the appId and extra
 * parameters. The shared state is the static reservedKeys set and the static
 * ShortCutService.sAddFlags switch.
 */
package com.alipay.mobile.shortcut;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.service.ShortCutService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShortcutUtils {

	/**
	 * 构造Intent时，这些key不作为URL参数拼接
	 */
	private static final Set<String> reservedKeys = new HashSet<>(Arrays.asList("FORCE_SCHEME_ACTIVITY", "FORCE_SCHEME_PREFIX"));
	
	/**
     * 添加快捷方式
     * @param context
     * @param info
     * @return 是否已添加（请求用户确认时返回false）
     */
	public static boolean createShortcut(Context context, ShortCutService.SCInfo info) {
    	// The intent is built before the version check because both paths need it; on 8.0+ it is
    	// only used when no ready-made ShortcutInfo is supplied.
    	Intent shortcutIntent = buildShortcutIntent(info);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//Android 8.0以上使用ShortcutManager创建快捷方式
			ShortcutManager shortcutManager = LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(ShortcutManager.class);
			ShortcutInfo shortcutInfo;
			// A caller-supplied ShortcutInfo takes priority, so info.label, the icon fields and
			// the intent built above are ignored in that case.
			if (info.shortcutInfo != null) {
				shortcutInfo = info.shortcutInfo;
			} else {
				// A bitmap takes priority over the resource id; the resource is resolved against
				// the passed-in context, not the application context.
				Icon icon = info.iconBitmap != null ? Icon.createWithBitmap(info.iconBitmap) : Icon.createWithResource(context, info.iconResId);
				shortcutInfo = new ShortcutInfo.Builder(LauncherApplicationAgent.getInstance().getApplicationContext(), info.id)
					.setIntent(shortcutIntent)
					.setIcon(icon)
					.setShortLabel(info.label)
					.setLongLabel(info.label)
					.build();
			}

			// When the shortcut is not there yet, pinning needs user confirmation, so this branch
			// returns false. Success arrives later as the ShortCutCreated broadcast to this
			// package, carrying shortcutUniqueId.
			if (!ShortcutSuperUtils.isShortcutExist(LauncherApplicationAgent.getInstance().getApplicationContext(), info)) {
				// API说明：If the app's default launcher supports shortcut pinning, this invocation will trigger a system dialog to ask user to confirm the operation.
				Intent resultIntent = new Intent();
				resultIntent.setPackage(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName());
				resultIntent.setAction("com.alipay.android.phone.ShortCutCreated");
				resultIntent.putExtra("shortcutUniqueId", info.id);
				// Request code 0 means every call matches the same PendingIntent. The extras of an
				// existing one are replaced with the current ones.
				PendingIntent successCallback = PendingIntent.getBroadcast(LauncherApplicationAgent.getInstance().getApplicationContext(), /* request code */ 0
						, resultIntent, /* flags */ PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				shortcutManager.requestPinShortcut(shortcutInfo, successCallback.getIntentSender());
				return false;
			} else {
				//已经添加到桌面
				List<ShortcutInfo> pinnedShortcutInfoList = shortcutManager.getPinnedShortcuts();
				// A matching pinned id is re-enabled here because removeShortcut disables pinned
				// shortcuts instead of deleting them.
				if (pinnedShortcutInfoList != null && !pinnedShortcutInfoList.isEmpty()) {
					for (ShortcutInfo pinnedShortcutInfo : pinnedShortcutInfoList) {
						if (TextUtils.equals(info.id, pinnedShortcutInfo.getId())) {
							List<String> shortcutIdList = new ArrayList<>();
							shortcutIdList.add(info.id);
							shortcutManager.enableShortcuts(shortcutIdList);
						}
					}
				}

				//仍然尝试更新一下快捷方式信息
				List<ShortcutInfo> fixList = new ArrayList<>();
				fixList.add(shortcutInfo);
				// Runs whether or not a pinned match was found, pushing the current label, icon
				// and intent to the existing shortcut.
				shortcutManager.updateShortcuts(fixList);
			}
		} else {
			// Below 8.0 the request is fire-and-forget, so this path also ends by returning true
			// without any confirmation.
			Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 是否发送重复快捷方式
			addShortcutIntent.putExtra("duplicate", false);
			// 快捷方式的标题
			addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", info.label);
			// 快捷方式的图标
			if (info.iconBitmap != null) {
				addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON", info.iconBitmap);
			} else {
				// ICON_RESOURCE is given an Intent.ShortcutIconResource built from the resource id.
				addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, info.iconResId));
			}
			// 快捷方式的动作
			addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
			LauncherApplicationAgent.getInstance().getApplicationContext().sendBroadcast(addShortcutIntent);
		}
        // Reached on the legacy path and on the already-exists path; only a new pin request
        // returns false.
        return true;
    }
    
    /**
     * 删除快捷方式
     * @param info
     */
    public static void removeShortcut(ShortCutService.SCInfo info) {
		Intent shortcutIntent = buildShortcutIntent(info);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//Android 8.0以上禁用已固定到桌面的快捷方式
			ShortcutManager shortcutManager = LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(ShortcutManager.class);
			// Only shortcuts pinned with the same id are disabled; the intent built above is not
			// used on this path.
			List<ShortcutInfo> pinnedShortcutInfoList = shortcutManager.getPinnedShortcuts();
			if (pinnedShortcutInfoList != null && !pinnedShortcutInfoList.isEmpty()) {
				for (ShortcutInfo pinnedShortcutInfo : pinnedShortcutInfoList) {
					if (TextUtils.equals(info.id, pinnedShortcutInfo.getId())) {
						List<String> shortcutIdList = new ArrayList<>();
						shortcutIdList.add(info.id);
						shortcutManager.disableShortcuts(shortcutIdList);
					}
				}
			}
		} else {
			// Built with the same label and the same buildShortcutIntent result as the install
			// broadcast, so both describe the same shortcut.
			Intent delShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
			delShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", info.label);
			delShortcutIntent.putExtra("duplicate", false);
			delShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
			LauncherApplicationAgent.getInstance().getApplicationContext().sendBroadcast(delShortcutIntent);
		}
    }

	/**
	 * 创建Intent
	 * @param info
	 * @return
	 */
	public static Intent buildShortcutIntent(ShortCutService.SCInfo info){
		// With type 0 the caller's intent is returned unchanged, even if it is null, and params,
		// flags and directly are not applied.
		if (info.type == 0) {
			return info.intent;
		}
		Map<String, String> additionMap = new HashMap<>();
		if (info.params!=null) {
			// The caller's map is used directly rather than copied; the code below only reads it.
			additionMap = info.params;
		}

		//默认使用定制化的入口
		String pkg = LauncherApplicationAgent.getInstance().getPackageName();
		// FORCE_SCHEME_ACTIVITY overrides the target activity; a null or empty value falls back to
		// the launcher alias.
		String actClazz = additionMap.get("FORCE_SCHEME_ACTIVITY");
		if (TextUtils.isEmpty(actClazz)) {
			actClazz = "com.alipay.mobile.quinox.LauncherActivity.alias";
		}
		ComponentName component = new ComponentName(pkg, actClazz);
        Intent actionIntent = new Intent(Intent.ACTION_VIEW).setComponent(component);
        actionIntent.addCategory(Intent.CATEGORY_DEFAULT);
        //增加启动标记
        if(info.intentFlags != -1){
             actionIntent.addFlags(info.intentFlags);
        }else {
			if (ShortCutService.sAddFlags) {
				actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		}

		String scheme = additionMap.get("FORCE_SCHEME_PREFIX");
		if (TextUtils.isEmpty(scheme)) {
			scheme = "alipays://platformapi/startapp?appId=";
		}

		// The SchemeStartActivity target forces the alipaylite scheme, overriding even an explicit
		// FORCE_SCHEME_PREFIX.
		if (actClazz.equals(SchemeStartActivity.class.getName())) {
			//SchemeStartActivity入口使用alipaylite scheme
			scheme = "alipaylite://platformapi/startapp?appId=";
		}

		//默认拼接appId参数
		String url = scheme + info.appId;
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (String sKey : additionMap.keySet()) {
			// The two reserved keys only steer how the intent is built and are never appended to
			// the URL.
			if (!reservedKeys.contains(sKey)) {
				builder.appendQueryParameter(sKey, additionMap.get(sKey));
			}
		}
		Uri data = builder.build();
		actionIntent.setData(data);

		//增加直接启动标记
		if (info.directly) {
			actionIntent.putExtra("directly", true);
		}
		//增加定制化桌面图标点击标记
		actionIntent.putExtra("fromDesktop", true);
		return actionIntent;
	}
}
