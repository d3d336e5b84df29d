/*
 * Shows a panel of onboarding steps that must be finished before taking orders, and rebuilds it
 * whenever refresh gets new state. refresh, also triggered by setOrderCount, asks Condition.check
 * for an Info. setInfo stores that Info in current and renders it on the main thread through
 * setDataSource. setDataSource hides the panel, swaps in a LicenseView when licenceInfo asks for
 * signing, or builds rows for identity verification and joining a site, whose buttons call refresh
 * again. refreshUserInfo links a tap on the verify button to the next refresh, which then also
 * reloads user info.
 */
package com.milavan.task.panel.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.base.IAction;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.user.R;
import com.milavan.task.panel.Condition;
import com.milavan.wireless.common.service.Action;

/**
 * 新手训练营view
 */
public class TrainView extends LinearLayout {

    /**
     * State produced by Condition.check. setDataSource reads it, and the join row writes errorTip
     * back into it after a failed join.
     */
    public static class Info {
        // 是否已经开通实名认证
        public boolean isRealNameAndRp = false;
        // 加入组织结果
        // -1 - 未知
        // 1 - 已加入
        // 2 - 加入中（审核中）
        // 3 - 未加入
        // 4 - 需扫码加入
        public int joinStatus = -1;
        // 菜鸟账号
        public String personUserId = null;

        // 错误提示
        public String errorTip = null;

        // 邀请信息
        public JSONObject joinInfo = null;

        // 协议信息
        public JSONObject licenceInfo = null;
    }


    // 所属activity
    Activity owner = null;

    // 当前数据
    Info current = null;

    // 条件匹配对象
    Condition condition = new Condition();

    // 下次刷新时是否先刷新用户信息
    boolean refreshUserInfo = false;

    // 订单数量
    int orderCount = 0;


    public TrainView(Context context) {
        super(context);
    }

    public TrainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOwner(Activity activity) {
        this.owner = activity;
    }

    /**
     * current is set at once on the caller's thread, while the views are rebuilt later. A null
     * info hides the panel, because isHasTask and hasLicenceTask then both return false.
     */
    private void setInfo(final Info info) {
        current = info;
        // Posting to the main looper lets Condition call back from any thread. Handler.post always
        // enqueues, so rendering is deferred even when already on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                setDataSource(info);
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // The flag is cleared before the SDK call, so the refresh inside either callback does not
        // reload user info again. Condition.check below still runs right away, so this path
        // renders twice: now, and again after user info returns.
        if (refreshUserInfo) {
            refreshUserInfo = false;
            OperateSDK.getInstance().refreshUserInfo(new Action<Boolean>() {
                @Override
                public void onAction(Boolean aBoolean) {
                    refresh();
                }
                @Override
                public void onFail(String errorCode,String errorMsg) {
                    refresh();
                }
            });
        }
        // Success renders the returned Info; failure renders null, which hides the panel.
        condition.check(new IAction<Info>() {
            @Override
            public void onSuccess(Info authInfo) {
                setInfo(authInfo);
            }

            @Override
            public void onFail(String errorcode, String errorMsg) {
                setInfo(null);
            }
        });
    }

