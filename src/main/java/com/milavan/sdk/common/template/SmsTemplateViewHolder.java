/*
 * Binds one SMS template row: a colored type strip, the type title, the template name, the
 * rendered content, an optional section header, and edit and delete buttons. The buttons are shown
 * only in edit mode, which is read at bind time, so setIsEditMode must come before setSmsTemplate.
 * Outside edit mode, tapping a row that has order IDs opens a confirmation dialog, and confirming
 * posts a send request through the SDK request queue. The request carries the client-editable
 * parameter values, the entrance type, the order IDs and the template identity. Success broadcasts
 * the order IDs and then calls the send listener; failure only calls the listener.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.common.widget.RichTextView;
import com.milavan.sdk.multi.operate.R;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 模板内容View
 */
public class SmsTemplateViewHolder extends BaseViewHolder {

    private ImageView mTemplateTypeImg;         // 模板类型颜色
    private TextView mTemplateTypeTV;           // 模板类型标题
    private TextView mTemplateTitleTV;          // 模板标名称
    private RichTextView mTemplateContentTV;   // 模板内容
    private View mSectionHeaderLay;             // 模板类型选择view
    private Button mEditBtn;                    // 修改Btn
    private Button mDeleteBtn;                  // 删除Btn
    private View mPaddingTopView;               // 模块间距view
    private SmsTemplate mSmsTemplate;           // template
    private boolean isEditMode;                 // 是否是编辑模式
    private OnTemplateChangedListener listener; // 模板删除监听
    private SendMsgListener mSendMsglistener;
    /**
     * Null turns row taps into no-ops; otherwise the array is sent as orderIdList and broadcast
     * after success.
     */
    private String[] mOrderIds;
    /**
     * Sent as a string inside the request's content map.
     */
    private int entranceType;
    public SmsTemplateViewHolder(View view) {
        super(view);
    }

    /**
     * Only this constructor calls setupViews, so setSmsTemplate needs a holder built this way.
     */
    public SmsTemplateViewHolder(Context ctx, ViewGroup viewGroup, int resId) {
        super(ctx, viewGroup, resId);
        setupViews();
    }

    private void setupViews() {
        mTemplateTypeImg = (ImageView) findViewById(R.id.template_type_img);
        mTemplateTypeTV = (TextView) findViewById(R.id.template_type_tv);
        mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
        mTemplateContentTV = (RichTextView) findViewById(R.id.template_content_tv);
        mSectionHeaderLay = findViewById(R.id.section_header_lay);
        mEditBtn = (Button) findViewById(R.id.template_edit_btn);
        mDeleteBtn = (Button) findViewById(R.id.template_delete_btn);
        mPaddingTopView = findViewById(R.id.padding_top_view);
    }

