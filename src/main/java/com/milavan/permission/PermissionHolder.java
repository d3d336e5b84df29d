/*
 * In-memory registry of permission triggers, grouped first by trigger type and then by a composite
 * "key_scene" string. addCollection indexes each trigger under its own key and any extra keys, and
 * getTrigger strips a query string from the lookup key before matching. A later trigger with the
 * same type and composite key replaces the earlier one.
 */
package com.milavan.permission;

import android.text.TextUtils;

import com.milavan.permission.bean.PermissionCollection;
import com.milavan.permission.bean.PermissionTrigger;

import java.util.HashMap;
import java.util.Map;

public class PermissionHolder {
	public static final String TYPE_ACTION = "action";
	public static final String TYPE_LIFECYCLE = "lifecycle";
	public static final String TYPE_ROUTER = "router";
	
	public static final String TYPE_SCENCE_BEFORE = "before";
	public static final String TYPE_SCENCE_NORMAL = "normal";
	public static final String TYPE_SCENCE_AFTER = "after";
	public static final String TYPE_SCENCE_ACTIVITY_RESUME = "activity_resume";
	public static final String TYPE_SCENCE_ACTIVITY_CREATE = "activity_create";
	public static final String TYPE_SCENCE_ACTIVITY_DESTORY = "activity_destory";
	
	private static PermissionHolder _instance = new PermissionHolder();
	
	/**
	 * Outer key is the trigger type; inner key is makeKey's "key_scene" string.
	 */
	private Map<String, Map<String, PermissionTrigger>> _triggers = new HashMap<String, Map<String,PermissionTrigger>>();
	
	private PermissionHolder() {
		
	}
	
	public static PermissionHolder getInstance() {
		return _instance;
	}
	
	public void addCollection(PermissionCollection c) {
		if(c == null || c.getPermissions() == null) {
			return;
		}
	
		for(PermissionTrigger tri : c.getPermissions()) {
			String type = tri.getType();
			// Triggers without a type cannot be found by getTrigger, so they are skipped.
			if(TextUtils.isEmpty(type)) {
				continue;
			}
			
			Map<String,PermissionTrigger> m = _triggers.get(type);
			if(m == null) {
				m = new HashMap<String, PermissionTrigger>();
				_triggers.put(type, m);
			}
			
			m.put(makeKey(tri), tri);
			// 支持复用的key
			if(tri.getKeys() != null) {
				for(String key : tri.getKeys()) {
					// Each extra key reuses the trigger's own scene.
					m.put(makeKey(key, tri.getScence()), tri);
				}
			}
			
		}
	}
	
	public PermissionTrigger getTrigger(String type, String key, String scence) {
		// Route-style keys lose their query part, e.g. "page/detail?id=5": indexOf('?') is 11, so
		// the lookup uses "page/detail".
		key = trimKey(key);
		Map<String,PermissionTrigger> m = _triggers.get(type);
		if(m == null) {
			return null;
		}
		
		return m.get(makeKey(key,scence));
	}
	
	
	private String trimKey(String k) {
		if(TextUtils.isEmpty(k)) {
			return k;
		}
		
		int end = k.indexOf('?');
		// end > 0 means a key that starts with '?' is kept whole.
		if(end > 0) {
			return k.substring(0, end);
		}
		
		return k;
	}
	
	private String makeKey(PermissionTrigger tri) {
		return makeKey(tri.getKey(), tri.getScence());
	}
	
	private String makeKey(String key, String scence) {
		// e.g. key "share" and scene "before" give "share_before"; an empty or null scene gives
		// "share_".
		return key  + "_" + (TextUtils.isEmpty(scence) ? "" : scence);
	}
}
