/*
 * Offers a bottom dialog that lets the user reach an order's sender either through the device
 * dialer or through FreePhoneActivity. The constructor builds the dialog, labels the second option
 * with the phone number and logs a "call" hit under the page name. onConfirm then runs the chosen
 * action, logs its own hit and dismisses the dialog. The static methods perform the same two
 * actions without a dialog and log under a fixed page name. onDestroy passes teardown on to the
 * dialog.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.sdk.common.base.FreePhoneActivity;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.widget.BottomDialog;

public class PhoneChooseController implements BottomDialog.OnConfirmListener {
    /**
     * These are the click positions reported by BottomDialog: 0 starts the free call and 1 uses
     * the local dialer.
     */
    public static final  int FREE_PHONE=0;
    public static final  int LOCAL_PHONE=1;
    private Context mContext;
    private String phone,orderId,senderName;
    private BottomDialog mDialog;
    private String pageName="Page_CNDDeliverSDK_Details";

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PhoneChooseController(Context context,String orderId,String phone,String senderName) {
        // Uses the default page name for statistics.
        this(context,orderId,phone,senderName,"Page_CNDDeliverSDK_Details");
    }
    public PhoneChooseController(Context context,String orderId,String phone,String senderName,String pageName) {
        this.mContext=context;
        mDialog=new BottomDialog(mContext);
        this.phone=phone;
        this.orderId=orderId;
        this.senderName=senderName;
        this.pageName=pageName;
        mDialog.setOnConfirmListener(this);
        mDialog.setFirstText("");
        // The label is fixed here, so a later setPhone changes the number dialled but not the text
        // shown.
        mDialog.setSecondText("自带拨号拨打"+phone);
        // The hit is logged on construction, whether or not showDialog is ever called.
        CNStatisticHelper.customHit(pageName,"call");
    }

    public void showDialog(){
        if (mDialog!=null){
            mDialog.show();
        }
    }
    public void onDestroy(){
        if (mDialog!=null){
            mDialog.onDestroy();
        }
    }

    @Override
    public void onConfirm(int clickPosition) {
        if (clickPosition==LOCAL_PHONE){
            // An empty number skips the call, but the dialog is still dismissed.
            if (!TextUtils.isEmpty(phone)){
                PhoneCallUtils.requestCall(mContext,phone);
                CNStatisticHelper.customHit(pageName,"nativeCall");
            }
            if (mDialog!=null){
                mDialog.dismiss();
            }
        }else  if (clickPosition==FREE_PHONE){
            // The free call needs an order id; the sender name is passed along even when null.
            if (!TextUtils.isEmpty(orderId)){
                CNStatisticHelper.customHit(pageName,"freeCall");
                Intent mIntent = new Intent(mContext, FreePhoneActivity.class);
                mIntent.putExtra("intent.action.order_id", orderId);
                mIntent.putExtra("intent.action.sender_name",senderName);
                mContext.startActivity(mIntent);
            }
            if (mDialog!=null){
                mDialog.dismiss();
            }
        }
    }

    public static void callLocalPhone(Context context,String tel){
        if (!TextUtils.isEmpty(tel)){
            PhoneCallUtils.requestCall(context,tel);
            // Logs under a fixed page name, independent of any controller's pageName.
            CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderDetail","nativeCall");

        }
    }

    public static void callFreePhone(Context context, String orderId, String senderName){
        if (!TextUtils.isEmpty(orderId)){
            CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderDetail","freeCall");
            Intent mIntent = new Intent(context, FreePhoneActivity.class);
            mIntent.putExtra("intent.action.order_id", orderId);
            mIntent.putExtra("intent.action.sender_name",senderName);
            context.startActivity(mIntent);
        }
    }


}
