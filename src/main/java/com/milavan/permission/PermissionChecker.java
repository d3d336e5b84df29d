/*
 * Decides from configured triggers whether an action, route or activity lifecycle step needs
 * runtime permissions before it goes on. Each action, router and activity method looks up a
 * trigger in PermissionHolder by type, key and scene and hands it to handleTrigger; when no
 * trigger matches, the callback gets true at once. doCheckAndRequest lets the static PreHandler
 * intercept storage-related triggers and reports success if all permissions are held. Otherwise it
 * launches CNPermissionActivity with a wrapped callback that swallows denials for blocking
 * triggers. The static switch from setOpen makes hasPermissions report true when turned off.
 */
package com.milavan.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.permission.bean.PermissionCollection;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.permission.bean.PreHandler;

public class PermissionChecker {
    /**
     * 权限相关请求码
     */
    public static final int REQUEST_CODE_PERMISSIONS = 100;
    
    public static final int REQUEST_CODE_WRITE_SETTINGS = 99;
    
    /**
     * When false, hasPermissions returns true for any input, so no trigger ever reaches
     * CNPermissionActivity.
     */
    private static boolean _switch = true;
    
    /**
     * 判断权限相关逻辑是否开启
     */
    public static boolean isOpen() {
    	return _switch;
    }
    
    public static void setOpen(boolean open) {
    	_switch = open;
    }
    
    public static void checkPermissions(Activity ctx) {
    	String[] permisssions = new String[] {
    			Manifest.permission.GET_ACCOUNTS,
    			Manifest.permission.CAMERA,
    			Manifest.permission.WRITE_EXTERNAL_STORAGE,
    			Manifest.permission.READ_EXTERNAL_STORAGE,
    			Manifest.permission.ACCESS_FINE_LOCATION,
    			Manifest.permission.ACCESS_COARSE_LOCATION,
    			Manifest.permission.READ_CONTACTS,
    			Manifest.permission.RECORD_AUDIO,
    			Manifest.permission.READ_PHONE_STATE,
    			Manifest.permission.READ_CALL_LOG
    	};
    	
    	// Requests all ten together if any one is missing; the answer arrives in ctx's
    	// onRequestPermissionsResult with request code 100.
    	if(!hasPermissions(ctx, permisssions)) {
    		requestPermissions(ctx, REQUEST_CODE_PERMISSIONS, permisssions);
    	}
    }
    
    public static void addAutoPCheck(String data) {
    	if(TextUtils.isEmpty(data)) {
    		return;
    	}
    	
    		try {
				// Parse or merge failures are dropped silently, leaving previously registered
				// triggers in place.
				PermissionCollection c = JSON.parseObject(data, PermissionCollection.class);
				PermissionHolder.getInstance().addCollection(c);
			} catch (Exception e) {
			}

    }

    /**
     * 动作触发的权限检测
     */
    public static void actionBefore(Context ctx, String key, IPermissionCheck callback) {
    	PermissionTrigger trigger = PermissionHolder.getInstance().getTrigger(PermissionHolder.TYPE_ACTION, key, PermissionHolder.TYPE_SCENCE_BEFORE);
    	handleTrigger(ctx, trigger, callback);
    }
    
    public static void actionCheck(Context ctx, String key, IPermissionCheck callback) {
    	// Same as actionNormal: checks the normal scene.
    	actionNormal(ctx, key, callback);
    }
    
    public static void actionNormal(Context ctx, String key, IPermissionCheck callback) {
    	PermissionTrigger trigger = PermissionHolder.getInstance().getTrigger(PermissionHolder.TYPE_ACTION, key, PermissionHolder.TYPE_SCENCE_NORMAL);
    	handleTrigger(ctx, trigger, callback);
    }
    
    public static void actionAfter(Context ctx, String key, IPermissionCheck callback) {
    	PermissionTrigger trigger = PermissionHolder.getInstance().getTrigger(PermissionHolder.TYPE_ACTION, key, PermissionHolder.TYPE_SCENCE_AFTER);
    	handleTrigger(ctx, trigger, callback);
    }
    
    /**
     * router触发的权限检测
     */
    public static void routerBefore(Context ctx, String key, IPermissionCheck callback) {
    	PermissionTrigger trigger = PermissionHolder.getInstance().getTrigger(PermissionHolder.TYPE_ROUTER, key, PermissionHolder.TYPE_SCENCE_BEFORE);
    	handleTrigger(ctx, trigger, callback);
    }
    
    
    private static void handleTrigger(Context ctx, PermissionTrigger tri, IPermissionCheck callback) {
    	
    		// Exceptions from doCheckAndRequest or from the callback itself are swallowed, so the
    		// caller sees nothing and the callback may never be called.
    		try {
    			if(tri != null) {
    				doCheckAndRequest(ctx, tri, callback);
    			} else {
    				if(callback != null) {
    					callback.onCheckResult(true, tri);
    				}
    			}
    		} catch (Exception e) {
    		}

    }
    
