/*
 * Holds UI helpers for a pickup order: calling the sender through an AliPhone number and opening
 * navigation to the sender's address. The call path checks the sender and blocks the call once the
 * number is no longer valid. It shows a one-time notice guarded by the aliphone preference, then
 * hands a tel: URI to the system dialer. The navigation path reads the SDK's latest location and
 * the sender's coordinates. It then opens the app chosen by MAP_BAIDU or MAP_GAODE, or picks by
 * which map apps are installed and offers a chooser when both are.
 */
package com.milavan.sdk.taking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.MapNavigateUtil;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.component.ui.CNDialog;
import com.milavan.wireless.locus.SimpleLocation;

public class TakingHelper {
    /**
     * Map type codes accepted by navigationMapByType; any other value makes it do nothing at all.
     */
    public static final int MAP_BAIDU = 1;
    public static final int MAP_GAODE = 2;

    /**
     * activity must be non-null even when sender is null, because the toast and dialogs are shown
     * through it.
     */
    public static void callAliPhone(final ToolbarActivity activity, final Custom sender) {
        if (sender == null) {
            activity.toast("未获取到寄件人信息");
            return;
        }
        if (!sender.isAliTinyPhoneValid()) {
            activity.dialogBuilder(R.drawable.cn_error_icon, "不能拨打消费者电话了", "订单已结束，如需联系消费者，可联系客服帮忙").setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
            return;
        }
        // The aliphone preference defaults to true, so the notice keeps appearing until its button
        // is tapped once, which stores false.
        boolean firstUseAliphone = PreferencesUtils.getBoolean("aliphone", true);
        if (firstUseAliphone && sender.isAliTinyPhoneValid()) {
            CNDialog.Builder dialogBuilder = new CNDialog.Builder(activity)
                    .setTitle("沟通须知")
                    .setMessage(activity.getString(R.string.cn_aliphone_tips))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitleIcon(R.drawable.cn_icon_error)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener
                            () {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The dialog cannot be cancelled or dismissed by an outside touch, so
                            // this button is the only way out, and the call always follows the
                            // flag being cleared.
                            PreferencesUtils.putBoolean("aliphone", false);
                            callAliPhoneDirectly(activity, sender);
                        }
                    });
            Dialog dialog = dialogBuilder.create();
            dialog.show();
        } else {
            callAliPhoneDirectly(activity, sender);
        }
    }

    private static void callAliPhoneDirectly(final ToolbarActivity activity, final Custom sender) {
        // A blank AliPhone number skips dialing without any message to the user.
        if (sender != null && !TextUtils.isEmpty(sender.getAliPhoneNo())) {
            // 调起系统拨号界面
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:"
                    + sender.getAliPhoneNo()));
            // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
            // placing the call, so no call permission is needed.
            activity.startActivity(intent);
        }
    }

    /**
     * The negative button only dismisses. The positive one goes through callAliPhone, so the same
     * validity and first-use checks apply after a grab.
     */
    public static void showSuccessGrabOrderDialog(final ToolbarActivity activity, final Custom sender) {
        CNDialog.Builder dialogBuilder = new CNDialog.Builder(activity)
                .setTitle(activity.getString(R.string.cn_dialog_grasp_order_success_title))
                .setMessage(activity.getString(R.string.cn_dialog_grasp_order_success_msg))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(activity.getString(R.string.cn_dialog_grasp_order_success_positiveText), null)
                .setPositiveButton(activity.getString(R.string.cn_dialog_get_order_success_call_sender), new DialogInterface.OnClickListener
                        () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TakingHelper.callAliPhone(activity, sender);
                        dialog.dismiss();
                    }
                });
        dialogBuilder.create().show();
    }

    /**
     * 选择地图导航
     */
    public static void navigationMap(final ToolbarActivity activity, Order orderDetail) {
        //导航
        SimpleLocation myLocation = CourierSDK.instance().getLatestLocation();
        // senderLocation stays null only when the order has no sender; coordinates of 0,0 still
        // count as a location.
        Location senderLocation = null;
        String senderAddress = null;
        if (orderDetail.getSender() != null) {
            senderAddress = orderDetail.getSender().getAddress();
            // The empty provider name is enough here because this Location only carries a latitude
            // and longitude pair.
            senderLocation = new Location("");
            senderLocation.setLatitude(orderDetail.getSender().getLatitude());
            senderLocation.setLongitude(orderDetail.getSender().getLongitude());
        }
        // A missing current location is reported ahead of a missing sender, so at most one toast
        // appears.
        if (myLocation == null) {
            activity.toast("未获取到当前位置");
        } else if (senderLocation == null) {
            activity.toast("未获取到寄件人位置");
        } else {
            navigationChoose(activity, myLocation.getLatitude(), myLocation.getLongitude(),
                    senderLocation.getLatitude(), senderLocation.getLongitude(), senderAddress);
        }
    }

    /**
     * 使用选择的地图导航
     */
    public static void navigationMapByType(final ToolbarActivity activity, Order orderDetail, int mapType) {
        //导航
        SimpleLocation myLocation = CourierSDK.instance().getLatestLocation();
        Location senderLocation = null;
        String senderAddress = null;
        if (orderDetail.getSender() != null) {
            senderAddress = orderDetail.getSender().getAddress();
            senderLocation = new Location("");
            senderLocation.setLatitude(orderDetail.getSender().getLatitude());
            senderLocation.setLongitude(orderDetail.getSender().getLongitude());
        }
        if (myLocation == null) {
            activity.toast("未获取到当前位置");
        } else if (senderLocation == null) {
            activity.toast("未获取到寄件人位置");
        } else {
            // Unlike navigationMap, this path does not check which apps are installed and trusts
            // the caller's mapType.
            navigationChooseByType(activity, myLocation.getLatitude(), myLocation.getLongitude(),
            senderLocation.getLatitude(), senderLocation.getLongitude(), senderAddress, mapType);
        }
    }

    private static void navigationChooseByType(final ToolbarActivity activity, double slat, double slon,
            double elat, double elon, String eaddress, int mapType) {
        // Only the destination goes through marsToBaidu. The MAP_BAIDU branch uses that converted
        // pair and drops the start point, while MAP_GAODE passes the raw coordinates for both
        // ends.
        double[] baiduOverlay = MapNavigateUtil.marsToBaidu(elat, elon);
        if (mapType == MAP_BAIDU) {
            MapNavigateUtil.baiduNavigate(activity, baiduOverlay[0], baiduOverlay[1], eaddress);
        } else if (mapType == MAP_GAODE) {
            MapNavigateUtil.aMapNavigate(activity, slat, slon, elat, elon);
        }
    }

    private static void navigationChoose(final ToolbarActivity activity, final double slat, final double slon,
            final double elat, final double elon, final String eaddress) {
        final double[] baiduOverlay = MapNavigateUtil.marsToBaidu(elat, elon);
        boolean amap = MapNavigateUtil.isAmapInstalled();
        boolean baidumap = MapNavigateUtil.isBaiduMapInstalled();
        // Neither app installed shows an error dialog, exactly one installed opens it directly,
        // and both installed falls through to the chooser below.
        if (!amap) {
            if (!baidumap) {
                activity.dialogBuilder("未安装导航应用", "请安装高德地图或者百度地图")
                        .setPositiveButton(R.string.sdk_dialog_close, null).create().show();
                return;
            } else {
                MapNavigateUtil.baiduNavigate(activity, baiduOverlay[0], baiduOverlay[1], eaddress);
                return;
            }
        } else if (!baidumap) {
            MapNavigateUtil.aMapNavigate(activity, slat, slon, elat, elon);
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择导航地图")
                .setItems(new String[]{"高德地图导航", "百度地图导航"},
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first label in the items array and maps to
                                // aMapNavigate; any other index goes to baiduNavigate with the
                                // converted coordinates.
                                if (which == 0) {
                                    MapNavigateUtil.aMapNavigate(activity, slat, slon, elat, elon);
                                } else {
                                    MapNavigateUtil.baiduNavigate(activity, baiduOverlay[0], baiduOverlay[1], eaddress);
                                }
                            }
                        }).create();
        dialog.show();
    }
}
