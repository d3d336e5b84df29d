/*
 * Static entry points for opening SDK pages and dialogs. startIfInitialised and
 * showDialogIfInitialised act only after CourierSDK reports init finished, and otherwise show an
 * error toast. The taking-order helpers either launch a route key through CommonRouter or build an
 * explicit Weex intent whose url parameter comes from RouterHelper's table. getWeexJsList scans
 * Phoenix route targets for handle names starting with a cached Weex prefix and collects their
 * page URLs.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArraySet;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.user.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Routers {

    private static final Set<String> CACHE_JS_HANDLE_NAME_PREFIX_SET = new ArraySet<>();

    static {
        CACHE_JS_HANDLE_NAME_PREFIX_SET.add("cp://weex");
        CACHE_JS_HANDLE_NAME_PREFIX_SET.add("cp://single-task-weex");
    }

    private Routers() {
    }

    public static void startIfInitialised(Context context, String url) {
        if (CourierSDK.instance().hasInitFinished()) {
            // The statistics next-page property is updated with the URL before the launch.
            CNStatisticHelper.updateNextProp(context, url);
            CommonRouter.getInstance().launch(url);
        } else {
            Toasts.showShort("用户登录初始化失败");
        }
    }

    public static void showDialogIfInitialised(
            Context context,
            DialogModel dialogModel) {
        if (CourierSDK.instance().hasInitFinished()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://appdialog"));
            intent.putExtra("dialog_model", dialogModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context instanceof Activity)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            Toasts.showShort("用户登录初始化失败");
        }
    }


    /**
     * The launch goes by route key through CommonRouter, so it passes through the permission hooks
     * that RouterHelper installs.
     */
    public static void startTakingOrderDetail(Activity context, String orderId, String backPage) {
        CNStatisticHelper.updateNextProp(context, "taking_order_detail");
        new CommonRouter.Builder().addKey("taking_order_detail")
                .addParameters("order_id", orderId)
                .addParameters("backpage", backPage)
                .build()
                .launch();
    }

    public static Intent buildTakingOrderDetailIntent(Context context, String orderId, boolean isFromTaskOrder) {
        if (isFromTaskOrder) {
            Uri.Builder builder = Uri.parse("cp://weex").buildUpon();
            builder.appendQueryParameter("url", RouterHelper.getInstance().getUrlByKey("ns_taking_sender_detail"));
            Uri uri = builder.appendQueryParameter("task_order_id", orderId).build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(context.getPackageName());
            return intent;
        } else {
            Uri.Builder builder = Uri.parse("cp://weex").buildUpon();
            builder.appendQueryParameter("url", RouterHelper.getInstance().getUrlByKey("taking_order_detail"));
            Uri uri = builder.appendQueryParameter("order_id", orderId).appendQueryParameter("backpage", "taking_order_uncompleted_list").build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Only this branch records the originating route key as an extra.
            intent.putExtra("originalKey", "taking_order_detail");
            intent.setPackage(context.getPackageName());
            return intent;
        }
    }


    public static void startDeliveryFeedback(Context context, User user) {
        WVNavhelper.gotoWVWebView(context, CNUrls.getDeliveryFeedbackUrl(user));
    }

    /**
     * Page URLs of the current route targets whose handle name is a cached Weex one.
     */
    public static List<String> getWeexJsList() {
        List<String> list = new ArrayList<>();
        for (Target target : Phoenix.getTargetMap().values()) {
            if (target != null && target.getHandleName() != null && target.getPageUrl() != null
                    && handleNameStartWithPrefix(target.getHandleName())) {
                list.add(target.getPageUrl());
            }
        }
        return list;
    }

    /**
     * Returns true on the first prefix that matches and false if none does.
     */
    private static boolean handleNameStartWithPrefix(String handleName) {
        for (String prefix : CACHE_JS_HANDLE_NAME_PREFIX_SET) {
            if (handleName.startsWith(prefix))
                return true;
        }
        return false;
    }
}