    public static void routerNormal(Context ctx, String key, IPermissionCheck callback) {
    	PermissionTrigger trigger = PermissionHolder.getInstance().getTrigger(PermissionHolder.TYPE_ROUTER, key, PermissionHolder.TYPE_SCENCE_NORMAL);
    	handleTrigger(ctx, trigger, callback);
    }
    
    public static void routerAfter(Context ctx, String key, IPermissionCheck callback) {
    	PermissionTrigger trigger = PermissionHolder.getInstance().getTrigger(PermissionHolder.TYPE_ROUTER, key, PermissionHolder.TYPE_SCENCE_AFTER);
    	handleTrigger(ctx, trigger, callback);
    }
    
    public static void activityResume(Activity ctx, IPermissionCheck callback) {
    	handleActivityLifeCycle(ctx, PermissionHolder.TYPE_SCENCE_ACTIVITY_RESUME, callback);
    }
    
    public static void activityCreate(Activity ctx, IPermissionCheck callback) {
    	handleActivityLifeCycle(ctx, PermissionHolder.TYPE_SCENCE_ACTIVITY_CREATE, callback);
    }
    
    public static void activityDestory(Activity ctx, IPermissionCheck callback) {
    	handleActivityLifeCycle(ctx, PermissionHolder.TYPE_SCENCE_ACTIVITY_DESTORY, callback);
    }
    
    public static void handleActivityLifeCycle(Activity ctx, String scence, IPermissionCheck callback) {
    	if(ctx == null) {
    		return;
    	}
    	// Lifecycle triggers are keyed by the activity's fully qualified class name, e.g.
    	// "com.example.MainActivity" with scene "activity_resume" looks up
    	// "com.example.MainActivity_activity_resume".
    	PermissionTrigger trigger = PermissionHolder.getInstance().getTrigger(PermissionHolder.TYPE_LIFECYCLE, ctx.getClass().getName(), scence);
    	handleTrigger(ctx, trigger, callback);
    }

    private static boolean hasExManage(String[] ps) {
    	 if(ps == null) {
    		 return false;
    	 }
    	 
    	 for(String p : ps) {
    		 if(p==null) {
    			 continue;
    		 }
    		 
    		 // Substring match, so both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE count;
    		 // null entries are skipped.
    		 if(p.contains("EXTERNAL_STORAGE")) {
    			 return true;
    		 }
    	 }
    	 
    	 return false;
    	
    }
    
    /**
     * 具体权限的检测与请求逻辑
     */
    public static void doCheckAndRequest(Context ctx, final PermissionTrigger tri, final IPermissionCheck callback) {
    	// With no context nothing can be checked or requested, so the step is allowed.
    	if(ctx == null) {
    		if(callback != null) {
    			callback.onCheckResult(true, tri);
    		}
    		return;
    	}
    	
    	String[] perms = tri.getPerms();

    	// 涉及存储权限时，先交给 PreHandler 处理，已处理则不再继续
    	if(hasExManage(perms) && handler != null) {
    		// True means the handler has taken over: neither the callback nor a permission request
    		// happens here.
    		if(handler.handle(ctx, tri)) {
    			return;
    		}
    	}

    	if(hasPermissions(ctx, perms)) {
    		if(callback != null) {
    			callback.onCheckResult(true, tri);
    		}
    	} else {
    		// The wrapper passes tri on, replacing the null trigger that CNPermissionActivity
    		// reports.
    		CNPermissionActivity.doCheck(ctx, perms, tri, new IPermissionCheck(){

				@Override
				public void onCheckResult(boolean isGranted, PermissionTrigger trigger) {
					// For a blocking trigger a denial never reaches the caller, so whatever the
					// caller would run on the result does not run.
					if(tri != null && tri.isBlock() && !isGranted) {
						// do nothing, just block me.
					} else {
						if(callback != null) {
							callback.onCheckResult(isGranted, tri);
						}
					}
				}
    			
    		});
    	}
    
    }

    /**
     * Check that all given permissions have been granted by verifying that every permission status
     * is {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean hasPermissions(Context ctx, String... perms) {
        // Android-M permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isOpen()) {
        	// Only reached on Android M and above with the switch on; below M, or with the switch
        	// off, the method returns true without looking at perms.
        	if(ctx == null) {
        		return true;
        	}
        	
            // An empty array passes the loop and yields true.
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    public static void requestPermissions(Activity ctx, int requestCode, String... perms) {
        // The outcome arrives in ctx's onRequestPermissionsResult with the given request code.
        ActivityCompat.requestPermissions(ctx, perms, requestCode);
    }
    
    
    /**
     * Optional hook set from outside; while null, storage-related triggers take the normal check
     * path.
     */
    public static PreHandler handler;

}