    public void setSmsTemplate(final SmsTemplate smsTemplate) {
        mSmsTemplate = smsTemplate;
        mTemplateTypeImg.setBackgroundColor(smsTemplate.getColor());
        mTemplateTypeTV.setText(smsTemplate.getTitle());
        mTemplateTitleTV.setText(smsTemplate.getTemplateName());
        mTemplateContentTV.setRichText(smsTemplate.getContent(), smsTemplate.getParameters().getParameters(), 16409631, 9081497, true);
        // The section-header flag comes from the adapter's list, and the top spacer always shows
        // or hides together with the header.
        if(smsTemplate.isSectionHeader()) {
            mSectionHeaderLay.setVisibility(View.VISIBLE);
            mPaddingTopView.setVisibility(View.VISIBLE);
        } else {
            mSectionHeaderLay.setVisibility(View.GONE);
            mPaddingTopView.setVisibility(View.GONE);
        }
        if(isEditMode) {
            mEditBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.VISIBLE);
            // Holders are recycled, so the row listener must be cleared here; otherwise a row
            // bound earlier outside edit mode would still open the send dialog.
            itemView.setOnClickListener(null);
        } else {
            mEditBtn.setVisibility(View.GONE);
            mDeleteBtn.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The closure reads mOrderIds when tapped. The dialog title embeds the order
                    // count and template title, and the message is getRealContent.
                    if(mOrderIds != null) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "select");
                        new CNDialog.Builder(getContext())
                                .setTitle("确认发送" + mOrderIds.length + "条" + smsTemplate.getTitle() + "吗?")
                                .setMessage(smsTemplate.getRealContent())
                                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxConfirm");
                                        // The progress dialog is shown before doSendMsg, and each
                                        // path out of doSendMsg, including the in-flight guard,
                                        // dismisses it.
                                        showProgressDialog("发送中...");
                                        doSendMsg();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxCancel");
                                        dialog.dismiss();
                                    }
                                }).setTitleIcon(R.drawable.cn_send_msg_dialog_icon)
                                .create(R.layout.cn_custom_dialog_blue)
                                .show();
                    }
                }
            });
        }

        // Edit and delete listeners are attached in both modes, though the buttons are hidden
        // outside edit mode. Edit routes to the editor with the template ID as a parameter and the
        // template object plus the edit flag as extras.
        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "edit");

                new CommonRouter.Builder().addKey("delivery_edit_sms_template")
                        .addParameters(EditTemplateActivity.PARAMS_ISEDITMODE,"YES")
                        .addParameters("template_id",mSmsTemplate.getTemplateId())
                        .addExtras(EditTemplateActivity.PARAMS_ISEDITMODE, true)
                        .addExtras(EditTemplateActivity.PARAMS_TEMPLATE,mSmsTemplate).build().launch();
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CNDialog.Builder(getContext()).setTitle("是否删除模板?")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "deleteConfirm");
                                // Requires setOnTemplateChangedListener to have been called; it
                                // receives the template captured when this row was bound.
                                listener.onTemplateDeleted(smsTemplate);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(R.layout.cn_custom_dialog_blue).show();
            }
        });
    }

    /**
     * Non-null while a send is pending; both callbacks reset it, so a later confirm can send
     * again.
     */
    private JsonObjectRequest mSendMsgRequest;
    private void doSendMsg() {
        // A confirm while a send is pending only dismisses the progress dialog and posts no second
        // request.
        if (mSendMsgRequest != null) {
            dismissProgressDialog();
            return;
        }
        mSendMsgRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_send_response", getSendMsgParams(), new CPJsonObjectRequest.RequestHandler() {

            @Override
            public void onResponseSuccess(JSONObject jsonObject) {
                // The broadcast runs before the listener, because the list activity's listener
                // finishes the page.
                notifySmsSendComplete(); // 通知所有订单刷新
                dismissProgressDialog();
                mSendMsgRequest = null;
                if(mSendMsglistener != null) {
                    mSendMsglistener.onSendMsgSuccess();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                dismissProgressDialog();
                mSendMsgRequest = null;
                if(mSendMsglistener != null) {
                    mSendMsglistener.onSendMsgFailed();
                }
            }
        });
        // Response caching is turned off so a send is always posted rather than answered from
        // Volley's cache.
        mSendMsgRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mSendMsgRequest);
    }
    private TreeMap<String, String> getSendMsgParams() {
        // Only CLIENT_EDITABLE_PARAMETER attributes go into content, keyed by title. Example:
        // receiptPlace set to X with entrance type 2 gives content {receiptPlace: X, entranceType:
        // "2"}, and paras holds the fastjson text of the whole map.
        TreeMap<String, String> params = new TreeMap<String, String>();
        HashMap sendMsgReq1 = new HashMap();
        HashMap paras = new HashMap();
        for(SmsTemplateAttribute attr : mSmsTemplate.getParameters().getParameters()) {
            if("CLIENT_EDITABLE_PARAMETER".equals(attr.getType())) {
                paras.put(attr.getTitle(), attr.getValue());
            }
        }
        paras.put(SmsTemplateListActivity.PARAM_ENTRANCETYPE,String.valueOf(entranceType));
        sendMsgReq1.put("content", paras);
        sendMsgReq1.put("orderIdList", mOrderIds);
        sendMsgReq1.put("templateName", mSmsTemplate.getTemplateName());
        sendMsgReq1.put("templateId", mSmsTemplate.getTemplateId());
        params.put("method", "milavan.yima.sms.send");
        params.put("paras", JSON.toJSONString(sendMsgReq1));

        return params;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
        this.listener = listener;
    }

    public void setOrderIds(String[] orderIds) {
        mOrderIds = orderIds;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * 通知短信页面发送成功
     */
    private void notifySmsSendComplete() {
        // Nothing is broadcast for null or empty order IDs; otherwise the
        // order_notification_state_changed action carries them under order_ids.
        if(mOrderIds == null || mOrderIds.length == 0) return;

        Intent intent = new Intent("order_notification_state_changed");
        intent.putExtra("order_ids", mOrderIds);
        getContext().sendBroadcast(intent);
    }

    public void setSendMsglistener(SendMsgListener sendMsglistener) {
        this.mSendMsglistener = sendMsglistener;
    }
}
