package com.milavan.wireless.iot.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.milavan.wireless.iot.R;

public class DialogUtil {

    /**
     *
     * @param activity
     * @param title
     * @param msg
     * @param negative 取消键的文字
     * @param negativeListener 取消键点击事件
     * @param positive 确定键的文字
     * @param positiveListener 确定键点击事件
     * @param cancel 是否可以取消
     */
    public static void alertDialog(Activity activity,String title,String msg,String negative
            ,DialogInterface.OnClickListener negativeListener,String positive
            ,DialogInterface.OnClickListener positiveListener,boolean cancel){
        // The dialog uses the NormalDialog style. With cancel false, the back key and touches
        // outside the dialog do not dismiss it.
        new AlertDialog.Builder(activity,R.style.NormalDialog).setTitle(title)
                .setMessage(msg).setNegativeButton(negative,negativeListener)
                .setPositiveButton(positive,positiveListener).setCancelable(cancel).create().show();
    }

}
