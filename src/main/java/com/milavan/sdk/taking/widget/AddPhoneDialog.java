/*
 * Builds and shows a dialog that asks for a receiver phone number for a DeliveryOrder, writes the
 * entered value into that order and reports it through OnOrderUpdatedListener. Callers chain
 * setOrder and the listener setters, then call show(), which inflates the layout, wires the text
 * watcher and the three buttons, and returns the live Dialog. setOrder must come before show(),
 * because show() reads the order's mail number at once and the confirm handler writes back into
 * the same order object. Both listeners are optional, and each is checked for null before it is
 * called.
 */
package com.milavan.sdk.taking.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.scanmode.ScanModeOrderListActivity;

public class AddPhoneDialog
{
    Context mContext;
    DeliveryOrder mOrder;
    OnOrderUpdatedListener mOnOrderUpdatedListener;
    /**
     * Only the context is taken here. It themes the Dialog, inflates the layout and shows toasts,
     * and its type decides whether click statistics are recorded.
     */
    public AddPhoneDialog(Context context){
        this.mContext=context;
    }

    public AddPhoneDialog setOrder(DeliveryOrder order){
        this.mOrder=order;
        return this;
    }

    public AddPhoneDialog setOnOrderUpdatedListener(OnOrderUpdatedListener OnOrderUpdatedListener){
        this.mOnOrderUpdatedListener=OnOrderUpdatedListener;
        return this;
    }

    OnCancelListener mOnCancelListener;
    public AddPhoneDialog setOnCancelListener(OnCancelListener onCancelListener){
        this.mOnCancelListener=onCancelListener;
        return this;
    }

    public Dialog show(){
        final Dialog mAddPhoneDialog=new Dialog(mContext, R.style.Theme_AppCompat_Dialog);
        View view= LayoutInflater.from(mContext).inflate(R.layout.cn_custom_addphone_dialog_blue,null);
        TextView title=view.findViewById(R.id.title);
        title.setText("补充手机号，才能发送短信");
        ((TextView)view.findViewById(R.id.mailno_tv)).setText(mOrder.getMailNo());

        // The clear button's visibility follows the field: any text makes it visible, and an empty
        // field makes it INVISIBLE so it keeps its space. Before the first edit it has whatever
        // visibility the layout gives it.
        final EditText inputPhoneEt=(EditText)view.findViewById(R.id.input_phone_et);
        inputPhoneEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length()>0){
                    view.findViewById(R.id.clear_phone_btn).setVisibility(View.VISIBLE);
                }else{
                    view.findViewById(R.id.clear_phone_btn).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        view.findViewById(R.id.clear_phone_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Setting empty text fires onTextChanged with length 0, which hides this button
                // again.
                inputPhoneEt.setText("");
            }
        });
        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Statistics are recorded only when the dialog was opened from
                // ScanModeOrderListActivity; any other context skips the hit.
                if (mContext instanceof ScanModeOrderListActivity ){
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan","phoneBoxConfirm");
                }
                // Only emptiness is checked, so any non-empty text, digits or not, is stored as
                // the receiver phone.
                if (inputPhoneEt.getText().length()<=0){
                    Toast.makeText(mContext,"请输入手机号",Toast.LENGTH_LONG).show();
                }else{
                    final String phone=inputPhoneEt.getText().toString();
                    mOrder.setReceiverPhone(phone);
                    if (null!=mOnOrderUpdatedListener){
                        mOnOrderUpdatedListener.onUpdated(mOrder);
                    }
                    // The dialog stays open after a confirm. It is dismissed only by the negative
                    // button or by whoever holds the Dialog returned from show().
                    Keyboards.hide(v);
                }
            }
        });
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mContext instanceof ScanModeOrderListActivity ){
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan","phoneBoxCancel");
                }
                // The cancel callback runs before dismiss, so the listener is called while the
                // dialog is still showing.
                if (null!=mOnCancelListener){
                    mOnCancelListener.onCancel();
                }
                Keyboards.hide(v);
                mAddPhoneDialog.dismiss();
            }
        });

        mAddPhoneDialog.setContentView(view);
        mAddPhoneDialog.show();
        return mAddPhoneDialog;
    }

    public interface OnOrderUpdatedListener{
        void onUpdated(DeliveryOrder order);
    }
    public interface OnCancelListener{
        void onCancel();
    }
}
