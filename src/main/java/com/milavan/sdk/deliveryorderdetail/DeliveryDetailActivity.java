/*
 * Hosts the delivery order detail screen by placing a DeliveryDetailFragment, built from the
 * "mail_number" extra, into the frameContent container. The "orderPosition" and
 * "extra_turn_to_origin_page" extras are kept for the back press. On a normal back press, the
 * activity returns the list position and the fragment's last SMS status as its result.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.content.Intent;
import android.os.Bundle;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;

public class DeliveryDetailActivity extends ToolbarActivity {
    private static final String TAG = "DeliveryDetailActivity";

    private int mPosition;
    private boolean turnToOriginPage;

    DeliveryDetailFragment deliveryDetailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getIntent().getIntExtra("orderPosition", -1);
        final String mailNo = getIntent().getStringExtra("mail_number");
        turnToOriginPage = getIntent().getBooleanExtra("extra_turn_to_origin_page", false);

        // After recreation the fragment manager may already hold the restored fragment, so a new
        // one is added only when none is found; otherwise two fragments would stack in
        // frameContent.
        deliveryDetailFragment = (DeliveryDetailFragment) getSupportFragmentManager().findFragmentById(R.id.frameContent);
        if (deliveryDetailFragment == null) {
            deliveryDetailFragment = DeliveryDetailFragment.newInstance(mailNo);
            getSupportFragmentManager().beginTransaction().add(R.id.frameContent, deliveryDetailFragment).commitAllowingStateLoss();
        }
        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_delivery_order_detail;
    }

    @Override
    public void onBackPressed() {
        // When the caller asked to return to the origin page, no result is set; otherwise the
        // caller gets the position, which is -1 if the extra was absent.
        if (turnToOriginPage) {
            super.onBackPressed();
        } else {
            Intent i = new Intent();
            i.putExtra("orderPosition", mPosition);
            // This is 0 while the fragment has no adapter yet, and -1 when no message records were
            // parsed.
            i.putExtra("lastSmsStatus", deliveryDetailFragment.getLastMsgStatus());
            setResult(RESULT_OK, i);
            super.onBackPressed();
        }
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_Details";
    }
}
