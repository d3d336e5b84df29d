/*
 * Extends the login SDK's user-info screen with employee work statuses, account shortcuts and a
 * permission-checked avatar picker. onCreate first lets the parent build the screen, then fills in
 * the account id and button actions, starts the employee query and replaces the avatar button's
 * listener. The asynchronous query fills statusMap, and getView reads that map to label each
 * company row. A tap on the avatar button stores a fresh AvatarParam in a field, so
 * onActivityResult can upload the photo or picked image with the same settings.
 */
package com.milavan.bgx.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.net.ITopService;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;
import com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment;
import com.milavan.cnloginsdk.utils.AvatarParam;
import com.milavan.cnloginsdk.utils.AvatarUploadUtil;
import com.milavan.loginsdk.R;
import com.milavan.permission.PermissionChecker;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BgxUserInfoActivity extends UserInfoActivity {

    /**
     * Obtained in hookEvents and handed to each AvatarParam so the bottom menu can be shown with
     * it.
     */
    private FragmentManager mFragmentManager;

    /**
     * Request codes compared against requestCode in onActivityResult to choose the camera or the
     * gallery upload path.
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int GALLERY_REQUEST_CODE = 101;
    /**
     * Sent as an empty message to the inherited mMsgHandler when a request with code 0 returns
     * RESULT_OK.
     */
    public static final int UPDATE_PAGE_VIEW_CODE = 1004;
    /**
     * Built anew on each avatar tap; it stays null until the first tap, and onActivityResult reads
     * it back.
     */
    private AvatarParam avatarParam;


    /**
     * Maps an employee id in decimal text to its work status label; the query callback writes it
     * and getView reads it.
     */
    Map<String, String> statusMap = new HashMap<>();
    /**
     * Looked up from ServiceContainer when the activity object is constructed, before onCreate
     * runs.
     */
    ITopService service = ServiceContainer.getInstance().getService(ITopService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent must run first because the steps below look up views and the avatar button
        // that only exist once its layout is set.
        super.onCreate(savedInstanceState);
        initView();
        featchWorkStatus();
        hookEvents();
    }

    private void initView() {
        TextView uid = findViewById(R.id.cnloginsdk_uid);
        Long cnAccountId = CNLoginManager.getCnAccountId();
        // The id is shown only when the view exists and the id is positive; otherwise the layout's
        // own text stays.
        if (uid != null && cnAccountId != null && cnAccountId > 0) {
            uid.setText(cnAccountId + "");
        }
        findViewById(R.id.cn_btn_gosafecenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNLoginManager.navByScene(BgxUserInfoActivity.this, "AccountList");

            }
        });
        // Opens the account deletion page in the SDK web view under the given title.
        findViewById(R.id.cn_btn_gocancel).setOnClickListener(view -> WebViewActivity.openUrl(this, "https://account.example/delete/accountDelete.htm", "账号注销"));


    }

    private void featchWorkStatus() {
        // The request reads the session and account id as it is constructed here, so it reflects
        // the login state at onCreate.
        service.sendAsync(new AccountListRequest(), new Action<AccountListResponse>() {
            @Override
            public void onAction(AccountListResponse data) {
                // The reply's content is parsed as a JSON object whose employee_dto array holds
                // objects with employee_id and work_status_str; an empty or differently shaped
                // reply changes nothing.
                if (data != null && !TextUtils.isEmpty(data.content)) {
                    JSONObject jsonObject;
                    jsonObject = JSON.parseObject(data.content);
                    if (jsonObject != null && jsonObject.containsKey("employee_dto")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("employee_dto");
                        if (jsonArray == null) {
                            return;
                        }
                        // The map is cleared only once an array is present, so a reply without one
                        // keeps the earlier statuses.
                        statusMap.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            if (jsonobject != null) {
                                String employee_id = jsonobject.getString("employee_id");
                                String work_status_str = jsonobject.getString("work_status_str");
                                // Entries missing either value are skipped, and a repeated
                                // employee_id keeps the last status in array order.
                                if (!TextUtils.isEmpty(employee_id) && !TextUtils.isEmpty(work_status_str)) {
                                    statusMap.put(employee_id, work_status_str);
                                }
                            }
                        }
                        // runOnUiThread makes notifyData run on the main thread whatever thread
                        // delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyData();
                            }
                        });
                    }

                }
            }

            // Failures are ignored, leaving statusMap and the shown rows as they were.
            @Override
            public void onFail(String code, String message) {

            }
        });
    }


    /**
     * Adds the work status and department name to the row view for position; rows whose index is
     * past the company list, or whose employee id is null or not positive, are left untouched.
     */
    @Override
    public void getView(int position, View convertView,
                        ViewGroup parent) {
        List<CnCompanyInfo> companyInfoList = getCnCompanyInfo();
        if (companyInfoList != null && companyInfoList.size() > position) {
            Long employeeId = companyInfoList.get(position).getEmployeeId();
            if (employeeId != null && employeeId > 0) {
                TextView textView = convertView.findViewById(R.id.onwork);
                // Keys are decimal text, so employee id 42 looks up the entry "42".
                String s = statusMap.get(employeeId + "");
                // A row view without the status field returns here, so its department name is not
                // set either.
                if (textView == null) {
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    textView.setText(s);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                String departmentName = companyInfoList.get(position).getDepartmentName();
                if (!TextUtils.isEmpty(departmentName)) {
                    TextView textView1 = convertView.findViewById(R.id.cnloginsdk_companylist_name);
                    if (textView1 != null) {
                        textView1.setText(departmentName);
                    }
                }
            }
        }
    }


    private void hookEvents() {
        mFragmentManager = getSupportFragmentManager();
        // Replaces the inherited button's listener; each tap builds a new AvatarParam and keeps it
        // in the field for onActivityResult.
        mAvatatBtn.setOnClickListener(view -> {
            avatarParam = new AvatarParam();
            // The same tag is used as the fragment tag when the bottom menu is shown.
            avatarParam.setTag("CnLoginSDK.UserInfoActivity");
            avatarParam.setActivity(this);
            avatarParam.setmMsgHandler(mMsgHandler);
            avatarParam.setResources(getResources());
            avatarParam.setmFragmentManager(mFragmentManager);
            setAvatar(avatarParam);

        });
    }


    /**
     * Shows a bottom menu with a take-photo entry and a choose-from-album entry, both bound to the
     * same AvatarParam and menu fragment.
     */
    public void setAvatar(AvatarParam avatarParam) {
        Resources resources = avatarParam.getResources();
        final String take_photo = resources.getString(com.milavan.cnloginsdk.R.string.cnloginsdk_take_photograph);
        final String choose_photo = resources.getString(com.milavan.cnloginsdk.R.string.cnloginsdk_choose_from_album);

        UpdateAvatarBottomMenuFragment mUpdateAvatarBottomMenuFragment = new UpdateAvatarBottomMenuFragment();
        mUpdateAvatarBottomMenuFragment.setAvatarParam(avatarParam);
        List<MenuItem> mMenuItems = new ArrayList<>();
        MenuItem takePhotoMuenItem = new MenuItem();
        takePhotoMuenItem.setText(take_photo);
        takePhotoMuenItem.setMenuItemOnClickListener(new MenuItemOnClickListener(mUpdateAvatarBottomMenuFragment, takePhotoMuenItem) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                // The photo is taken only when the check for the take_photo_avatar scene reports
                // permission; otherwise the tap does nothing.
                PermissionChecker.actionNormal(BgxUserInfoActivity.this, "take_photo_avatar", (hasPermission, trigger) -> {
                    if (hasPermission) {
                        AvatarUploadUtil.takePhoto(avatarParam);
                    }
                });
            }
        });
        MenuItem choosePhotoMuenItem = new MenuItem();
        choosePhotoMuenItem.setText(choose_photo);
        choosePhotoMuenItem.setMenuItemOnClickListener(new MenuItemOnClickListener(mUpdateAvatarBottomMenuFragment, choosePhotoMuenItem) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                // Likewise the album opens only when the choose_photo_avatar scene check reports
                // permission.
                PermissionChecker.actionNormal(BgxUserInfoActivity.this, "choose_photo_avatar", (hasPermission, trigger) -> {
                    if (hasPermission) {
                        AvatarUploadUtil.choosePhoto(avatarParam);
                    }
                });
            }
        });


        mMenuItems.add(takePhotoMuenItem);
        mMenuItems.add(choosePhotoMuenItem);
        mUpdateAvatarBottomMenuFragment.setMenuItems(mMenuItems);

        mUpdateAvatarBottomMenuFragment.show(avatarParam.getmFragmentManager(), avatarParam.getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so nothing is uploaded and no message is sent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // avatarParam is set only when the avatar button is tapped and is not kept
                    // across recreation, so a missing one uploads nothing.
                    if (avatarParam != null && avatarParam.getMTempPhotoPath() != null) {
                        AvatarUploadUtil.uploadFile(avatarParam);
                    }
                    break;
                case GALLERY_REQUEST_CODE:
                    // The picked image's Uri comes from the returned intent; a null Uri skips the
                    // upload.
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        AvatarUploadUtil.uploadFile(originalUri, avatarParam);
                    }
                    break;
                // Request code 0 with RESULT_OK only posts UPDATE_PAGE_VIEW_CODE to the inherited
                // handler.
                case 0:
                    mMsgHandler.sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
                    break;
                default:
                    break;
            }
        }
    }


}
