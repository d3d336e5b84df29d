/*
 * Binds a compact SMS template row showing the template name, the rendered content and a send
 * button. When order IDs were set, the send button opens the same confirmation dialog as
 * SmsTemplateViewHolder, and confirming posts the send request through the SDK queue. Tapping the
 * content opens EditTemplateActivity directly with the template in edit mode. The entrance type
 * goes into the top-level request map beside content, not inside it. Success broadcasts the order
 * IDs and then calls the send listener; failure only calls the listener.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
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
public class SmsTemplateViewNewHolder extends BaseViewHolder {

    private Button m_sendButton;
    private TextView mTemplateTitleTV;          // 模板标名称
    private RichTextView mTemplateContentTV;   // 模板内容
    private View mPaddingTopView;               // 模块间距view
    private SmsTemplate mSmsTemplate;           // template
    private OnTemplateChangedListener listener; // 模板删除监听
    private SendMsgListener mSendMsglistener;
    /**
     * Null makes the send button a no-op; otherwise the array is sent as orderIdList and broadcast
     * after success.
     */
    private String[] mOrderIds;
    private int entranceType;
    public SmsTemplateViewNewHolder(View view) {
        super(view);
    }

    /**
     * Only this constructor calls setupViews, so setSmsTemplate needs a holder built this way.
     */
    public SmsTemplateViewNewHolder(Context ctx, ViewGroup viewGroup, int resId) {
        super(ctx, viewGroup, resId);
        setupViews();
    }

    private void setupViews() {
        mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
        mTemplateContentTV = (RichTextView) findViewById(R.id.template_content_tv);
        m_sendButton = (Button) findViewById(R.id.send_sms_button);
        mPaddingTopView = findViewById(R.id.padding_top_view);
    }

    public void setSmsTemplate(final SmsTemplate smsTemplate) {
        mSmsTemplate = smsTemplate;
        mTemplateTitleTV.setText(smsTemplate.getTemplateName());
        mTemplateContentTV.setRichText(smsTemplate.getContent(), smsTemplate.getParameters().getParameters(), 16409631, 9081497, true);

        // The listener is replaced on every bind, and the closure reads mOrderIds when tapped, so
        // order IDs set after binding still apply.
        m_sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOrderIds != null) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "select");
                        new CNDialog.Builder(getContext())
                                .setTitle("确认发送" + mOrderIds.length + "条" + smsTemplate.getTitle() + "吗?")
                                .setMessage(smsTemplate.getRealContent())
                                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxConfirm");
                                        // The progress dialog is shown before doSendMsg, and each
                                        // path out of doSendMsg dismisses it.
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

        // Opens the editor through an explicit intent with startActivityWithoutRouter, passing the
        // edit flag and the template object as extras.
        mTemplateContentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "edit");

                Intent intent = new Intent(getContext(), EditTemplateActivity.class);
                intent.putExtra(EditTemplateActivity.PARAMS_ISEDITMODE, true);
                intent.putExtra(EditTemplateActivity.PARAMS_TEMPLATE, mSmsTemplate);
                startActivityWithoutRouter(intent);
            }
        });
    }

    /**
     * Non-null while a send is pending; both callbacks reset it so a later confirm can send again.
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
        // entrance type 4 gives paras holding entranceType "4", content, orderIdList, templateName
        // and templateId at one level.
        TreeMap<String, String> params = new TreeMap<String, String>();
        HashMap sendMsgReq1 = new HashMap();
        HashMap paras = new HashMap();
        for(SmsTemplateAttribute attr : mSmsTemplate.getParameters().getParameters()) {
            if("CLIENT_EDITABLE_PARAMETER".equals(attr.getType())) {
                paras.put(attr.getTitle(), attr.getValue());
            }
        }
        sendMsgReq1.put(SmsTemplateListActivity.PARAM_ENTRANCETYPE,String.valueOf(entranceType));
        sendMsgReq1.put("content", paras);
        sendMsgReq1.put("orderIdList", mOrderIds);
        sendMsgReq1.put("templateName", mSmsTemplate.getTemplateName());
        sendMsgReq1.put("templateId", mSmsTemplate.getTemplateId());
        params.put("method", "milavan.yima.sms.send");
        params.put("paras", JSON.toJSONString(sendMsgReq1));
        return params;
    }

    public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
        this.listener = listener;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public void setOrderIds(String[] orderIds) {
        mOrderIds = orderIds;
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
