/*
 * Runs one runtime permission request inside a short-lived activity and reports the outcome to a
 * callback. doCheck stores the callback in a static map under a timestamp key and passes the key,
 * the permissions, an optional rationale text and an optional failure tip as extras. onCreate
 * looks up the callback and reports success at once if the permissions are already held or the
 * device is below Android M. Otherwise it asks the system, first showing the rationale dialog if
 * there is one. onRequestPermissionsResult reports the outcome, may toast the tip, and finishes;
 * onDestroy removes the map entry.
 */
package com.milavan.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.permission.R;
import com.milavan.ui.CustomDialog;

import java.util.HashMap;

public class CNPermissionActivity extends Activity {

	public static final int REQUEST_CODE_PERMISSIONS = 1800;
	
	/**
	 * Static because an Intent can carry only the string key, not the callback object; each entry
	 * stays referenced until onDestroy of the activity that read it.
	 */
	private static HashMap<String, IPermissionCheck> callbackContainer = new HashMap<String, IPermissionCheck>();
	private static String KEY_TIP = "key_fail_tip";
	private static String KEY_DESC = "key_desc";
	private static String KEY_CALLBACK = "key_callback";
	private static String KEY_PERMISSIONS = "key_permissions";
	private IPermissionCheck _callback;
	private String mKeyOfCallBack;
	
	public static void doCheck(Context ctx, String[] permissions, PermissionTrigger trigger, IPermissionCheck callback) {
		Intent intent = new Intent(ctx, CNPermissionActivity.class);
		String tip = trigger.getFailTip();
		String desc = trigger.getDesc();
		if(!TextUtils.isEmpty(tip)) {
			intent.putExtra(KEY_TIP, tip);
		}
		
		if(!TextUtils.isEmpty(desc)) {
			intent.putExtra(KEY_DESC, desc);
		}

		// Starting an activity from a non-Activity context, such as the application context,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if(!(ctx instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		intent.putExtra(KEY_PERMISSIONS, permissions);
		// The key links this launch to its callback: onCreate reads it back from the extras and
		// onDestroy removes the map entry under it.
		String key = "callback_" + System.currentTimeMillis();
		intent.putExtra(KEY_CALLBACK, key);
		callbackContainer.put(key, callback);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cnpermission);
		
		Intent intent = getIntent();
		if(intent == null) {
			finish();
			return;
		}
		
		try {
			perms = intent.getStringArrayExtra(KEY_PERMISSIONS);
			// With no permissions to ask for, the activity closes without calling the callback at
			// all.
			if(perms == null || perms.length == 0) {
				finish();
				return;
			}
			
			mKeyOfCallBack = intent.getStringExtra(KEY_CALLBACK);
			// Can be null if no entry exists for the key; finishWithResult then skips the callback
			// but still finishes.
			_callback = callbackContainer.get(mKeyOfCallBack);
			
			boolean hasP = PermissionChecker.hasPermissions(this, perms);
			if(hasP) {
				finishWithResult(true);
			} else {
				String desc = intent.getStringExtra(KEY_DESC);
				// Below Android M permissions are granted at install time, so success is reported
				// without asking.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 动态申请权限
					if(TextUtils.isEmpty(desc)) {
						requestPermissions(perms, REQUEST_CODE_PERMISSIONS);
					} else {
						// Not cancelable, so the only way on is the button, which starts the
						// system request; the request is deferred until then.
						new CustomDialog.Builder(this)
								.setMessage(desc)
								.setCancelable(false)
								.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										CNPermissionActivity.this.requestPermissions(perms, REQUEST_CODE_PERMISSIONS);
									}
								})
								.create().show();
					}
				} else {
					finishWithResult(true);
				}
			}
		} catch (Exception e) {
			// Exceptions are only printed; the activity is neither finished nor is the callback
			// called on this path.
			e.printStackTrace();
		}

    }
	
	 @Override
	 public void onRequestPermissionsResult(int requestCode,
	            String[] permissions, int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        boolean allGranted = grantResults != null && grantResults.length > 0;

	        // Any negative grant result (PERMISSION_DENIED is -1) fails the whole request; an
	        // empty or null array counts as not granted.
	        for (int i = 0 ; grantResults != null && i < grantResults.length; i++) {

	            if (grantResults[i] < 0) {
	                allGranted = false;
	            }
	        }
	        
	        finishWithResult(allGranted);
	    }

	/**
	 * Reports with a null trigger; the wrapper built in PermissionChecker.doCheckAndRequest
	 * forwards its own trigger instead.
	 */
	private void finishWithResult(boolean allGranted) {
		if(_callback != null) {
			_callback.onCheckResult(allGranted, null);
		}
		
		Intent intent = getIntent();
		
		// The tip is shown only on denial and only if doCheck stored a non-empty one.
		if(!allGranted && intent != null && intent.getExtras() != null && intent.getExtras().containsKey(KEY_TIP)) {
			String tip = intent.getExtras().getString(KEY_TIP);
			if(!TextUtils.isEmpty(tip)) {
				Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			}
		}

		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static map's reference to the callback; a null key is a no-op for
		// HashMap.remove.
		callbackContainer.remove(mKeyOfCallBack);
	}
	
	/**
	 * Held as a field so the dialog's click listener can reuse the array read in onCreate.
	 */
	private String[] perms = null;
}
