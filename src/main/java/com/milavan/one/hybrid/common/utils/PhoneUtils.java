/*
 * Opens the phone dialer for one number, or for a comma-separated list shows a chooser dialog and
 * dials the picked number, and checks whether the device is in a call. requestCall splits the list
 * and passes it to one of two requestDial overloads. The multi-number overload sends every
 * selection back to the single-number overload. That overload opens the dialer with a tel: URI
 * and, if no activity takes it, shows an alert with the number. isOnCall reads the telephony call
 * state.
 */
package com.milavan.one.hybrid.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneUtils {

    private static final String MILAVAN_SP_HAS_INSERT = "phonenum_insert";

    private static final String MILAVAN_SP_PHONENUM_INSERT = "milavan_phonenum_insert";

    private static final String TAG = "PhoneCallUtils";

    public static void requestCall(final Context context, final String multiNums){
        if(context == null || TextUtils.isEmpty(multiNums)) return ;

        // String.split drops trailing empty entries, so "123," yields one number and is dialed
        // directly, while "123,456" yields two and shows the chooser.
        String[] nums = multiNums.split(",");
        if (nums.length > 1){
            requestDial(context, nums);
        }else if (nums.length > 0){
            requestDial(context, nums[0]);
        }

    }

    public static void  requestDial(final Context context,final String tel) {
        if (TextUtils.isEmpty(tel))
            return;
        try {
            // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
            // placing the call.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
            context.startActivity(intent);
        } catch (Exception e) {
            // If the intent can't be started, an alert shows the number so the user can dial it by
            // hand; a failure to show that alert is only printed.
            try {
                AlertDialog dlg = new AlertDialog.Builder(context).setMessage("无法自动转到拨号应用，请拨打 " + tel).create();
                dlg.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    public static void  requestDial(final Context context,final String... tel) {
        if (tel == null || tel.length <= 0)
            return;
        if (tel.length > 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("选择号码");
            builder.setItems(tel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String phone = tel[which];
                    // A String argument resolves to the non-varargs overload, so a selection dials
                    // directly instead of reopening the chooser.
                    requestDial(context,phone);

                }
            }).create().show();
        }else{
            requestDial(context,tel[0]);
        }

    }

    public static boolean isOnCall(Context context){
        if (context == null)
            return false;
        boolean result = false;
        try {
            TelephonyManager mtm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mtm == null) return false;
            // Ringing and off-hook both count as being on a call; any exception is logged and
            // leaves result false.
            result = mtm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            Log.e(android.util.Log.getStackTraceString(e));
        }
        return result;
    }


}