    /**
     * 展示协议
     */
    private void showAgreement() {
        // All step rows are removed, so while signing is pending the panel shows only the
        // agreement; a false result leaves the agreement in place for another try.
        if(current != null && current.licenceInfo != null) {
            LicenseView protocol = new LicenseView(getContext());
            protocol.setInfo(current.licenceInfo);
            protocol.setCallback(new com.milavan.component.base.Action<Boolean>() {
                @Override
                public void onAction(Boolean aBoolean) {
                    // Hides the whole panel once the MTOP sign request has succeeded.
                    if (aBoolean) {
                        setVisibility(GONE);
                    }
                }
            });
            removeAllViews();
            addView(protocol, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setVisibility(VISIBLE);
        }
    }

    /**
     * 是否有任务View
     */
    private boolean isHasTask() {
        // True only with data and an orderCount of zero or below, and only while the user is
        // unverified or the join status is anything but 1. Example: verified, status 2, 0 orders
        // gives true; verified, status 1 gives false; 3 orders always gives false.
        return current != null && orderCount <= 0 &&
                (!current.isRealNameAndRp || current.joinStatus != 1);
    }


    private boolean hasLicenceTask() {
        if(current == null) {
            return false;
        }
        // && binds tighter than ?:, so showSign counts only when licenceInfo exists and has that
        // key; getBooleanValue turns a null value into false.
        return current.licenceInfo != null &&
                current.licenceInfo.containsKey("showSign") ?
                current.licenceInfo.getBooleanValue("showSign") : false;
    }

    /**
     * 设置数据源
     */
    private void setDataSource(final Info info) {
        // Both checks below read current, which setInfo assigned to this same info before posting.
        removeAllViews();
        boolean licenceTask = hasLicenceTask();

        // Licence signing takes priority: when showSign is true the agreement is shown even if
        // isHasTask is false, and the step rows are skipped.
        if (!isHasTask() && !licenceTask) {
            setVisibility(GONE);
        } else {

            if(licenceTask) {
                showAgreement();
                return;
            }

            // close button
            ImageView closeView = new ImageView(getContext());
            closeView.setImageResource(R.drawable.ali_ucc_dialog_close);
            LayoutParams lparam = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(20f), DisplayUtil.dip2px(20f));
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // needNotCheck is static on Condition, so closing one panel sets it for every
                    // instance.
                    Condition.needNotCheck = true;
                    TrainView.this.setVisibility(GONE);
                }
            });
            lparam.gravity = Gravity.RIGHT;
            addView(closeView, lparam);

            // hint
            TextView hintView = new TextView(getContext());
            hintView.setText("完成以下步骤，即可开始接单：");
            hintView.setTextColor(Color.BLACK);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            addView(hintView);

            // 实名 & 实人认证
            TrainItem realName = new TrainItem(getContext());
            // Verified users get the type 1 plain button style; unverified users get the type 0
            // filled button that opens verification.
            realName.setInfo("实名&实人认证",
                    "人脸认证以确认操作者为账号持有者。",
                    info.isRealNameAndRp ? "已认证" : "去认证",
                    info.isRealNameAndRp ? 1 : 0);
            realName.setListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag makes the next refresh call reload user info first.
                    if (!info.isRealNameAndRp) {
                        refreshUserInfo = true;
                        OperateSDK.getInstance().goToSafeCenter(getContext());
                    }
                }
            });
            addView(realName);

            // 加入组织
            TrainItem invitation = new TrainItem(getContext());
            // Default scan-or-contact text; a null personUserId concatenates as the text null.
            String desc = "方法一：\n联系网点管理员（网点老板或城市经理）邀请该账号加入组织。\n菜鸟账号：" +
                    info.personUserId + "\n方法二：\n扫描网点镖局首页二维码申请加入\n扫码加入";
            // Invitation details replace the default text when joinInfo exists, except at status
            // 4, where the scan instructions stay. Fields missing from joinInfo show as -.
            // errorTip from a failed join is appended only in this branch.
            if (info.joinInfo != null && info.joinStatus != 4) {
                desc = "以下组织邀请你加入：\n" +
                        "网点：" + getStr(info.joinInfo, "orgName") + "\n" +
                        "工号：" + getStr(info.joinInfo, "employeeNo") + "\n" +
                        "姓名：" + getStr(info.joinInfo, "name") + "\n" +
                        "业务：" + getArrStr(info.joinInfo, "bizTypes") + "\n" +
                        "注意：邀请有效期为24小时，超过24小时需要让网点重新邀请。";
                if (!TextUtils.isEmpty(info.errorTip)) {
                    desc += "\n" + info.errorTip;
                }
            }
            // Status 2 adds a review suffix to the title, and only status 1 gets the plain style.
            // btnTxt returns empty text for -1 and unknown statuses, which hides the button.
            invitation.setInfo("加入组织" + (info.joinStatus == 2 ? "(镖局审核中)" : ""), desc,
                    btnTxt(info.joinStatus), info.joinStatus == 1 ? 1 : 0);
            invitation.setListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joined users get no action, and statuses 2 and 4 only query again. Status -1
                    // never reaches here because its button is hidden, so status 3 and other
                    // unlisted values go on to join.
                    if (info == null ||
                            info.joinStatus == 1) {
                        return;
                    }

                    if (info.joinStatus == 2 || info.joinStatus == 4) {
                        refresh();
                        return;
                    }

                    // With no joinInfo or no invitationId, this is the text - and that is what
                    // gets sent.
                    String key = getStr(info.joinInfo, "invitationId");
                    Toolkit.showLoading(owner);
                    condition.joinSite(key, new IAction<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            Toolkit.hidLoading();
                            Toolkit.toast("加入成功");
                            refresh();
                        }

                        @Override
                        public void onFail(String errorcode, String errorMsg) {
                            // errorTip is written into this Info before refresh; it shows in the
                            // description whenever this Info is rendered with joinInfo set and a
                            // status other than 4.
                            Toolkit.hidLoading();
                            if (info != null) {
                                info.errorTip = errorMsg;
                            }
                            refresh();
                            Toolkit.toast("加入失败:" + errorMsg);
                            CommonRouter.getInstance().launch("identity_detection_join?invitationId=" + key);
                        }
                    });
                }
            });
            addView(invitation);
            // Status 4 adds a separate scan-to-join link under the row, padded 10dp on every side.
            if (info.joinStatus == 4) {
                TextView txt = new TextView(getContext());
                txt.setText("扫码加入");
                txt.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
                txt.setBackground(DisplayUtil.getDrawable(R.drawable.tag_bg_blue));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                txt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonRouter.getInstance().launch("scan_add_express");
                    }
                });

                LayoutParams param = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                int out = DisplayUtil.dip2px(10f);
                txt.setPadding(out,out,out,out);
                addView(txt, param);
            }
            // 展示
            setVisibility(VISIBLE);
        }
    }


    /**
     * 根据字段拿数据
     */
    private String getStr(JSONObject jsonObject, String key) {
        // Unlike LicenseView.getStr, a null object or absent key gives -, so those description
        // fields are never blank; a key present with a null value still gives null.
        if (jsonObject != null && jsonObject.containsKey(key)) {
            return jsonObject.getString(key);
        }
        return "-";
    }

    /**
     * 根据字段拿数组数据
     */
    private String getArrStr(JSONObject jsonObject, String key) {
        // Joins the items with commas and no spaces: entries a and b give a,b. An empty array
        // gives an empty string, and a missing key gives -.
        if (jsonObject != null && jsonObject.containsKey(key)) {
            JSONArray array = jsonObject.getJSONArray("bizTypes");
            if (array != null) {
                StringBuilder tmp = new StringBuilder();
                int length = array.size();
                for (int i = 0; i < length; i++) {
                    tmp.append(array.getString(i));
                    if (i != length -1) {
                        tmp.append(",");
                    }
                }
                return tmp.toString();
            }
        }
        return "-";
    }

    /**
     * The count is stored before refresh because isHasTask reads it; any positive count hides the
     * step rows on the next render.
     */
    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
        this.refresh();
    }

    /**
     * 获得按钮文案
     */
    private String btnTxt(int joinStatus) {
        // Status -1 gives empty text, which hides the button; 1 means joined; 2 and 4 prompt a
        // refresh; 3 prompts confirmation; any other value also gives empty text.
        switch (joinStatus) {
            case -1:
                return "";
            case 1:
                return "已加入";
            case 2:
            case 4:
                return "刷新看看";
            case 3:
                return "确认加入";
        }
        return "";
    }

    /**
     * Returning true consumes every touch that reaches this view, so touches no child handles do
     * not pass to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
