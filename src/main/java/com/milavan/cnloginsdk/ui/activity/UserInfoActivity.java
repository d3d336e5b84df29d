/*
 * Shows the signed-in user's profile and company list, refreshes both from a full-info query, and
 * lets the user change the nick and the avatar. doCnFullInfo starts the query. Its callback copies
 * user and company data out of CNSessionManager into fields and posts codes to mMsgHandler, whose
 * handleMessage runs userInfoView and companyListView and opens or closes the progress dialog. The
 * refresh runs from initViews, from a real-name success broadcast, from onRestart after a nick
 * edit, and when the company detail screen returns RESULT_OK. Avatar changes go through
 * AvatarUploadUtil with the avatarParam field, which the permission and activity-result callbacks
 * reuse.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.ui.widget.CircleImageView;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.adapter.CompanyListAdapter;
import com.milavan.cnloginsdk.utils.AvatarParam;
import com.milavan.cnloginsdk.utils.AvatarUploadUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;
import com.milavan.cnloginsdk.utils.SimpleImageLoader;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class UserInfoActivity extends BaseActivity implements CustomItemView {

    /**
     * Used as the log tag and also handed to the avatar helper through avatarParam.
     */
    private static final String TAG = "CnLoginSDK.UserInfoActivity";

    /**
     * onRequestPermissionsResult and onActivityResult both match on these values, so any
     * permission request or picker launch for the avatar must use them.
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int GALLERY_REQUEST_CODE = 101;

    /**
     * Message codes for mMsgHandler. The handler is also passed in avatarParam, so the upload
     * helper can post to it.
     */
    public static final int UPDATE_USERINFO_VIEW_CODE = 1002;
    public static final int UPDATE_COMPANYLIST_VIEW_CODE = 1003;
    public static final int UPDATE_PAGE_VIEW_CODE = 1004;


    protected CircleImageView mUserAvatar;
    protected TextView mUserName;
    protected TextView mUserGender;
    protected TextView mUserNick;
    protected TextView mUserID;
    protected TextView mUserInfoTag;
    protected ListView mListView;
    protected CompanyListAdapter mListAdapter;
    /**
     * Copied from the user info in userInfoView. The nick click handler returns early while it is
     * false.
     */
    private boolean mCanModifyNick = false;
    protected RelativeLayout mModifyNickBtn;
    protected RelativeLayout mAvatatBtn;

    protected BaseActivity.MsgHandler mMsgHandler;

    private BroadcastReceiver broadcastReceiver;

    protected CnUserInfo mCnUserInfo;
    /**
     * One list instance for the whole activity. It is cleared and refilled in place and handed to
     * the adapter, and companyListView removes filtered entries from it, so list view positions
     * match indices here.
     */
    protected List<CnCompanyInfo> mCnCompanyLists = new ArrayList<CnCompanyInfo>();

    private FragmentManager mFragmentManager;
    private AvatarParam avatarParam;
    /**
     * Set when the nick editor is opened and cleared in onRestart after triggering one refresh.
     */
    protected boolean isCanModifyFlag = false;
    private AvatarUploadUtil avatarUploadUtil;
    public static final int DIALOG_SHOW_CODE = 1005;
    public static final int DIALOG_CLOSE_CODE = 1006;

    /**
     * Employee id at the last refresh, compared after each query to detect a switched user.
     */
    protected Long mEmployeeId = null;

    /**
     * Builds the broadcast receiver and the message handler before calling super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 监听登录相关的广播
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                CNLoginAction cnLoginAction = CNLoginAction.valueOf(action);
                // Only real-name success triggers a refresh. Every other login action is ignored
                // here.
                switch (cnLoginAction) {
                    case CN_NOTIFY_CORRECT_NAME_SUCCESS://实名认证成功
                        doCnFullInfo();
                        break;
                }
            }
        };
        // onDestroy removes this receiver again.
        CNLoginBroadcastHelper.registerLoginReceiver(this, broadcastReceiver);
        // Read once here so the handler can show the upload text without looking it up per
        // message.
        final String uploadLoading = getResources().getString(R.string.cnloginsdk_upload_avatar);

        mMsgHandler = new MsgHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Drops the message when the handler no longer has an activity, so no view code
                // runs for a gone screen.
                if (getActivity() == null) {
                    return;
                }

                switch (msg.what) {

                    case UPDATE_USERINFO_VIEW_CODE:
                        userInfoView();
                        break;

                    case UPDATE_COMPANYLIST_VIEW_CODE:
                        companyListView();
                        break;

                    // Re-runs the whole query rather than just redrawing from the current fields.
                    case UPDATE_PAGE_VIEW_CODE:
                        doCnFullInfo();
                        break;
                    case DIALOG_SHOW_CODE:
                        showProgress(uploadLoading);
                        break;
                    case DIALOG_CLOSE_CODE:
                        dismissProgressDialog();
                        break;
                }
            }
        };

        super.onCreate(savedInstanceState);
        mFragmentManager = this.getSupportFragmentManager();
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_userinfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes a repeated call a no-op.
        if (broadcastReceiver != null) {
            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    protected void initViews() {

        mUserAvatar = (CircleImageView) findViewById(R.id.cnloginsdk_userinfo_avatat);
        mUserName = (TextView) findViewById(R.id.cnloginsdk_userinfo_name);
        mUserGender = (TextView) findViewById(R.id.cnloginsdk_userinfo_gender);
        mUserNick = (TextView) findViewById(R.id.cnloginsdk_userinfo_nick);
        mUserID = (TextView) findViewById(R.id.cnloginsdk_userifno_ID);
        mListView = (ListView) findViewById(R.id.cnloginsdk_userinfo_companylist);
        mModifyNickBtn = (RelativeLayout) findViewById(R.id.cnloginsdk_userinfo_nick_container);
        mAvatatBtn = (RelativeLayout) findViewById(R.id.cnloginsdk_userinfo_avatat_container);
        mUserInfoTag = (TextView) findViewById(R.id.cnloginsdk_userinfo_tag);
        // Taken before the first query so its callback can tell whether the employee changed.
        mEmployeeId = CNSessionManager.getInstance().getCnEmployeeId();
        initDatas();

        initListeners();

        // 检查实名认证
        CNLoginManager.checkCorrectName(this);
    }

    @Override
    protected void initDatas() {
        doCnFullInfo();
    }

    /**
     * Shows a loading dialog, queries full info, and on success takes the user and company list
     * from the session singleton rather than from the result argument. On failure it only closes
     * the dialog and toasts the message.
     */
    private void doCnFullInfo() {
        showProgress(getResources().getString(R.string.cnloginsdk_loading));
        CNSDKConfig.queryFullInfo(this, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo result) {
                // Dialog and view updates are posted to mMsgHandler instead of touching views
                // directly in the callback.
                mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                mCnUserInfo = CNSessionManager.getInstance().getCnUserInfo();
                // If full info or the company list is null, the previous list is kept unchanged.
                if (CNSessionManager.getInstance().getCnFullInfo() != null) {
                     List<CnCompanyInfo> cnCompanyInfos = CNSessionManager.getInstance().getCompanyInfo();
                     if (cnCompanyInfos != null) {
                        mCnCompanyLists.clear();
                        mCnCompanyLists.addAll(cnCompanyInfos);
                    }
                }

                //发出消息通知ui更新
                mMsgHandler.sendEmptyMessage(UPDATE_USERINFO_VIEW_CODE);
                mMsgHandler.sendEmptyMessage(UPDATE_COMPANYLIST_VIEW_CODE);

                // 判断是否切换了用户
                Long employeeId = CNSessionManager.getInstance().getCnEmployeeId();
                // A switch is reported only when both ids are known. For example, 1001 before and
                // 1002 now broadcasts CN_NOTIFY_SWITCH_COMPANY, while 1001 and 1001 sends nothing.
                if (mEmployeeId != null && employeeId != null) {
                    if (mEmployeeId.longValue() != employeeId.longValue()) {
                        // 通知主页面更新数据
                        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_SWITCH_COMPANY.name());
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
                // Updated even when null, so the next refresh compares against the latest session
                // value.
                mEmployeeId = employeeId;
            }

            @Override
            public void onFailure(int code, String msg) {
                mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                ToastUtil.Show2UI(UserInfoActivity.this, msg);
            }
        });
    }

    /**
     * A plain return to this screen does not refresh. Only a return after opening the nick editor
     * does.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 重新获取用户信息
        if (isCanModifyFlag) {
            // isCanModifyFlag 判断是为保存昵称成功后重新设置用户信息
            initDatas();
            isCanModifyFlag = false;
        }
    }

    /**
     * Starts the avatar load before the null check, so the avatar updates even without user info.
     * Each field keeps its old text when its value is null.
     */
    private void userInfoView() {
        // 加载自己获取的URl图片
        getAvatar();
        if (null == mCnUserInfo) {
            return;
        }

        if (mCnUserInfo.getName() != null) {
            mUserName.setText(mCnUserInfo.getName());
        }


        // A gender of 2 shows the woman text, and any other non-null value shows the man text.
        if (mCnUserInfo.getGender() != null) {
            String gender = "";
            if (mCnUserInfo.getGender() != null && mCnUserInfo.getGender() == 2) {
                gender =  getResources().getString(R.string.cnloginsdk_woman);
            } else {
                gender = getResources().getString(R.string.cnloginsdk_man);
            }
            mUserGender.setText(gender);
        }

        if (mCnUserInfo.getLoginId() != null) {
            // The nick row displays the login id.
            mUserNick.setText(mCnUserInfo.getLoginId());
        }

        if (mCnUserInfo.getCertNo() != null) {
            mUserID.setText(mCnUserInfo.getCertNo());
        }

        // Only ever shows the more arrow. A later false value does not hide it again.
        if (mCnUserInfo.getCanModifyNick() != null) {
            mCanModifyNick = mCnUserInfo.getCanModifyNick();
            if (mCanModifyNick) {
                View nickMoreView = findViewById(R.id.cnloginsdk_userinfo_nick_more);
                nickMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the cached avatar URL at once, then asks the server for the current one. It redraws
     * and re-caches only when the returned file name differs from the cached file name.
     */
    private void getAvatar() {
        // 判断缓存中是否有头像URl ,如果有则加载它
        String avatarUrl = SharePreUtil.getAvatarUrl(UserInfoActivity.this);
        // Null means nothing is cached. An empty cached string is logged but not displayed.
        if (avatarUrl != null) {
            TBSdkLog.d(TAG,"\u4f7f\u7528\u5934\u50cf\u7f13\u5b58");
            if (!TextUtils.isEmpty(avatarUrl)) {
                SimpleImageLoader.getInstance(getApplicationContext()).displayImage(avatarUrl, mUserAvatar);
            }
        }
        // 进入到页面重新获取头像URl
        String cnSid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        MtopCNRequest.getAvatarUrl(getApplicationContext(), cnSid, appKey, new CNCommonCallBack<CnAvatarUrl>() {
            @Override
            public void onSuccess(CnAvatarUrl cnAvatarUrl) {
                if (null == cnAvatarUrl) {
                    return;
                }

                String avatarUrl = cnAvatarUrl.getAvatarUrl();
                TBSdkLog.d(TAG, "avatarUrl ==" + avatarUrl);
                TBSdkLog.d(TAG, "avatarFileName ==" + cnAvatarUrl.getAvatarFileName());
                String saveAvatarUrl = SharePreUtil.getAvatarUrl(getApplicationContext());
                String saveAvatarFileName = SharePreUtil.getAvatarFileName(getApplicationContext());
                TBSdkLog.d(TAG, "saveAvatarUrl ==" + saveAvatarUrl);
                TBSdkLog.d(TAG, "saveAvatarFileName ==" + saveAvatarFileName);
                // A matching file name means the cached image is current, so neither the view nor
                // the cache is touched.
                if (SharePreUtil.getAvatarFileName(getApplicationContext()).equals(cnAvatarUrl.getAvatarFileName())) {
                    return;
                }
                // 加载更新的avatarUrl图片
                TBSdkLog.d(TAG,"\u4f7f\u7528\u66f4\u65b0\u5934\u50cfurl");
                if (!TextUtils.isEmpty(avatarUrl)) {
                    SimpleImageLoader.getInstance(getApplicationContext()).displayImage(avatarUrl, mUserAvatar);
                }

                TBSdkLog.d(TAG,"\u4fdd\u5b58\u5934\u50cf\u7f13\u5b58\u4fe1\u606f");
                // The URL and the file name are saved together so the next visit's comparison and
                // cached display agree.
                SharePreUtil.saveAvatarUrl(getApplicationContext(), avatarUrl);
                TBSdkLog.d(TAG,"\u4fdd\u5b58\u5934\u50cf\u6587\u4ef6\u540d" + cnAvatarUrl.getAvatarFileName());
                SharePreUtil.saveAvatarFileName(getApplicationContext(), cnAvatarUrl.getAvatarFileName());

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Hides the tag and stops when the list is empty before or after filtering. Otherwise it binds
     * a new adapter and fixes the list height.
     */
    private void companyListView() {
        if (null == mCnCompanyLists || mCnCompanyLists.size() == 0) {
            mUserInfoTag.setVisibility(View.INVISIBLE);
            return;
        }

        // Removes every company whose cpCode equals a configured filter code. For example, filter
        // {"A"} with companies A and B leaves only B.
        if (CNSDKConfig.getFilter() != null && CNSDKConfig.getFilter().length != 0) {
            Iterator<CnCompanyInfo> cnCompanyInfoIterator = mCnCompanyLists.iterator();
            while (cnCompanyInfoIterator.hasNext()) {
                CnCompanyInfo cnCompanyInfo = cnCompanyInfoIterator.next();
                String cpCode = cnCompanyInfo.getCpCode();
                String[] codes = CNSDKConfig.getFilter();
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i].equals(cpCode)) {
                        cnCompanyInfoIterator.remove();
                    }
                }
            }
        }
        if (mCnCompanyLists.size() == 0) {
            mUserInfoTag.setVisibility(View.INVISIBLE);
            return;
        }

        // The list and tag visibility are only changed here, never reset by a later empty result.
        mListView.setVisibility(View.VISIBLE);
        mListAdapter = getCompanyListAdapter(getApplicationContext(), mCnCompanyLists, this);
        mListView.setAdapter(mListAdapter);
        // The height is the sum of the row heights plus one divider between each pair of rows, so
        // the list is as tall as all its rows. For example, 3 rows of 60px with a 1px divider give
        // 180 + 2 = 182.
        int totalHeight = 0;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View listItem = mListAdapter.getView(i, null, mListView);
            if (listItem != null) {
                try {
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Zero specs are UNSPECIFIED, so each row measures at its natural size.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                } catch (Exception e) {

                }
            }
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight + mListView.getDividerHeight()
                * (mListAdapter.getCount() - 1);

        mListView.setLayoutParams(params);

    }

    // 子类可覆写以提供自定义的公司列表适配器
    protected CompanyListAdapter getCompanyListAdapter(Context context, List<CnCompanyInfo> cnCompanyInfoList, CustomItemView customItemView) {
        // The adapter receives the live field list, so it shows the same filtered entries that
        // item clicks index into.
        return new CompanyListAdapter(context, cnCompanyInfoList, customItemView);
    }

    private void initListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A class registered under "CompanyDetail" in the UI class map replaces the
                // default detail screen.
                Class companyDetailActivityClass = CompanyDetailActivity.class;
                if (CNSDKConfig.getUIClassMap() != null && CNSDKConfig.getUIClassMap().get("CompanyDetail") != null) {
                    companyDetailActivityClass = CNSDKConfig.getUIClassMap().get("CompanyDetail");
                }
                Intent intent = new Intent(UserInfoActivity.this, companyDetailActivityClass);
                // The chosen company travels through CNSDKConfig, not intent extras, so it must be
                // set before the detail screen starts.
                CNSDKConfig.setCnCompanyInfo(mCnCompanyLists.get(position));//设置点击的公司信息
                // Request code 0 is matched in onActivityResult, where RESULT_OK refreshes the
                // page.
                startActivityForResult(intent, 0);
            }
        });

        mModifyNickBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mCanModifyNick) {
                    return;
                }
                else {
                    // Set before navigating so that onRestart refreshes the profile when the user
                    // comes back.
                    isCanModifyFlag = true;
                    Login.navByScene(UserInfoActivity.this, "changeNick", 21);
                }
            }
        });

        mAvatatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh parameter object per click, kept in a field because the permission and
                // result callbacks pass it back to AvatarUploadUtil.
                avatarParam = new AvatarParam();
                avatarParam.setTag(TAG);
                avatarParam.setActivity(UserInfoActivity.this);
                avatarParam.setmMsgHandler(mMsgHandler);
                avatarParam.setResources(getResources());
                avatarParam.setmFragmentManager(mFragmentManager);

                avatarUploadUtil = new AvatarUploadUtil();
                AvatarUploadUtil.setAvatar(avatarParam);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted permission continues the chosen avatar source, and a denied one shows a toast
        // naming the needed permission.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AvatarUploadUtil.takePhoto(avatarParam);
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.cnloginsdk_grant_camera_permission),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERY_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AvatarUploadUtil.choosePhoto(avatarParam);
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.cnloginsdk_grant_storage_permission),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent busData) {
        super.onActivityResult(requestCode, resultCode, busData);
        TBSdkLog.d(TAG, "requestCode == " + requestCode);
        TBSdkLog.d(TAG, "resultCode == " + resultCode);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    mMsgHandler.sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
                    break;
                case CAMERA_REQUEST_CODE:
                    // 拍照后上传
                    if (avatarParam != null && avatarParam.getMTempPhotoPath() != null) {
                        AvatarUploadUtil.uploadFile(avatarParam);
                    }
                    break;
                case GALLERY_REQUEST_CODE:
                    // A gallery pick delivers the image as the intent's data Uri.
                    Uri imageUri = busData.getData();
                    if (imageUri != null) {
                        TBSdkLog.d(TAG, "imageUri == " + imageUri.toString());
                        AvatarUploadUtil.uploadFile(imageUri, avatarParam);
                    }
                    break;
            }
        }
    }

    @Override
    public void getView(int position, View view, ViewGroup parent) {

    }
    /**
     * Returns the field itself, so a caller's changes affect what the adapter shows.
     */
    public List<CnCompanyInfo> getCnCompanyInfo() {
        return mCnCompanyLists;
    }

    /**
     * Does nothing until companyListView has created an adapter.
     */
    protected void notifyData() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }
}
