/*
 * Lets a hybrid page under the "bgx" domain pick a phone contact. choosePhoneContact requests
 * READ_CONTACTS, then opens the system picker over phone numbers with request code 1.
 * onActivityResult reads the picked row through getContactData and returns its name and phone, or
 * sends failure "-1". The content query uses the context held by the BgxConfigService found in
 * ServiceContainer, not the activity.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONObject;
import com.milavan.base.service.BgxConfigService;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

/**
 * 功能：通讯录
 */
@HeDomain(name = "bgx")
public class BgxHxContact extends CustomApi {
    /**
     * 选择联系人
     */
    @HeMethod
    public void choosePhoneContact(final IHybridContext hybridContext) {
        String[] perms = new String[]{Manifest.permission.READ_CONTACTS};
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(perms);
        permissionTrigger.setFailTip("获取权限失败，请去设置联系人权限！");
        permissionTrigger.setDesc("包裹侠需要访问您的通讯录，用以获取收寄件人电话号码");
        // If the permission is refused, the page gets failure "-1" at once.
        PermissionChecker.doCheckAndRequest(hybridContext.getContext(), permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isSuccess, PermissionTrigger permission) {
                if (isSuccess) {
                    // Picking from the phone-number table makes the returned URI point at one
                    // number row rather than at a whole contact.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(hybridContext, 1, intent, null);
                } else {
                    _failure(hybridContext, "-1", "get contact permission failed");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data, IHybridContext context) {
        super.onActivityResult(reqCode, resultCode, data, context);
        if (reqCode == 1 && resultCode == Activity.RESULT_OK) {
            String[] contactData = getContactData(data);
            // getContactData returns a two-element array whenever the query ran, even when both
            // entries are null. This check therefore only separates a failed lookup from one that
            // ran.
            if (contactData != null && contactData.length == 2) {
                JSONObject params = new JSONObject();
                params.put("name", contactData[0]);
                params.put("phone", contactData[1]);
                _success(context,params);
            } else {
                _failure(context, "-1", "get contact data failed");
            }
        }
    }

    /**
     * Returns {name, number} for the picked URI. It returns null when the intent or its data URI
     * is null, when the config service or its context is missing, or when the query throws.
     */
    private String[] getContactData(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            if (intent.getData() != null) {
                BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
                if (bgxConfigService != null && bgxConfigService.context != null) {
                    // The projection order fixes the column indexes: 0 is the number and 1 is the
                    // display name.
                    Cursor cursor = bgxConfigService.context.getContentResolver().query(intent.getData(),
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                            null, null, null);
                    String mobile = null;
                    String username = null;
                    // Each row overwrites the previous values, so the last row wins; an empty
                    // cursor leaves both values null.
                    while (cursor != null && cursor.moveToNext()) {
                        username = cursor.getString(1);
                        mobile = cursor.getString(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    return new String[]{username, mobile};
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
