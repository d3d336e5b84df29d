/*
 * Shows toasts and confirm/cancel dialogs requested by script. Both arrive as URL-encoded JSON
 * strings that are read with optional lookups, so a bad payload falls back to defaults and is only
 * logged. One toast object is reused across calls, and the latest alert dialog is held in a field
 * until it is dismissed. Tapping an alert button answers the callback with a success response
 * whose data names that button.
 */
package com.milavan.one.hybrid.common.module.guoguo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.milavan.sdk.common.weex.model.CNModal;
import com.milavan.ui.CustomDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CNWXModalModule extends WXModule {

    /**
     * Holds the latest alert dialog; the dismiss listener set in tracking clears it.
     */
    private CustomDialog mDialog;
    /**
     * Created on the first toast that has a usable context; later calls only update its text,
     * duration and gravity.
     */
    private Toast toast;
    public static final String TAG = "CNWXModalModule";
    public static final String DURATION = "duration";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String IMAGE = "image";
    public static final String CANCELABLE = "cancelable";
    public static final String CONFIRM = "confirm";
    public static final String CANCEL = "cancel";
    public static final String RESULT = "result";
    public static final String DATA = "data";
    public static final int DEFAULT_DURATION = 4;//默认四秒

    public CNWXModalModule() {
        super();
    }

    @JSMethod
    public void toast(String jsonStr) {

        String message = "";
        // Stays 0 when the payload is empty or fails to parse. A parsed payload without a duration
        // key gets DEFAULT_DURATION instead.
        int duration = 0;

        if (!TextUtils.isEmpty(jsonStr)) {
            String decode = null;
            try {
                decode = URLDecoder.decode(jsonStr, "utf-8");

                JSONObject obj = new JSONObject(decode);
                message = obj.optString(MESSAGE);
                duration = obj.optInt(DURATION, DEFAULT_DURATION);
            } catch (Exception e) {
                WXLogUtils.e(TAG + " alert param parse error ", e);
            }
        }

        // An empty payload, an unparsable payload or one with no message ends here without showing
        // anything.
        if (TextUtils.isEmpty(message)) {
            WXLogUtils.e(TAG + " toast param parse is null ");
            return;
        }

        // The number is bucketed into Android's two lengths: duration 2 gives LENGTH_SHORT, while
        // 4, the default, gives LENGTH_LONG.
        int durationType = duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Context context = mWXSDKInstance.getContext();

        if (toast == null && context != null) {
            toast = Toast.makeText(context, message, durationType);
        }
        if (toast==null){
            return;
        }
        toast.setDuration(durationType);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @JSMethod
    public void alert(String data, final JSCallback callback) {
        final CNWXResponse response = new CNWXResponse();
        // Dialogs need an Activity; without one the call returns and never invokes the callback.
        if(!(mWXSDKInstance.getContext() instanceof Activity)){
            WXLogUtils.e(TAG+" when call alert mWXSDKInstance.getContext() must instanceof Activity");
            return;
        }

        // These defaults survive only when the payload is empty or fails to parse. Once it is
        // parsed, a missing key reads as an empty string, which hides that button.
        String cancelText = "cancel";
        String confirmText = "confirm";
        boolean cancelable = true;
        String message = "";
        String title = "";

        if(!TextUtils.isEmpty(data)) {
            try {
                String decode = URLDecoder.decode(data, "utf-8");
                JSONObject obj = new JSONObject(decode);
                message = obj.optString(MESSAGE);
                confirmText = obj.optString(CONFIRM);
                cancelText = obj.optString(CANCEL);
                obj.optString(IMAGE);
                title = obj.optString(TITLE);
                // Only an explicit false turns off cancelling; a missing key keeps the dialog
                // cancelable.
                if (obj.has(CANCELABLE)&&!obj.optBoolean(CANCELABLE)){
                    cancelable = false;
                }
            } catch (Exception e) {
                WXLogUtils.e(TAG+" alert param parse error ", e);
            }
        }

        // getTopActivity returns null, so the builder is always given the instance context checked
        // above.
        CustomDialog.Builder builder = new CustomDialog.Builder(getTopActivity()==null?mWXSDKInstance.getContext():getTopActivity())
                .setTitle(title);
        builder.setTitle(title);
        builder.setMessage(message);

        // With a cancel label but no confirm label, the cancel label goes on the positive button
        // and still reports cancel. For example, {"cancel":"Close"} gives a single Close button
        // that answers with cancel.
        if (!TextUtils.isEmpty(cancelText)&&TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback!=null){
                        response.success = true;
                        response.data = new CNModal(CANCEL);
                        callback.invoke(CNWXResponse.getResponseMap(response));
                    }
                }
            });
        }else{

            if (!TextUtils.isEmpty(confirmText)) {
                builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback!=null){
                            response.success = true;
                            response.data = new CNModal(CONFIRM);
                            callback.invoke(CNWXResponse.getResponseMap(response));
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(cancelText)) {
                builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback!=null){
                            response.success = true;
                            response.data = new CNModal(CANCEL);
                            callback.invoke(CNWXResponse.getResponseMap(response));
                        }
                    }
                });
            }
        }
        builder.setCancelable(cancelable);
        // Touching outside never closes the dialog, whatever cancelable says.
        builder.setCanceledOnTouchOutside(false);
        CustomDialog dialog = builder.create();
        dialog.show();
        tracking(dialog);
    }
    private Activity getTopActivity(){
        return null;
    }

    /**
     * Records the dialog and clears the field once it is dismissed.
     */
    private void tracking(CustomDialog dialog){
        this.mDialog = dialog;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mDialog = null;
            }
        });
    }

}
