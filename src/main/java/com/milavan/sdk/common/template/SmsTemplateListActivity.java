/*
 * Shows the cached SMS templates in a vertical list and lets the user send one to the order IDs
 * passed in the launching intent. On creation, if this user has no seeding flag and the cache is
 * empty, it builds two pickup-notice templates from a stored JSON template list. When seeding
 * succeeds it records a per-user preference flag so the seeding is not repeated. The adapter is
 * given the order IDs, the entrance type and this activity as its SendMsgListener; the holders
 * report send results through that interface. A success returns the order IDs to the caller with
 * RESULT_OK and closes the page, and every resume rebuilds the list from the cache.
 */
package com.milavan.sdk.common.template;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.multi.operate.R;
import com.milavan.wireless.common.service.account.User;

import java.util.List;
import java.util.UUID;

/**
 * 模板列表页（发送短信页）
 */
public class SmsTemplateListActivity extends ToolbarActivity implements SendMsgListener {

    private RecyclerView recyclerView;
    private SmsTemplateAdapter mAdapter;
    /**
     * Stays null when the intent has no order-ID extra; the title then counts 0 people.
     */
    public String[] orderIds;
    /**
     * Stays 0 when the intent lacks the extra, and is forwarded to the adapter unchanged.
     */
    public int entranceType;

    /**
     * Entrance-type codes 1 to 4, named for single or multiple messages from an order or scan
     * entry.
     */
    public final static int TYPE_SINGLE_MESSAGE_ORDER                                    = 1;
    public final static int TYPE_MULTI_MESSAGE_ORDER                                    = 2;
    public final static int TYPE_SINGLE_MESSAGE_SCAN                                      = 3;

    public final static int TYPE_MULTI_MESSAGE_SCAN                                       = 4;


    public static final String PARAM_ENTRANCETYPE = "entranceType";

    public static  String PARAM_ORDERIDS ="orderids";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SmsTemplateAdapter();
        SharedPreferences pref = CourierSDK.instance().preferences();
        try {
            // Seeding runs only when there is no flag for this user and the cache is empty. Any
            // exception during seeding is swallowed, so the page still opens with whatever the
            // cache holds.
            if (!pref.contains(getLoadDefaultTemplateKey()) && SmsTemplateCacheHelper.instance().getDataListFromCache().isEmpty()) {
                if (getDefaultTemplates()) {
                    // The flag is written only when the pickup template was found, so a later
                    // visit tries again if the stored list lacked it; commit writes synchronously.
                    pref.edit().putBoolean(getLoadDefaultTemplateKey(), true).commit();
                }
            }
        } catch (Exception e) {
            System.out.print("haha,sijile");
        }

        // The sorted cache list passes through resetSectionIndex before it is inserted at position
        // 0; the holders read isSectionHeader to decide whether to show a type header.
        mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(SmsTemplateCacheHelper.instance().getSortedList()), 0);
        mAdapter.setEnd(true);
        // Both extras are read and handed to the adapter before setAdapter is called.
        if(getIntent().hasExtra(PARAM_ORDERIDS))
            orderIds = getIntent().getStringArrayExtra(PARAM_ORDERIDS);
        if(getIntent().hasExtra(PARAM_ENTRANCETYPE))
            entranceType = getIntent().getIntExtra(PARAM_ENTRANCETYPE,0);
        mAdapter.setOrderIds(orderIds);
        mAdapter.setEntranceType(entranceType);
        // Example: three order IDs give the title 已选择3人, and no extra gives 已选择0人.
        setTitle("已选择" + (orderIds != null ? orderIds.length : 0)+"人");
        mAdapter.setSendMsgListener(this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.add_template_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SMSTempList", "add");
                CommonRouter.getInstance().launch("delivery_edit_sms_template");
            }
        });
    }

    /**
     * Appends the user ID to a fixed prefix to build the per-user preference key. With no user, a
     * fixed suffix is used instead, so all sessions without a user share one flag. Example: user
     * 123 gives sms_template_is_load_default123.
     */
    String getLoadDefaultTemplateKey() {
        String userId = null;
        User u = CourierSDK.instance().accountService().userInfo();
        String noUserSuffix = " userInfo is null";
        String keyPrefix = "sms_template_is_load_default";
        if (u != null) {
            userId = u.getUserId();
        } else {
            userId = noUserSuffix;
        }

        return keyPrefix + userId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before inserting keeps rows from doubling when the user returns from the edit
        // page; the first resume after onCreate rebuilds the list once more.
        mAdapter.clearItems();
        mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(SmsTemplateCacheHelper.instance().getSortedList()), 0);

        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_template_list_layout;
    }

    @Override
    public void onSendMsgSuccess() {
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // Returns the same order IDs under order_ids so the caller can act on those orders.
        intent.putExtra("order_ids", orderIds);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onSendMsgFailed() {
        Toast.makeText(this, "发送失败，请重新再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取默认短信模板
     */
    private Boolean getDefaultTemplates() {
        SharedPreferences pref = CourierSDK.instance().preferences();
        // Reads the JSON list stored under template_list_info and keeps the template titled
        // 取件通知短信; if several match, the last one wins. Returns false, adding nothing, when the
        // parsed list is null or empty or holds no such template.
        String jsonList = pref.getString("template_list_info", "");
        List<SmsTemplate> templates;
        templates = JSON.parseArray(jsonList, SmsTemplate.class);
        SmsTemplate t = null;
        if (templates != null && !templates.isEmpty()) {
            for (SmsTemplate template : templates) {
                if ("取件通知短信".equals(template.getTitle())) {
                    t = template;
                }
            }
        }
        if (t != null) {
            // For each receiptPlace attribute, the template gets a fresh random private ID, a
            // fixed place value and a matching name, and is then added to the cache, so it is
            // added once per matching attribute.
            for (SmsTemplateAttribute attr : t.getParameters().getParameters()) {
                if ("receiptPlace".equals(attr.getTitle())) {
                    t.setTemplatePrivateId(UUID.randomUUID().toString());
                    attr.setValue("门口保安处");
                    t.setTemplateName("取件通知-门口保安处");
                    SmsTemplateCacheHelper.instance().add(t);
                }
            }
            // A null clone makes the second pass reuse t itself: t is rewritten with the second
            // place and added again.
            SmsTemplate t2 = (SmsTemplate) t.clone();
            if (t2 == null) {
                t2 = t;
            }
            for (SmsTemplateAttribute attr : t2.getParameters().getParameters()) {
                if ("receiptPlace".equals(attr.getTitle())) {
                    t2.setTemplatePrivateId(UUID.randomUUID().toString());
                    attr.setValue("小区门口");
                    t2.setTemplateName("取件通知-小区门口");
                    SmsTemplateCacheHelper.instance().add(t2);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_SelectSMS";
    }
}
