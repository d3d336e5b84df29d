/*
 * Exposes a mini-app bridge action that lets a page pick one phone contact and get back its name
 * and number. contact first resolves the top activity and checks the contacts read permission. It
 * then registers a lifecycle point and launches the system picker. When the picker's result
 * arrives, the point queries the chosen row and feeds a ContactPickerCallback. That callback turns
 * the answer into a JSON response, or into an error when there is no account.
 */
package com.milavan.minisdk.extension;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.LifeCyclePoint;
import com.milavan.minisdk.MiniConfig;

public class ChoosePhoneContactBridgeExtension implements BridgeExtension {
    /**
     * MiniConfig holds the point weakly, so this keeps it until the picker answers.
     */
    private LifeCyclePoint contactLifeCyclePoint;

    public ChoosePhoneContactBridgeExtension() {
    }

    @ActionFilter
    @ThreadType(ExecutorType.NORMAL)
    public void contact(@BindingNode(App.class) App app, @BindingCallback final BridgeCallback callback) {
        // Single exit for every outcome: a null account (denied permission, cancelled pick, or
        // empty query) becomes UNKNOWN_ERROR, otherwise {name, phone} is sent.
        final ChoosePhoneContactBridgeExtension.ContactPickerCallback contactPickerCallback = new ChoosePhoneContactBridgeExtension.ContactPickerCallback() {
            public void onAccountReturned(ChoosePhoneContactBridgeExtension.ContactAccount account) {
                if(account == null) {
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                } else {
                    JSONObject result = new JSONObject();
                    result.put("name", account.getName());
                    result.put("phone", account.getPhoneNumber());
                    callback.sendJSONResponse(result);
                }
            }
        };
        final Activity activity = getActivity();
        if(activity == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(11, "页面不存在"));
        } else if(!checkPermission(activity, contactPickerCallback)) {
            // Each call replaces this field, so only the newest pending pick keeps a strong
            // reference here.
            contactLifeCyclePoint = new LifeCyclePoint() {
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // 1111 matches the request code passed to startActivityForResult below, so
                    // results from other activity requests are ignored.
                    if(requestCode != 1111) {
                        return;
                    }
                    ChoosePhoneContactBridgeExtension.ContactAccount account = null;
                    // A cancelled pick (e.g. RESULT_CANCELED) or a missing data URI skips the
                    // query and reports a null account.
                    if(resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                        Cursor cursor = activity.getContentResolver().query(data.getData(),
                                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                                null, null, null);
                        if(cursor != null) {
                            if(cursor.moveToFirst()) {
                                account = new ContactAccount();
                                // Column indexes follow the projection order: 0 is DISPLAY_NAME, 1
                                // is NUMBER.
                                account.setName(cursor.getString(0));
                                account.setPhoneNumber(cursor.getString(1));
                            }
                            // The cursor is closed only when query returned one, and only after
                            // the first row was read.
                            cursor.close();
                        }
                    }
                    contactPickerCallback.onAccountReturned(account);
                }
            };
            MiniConfig.getInstance().regitserLifeCyclePoint(contactLifeCyclePoint);
            // Picking from the phone-data URI yields a data row, so the returned URI can be
            // queried for both name and number directly.
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 1111);
        }
    }

    /**
     * Returns null when the environment service is absent, when it has no top-activity reference,
     * or when that weak reference has been cleared.
     */
    public static Activity getActivity() {
        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        if(service == null) {
            return null;
        } else {
            // getTopActivity is called twice, so the null check and the get can see different
            // references.
            return service.getTopActivity() != null ? service.getTopActivity().get() : null;
        }
    }

    /**
     * Returns true meaning "denied and already answered", not "granted". If the permission check
     * throws, access is assumed only below API 23, where runtime permissions do not apply.
     */
    private static boolean checkPermission(Activity activity, ChoosePhoneContactBridgeExtension.ContactPickerCallback cb) {
        boolean hasContactsPermission;
        try {
            hasContactsPermission = ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            hasContactsPermission = Build.VERSION.SDK_INT < 23;
        }

        if(!hasContactsPermission) {
            cb.onAccountReturned((ChoosePhoneContactBridgeExtension.ContactAccount) null);
            return true;
        } else {
            return false;
        }
    }

    public void onInitialized() {
    }

    public void onFinalized() {
    }

    public Permission permit() {
        return null;
    }

    /**
     * Called once per contact request, with either the picked account or null.
     */
    public interface ContactPickerCallback {
        void onAccountReturned(ChoosePhoneContactBridgeExtension.ContactAccount account);
    }

    /**
     * Plain holder for one picked contact; either field stays null if its cursor column is null.
     */
    public class ContactAccount {
        public String phoneNumber;

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String name;
    }


}
