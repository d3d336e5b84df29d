/*
 * Shows the cancel screen for one order, or explains why the order cannot be cancelled, depending
 * on the intent extras. onCreate reads the extras, checks that the chosen mode has its data, and
 * then builds the toolbar, looks up the two layouts and picks one. In cancel mode, each reason
 * from the entity becomes a radio button, and the selected text is kept in a field. The cancel
 * button sends it with the order and courier ids through a Work chain, whose UI-side end action
 * confirms success, asks the home screen to refresh and navigates to the uncompleted list.
 */
package com.milavan.sdk.taking.takedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.HardCodeURLs;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.api.CancelOrderParam;
import com.milavan.sdk.taking.entity.CancelOrderEntity;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.CompletedFragment;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.entity.Session;

import me.drakeet.mailotto.Mailbox;

import workflow.Work;
import workflow.action.EndAction;

public class CancelOrderActivity extends ToolbarActivity {

    private RadioGroup radioGroup;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvOrderId;
    private CancelOrderEntity entity;
    private Button btnCancel;
    private String reason;

    private View cancelLayout;
    private View errorLayout;
    private TextView tvFailReason;
    private String failReason;
    private boolean cancelable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (CancelOrderEntity) getIntent().getSerializableExtra(CancelOrderActivity.EXTRA_CANCEL_ORDER_ENTITY);
        cancelable = getIntent().getBooleanExtra(EXTRA_CAN_CANCEL, false);
        failReason = getIntent().getStringExtra(EXTRA_FAIL_REASON);
        // Because && binds tighter than ||, the page closes when cancel mode has no entity or when
        // error mode has an empty fail reason. In that case no views are set up.
        if (cancelable && entity == null
                || !cancelable && TextUtils.isEmpty(failReason)) {
            finish();
        } else {
            // initViews must run before showLayout, which reads cancelLayout, errorLayout and
            // tvFailReason.
            initToolbar();
            initViews();
            showLayout();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cancel_order;
    }

    /**
     * Intent keys shared with callers: the serialized CancelOrderEntity, the boolean mode flag
     * (false when absent), and the text shown in error mode.
     */
    public static final String EXTRA_CANCEL_ORDER_ENTITY = "extra.cancel.order.entity";
    public static final String EXTRA_CAN_CANCEL = "extra.can.cancel";
    public static final String EXTRA_FAIL_REASON = "extra.fail.reason";

    private void showLayout() {
        if (cancelable) {
            cancelLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            tvAddress = (TextView) findViewById(R.id.tv_address);
            tvName = (TextView) findViewById(R.id.tv_name);
            tvOrderId = (TextView) findViewById(R.id.tv_orderId);
            btnCancel = (Button) findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder();
                }
            });
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            // With no reasons, the button is disabled and reason stays null. Otherwise the first
            // reason is preselected, so submitting without touching the group sends reasons[0].
            if (entity.reasons != null && entity.reasons.length > 0) {
                btnCancel.setEnabled(true);
                reason = entity.reasons[0];
                for (int i = 0; i < entity.reasons.length; i++) {
                    // Each button is inflated without a parent and only attached by addView below.
                    RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.cn_item_radio_button, null);
                    radioButton.setText(entity.reasons[i]);
                    // Ids are index plus one, so the third reason (i = 2) gets id 3, and the
                    // listener maps it back with 3 - 1 = 2.
                    radioButton.setId(i + 1);
                    if (i == 0) {
                        // The first button is checked before the listener is attached, which is
                        // why reason was assigned directly above.
                        radioButton.setChecked(true);
                    }
                    radioGroup.addView(radioButton);
                }
            } else {
                btnCancel.setEnabled(false);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // radio button ids start at 1
                    reason = entity.reasons[i - 1];
                }
            });
            tvAddress.setText(entity.address);
            tvName.setText(entity.name);
            tvOrderId.setText("订单号: " + entity.orderId);

        } else {
            cancelLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            // In error mode, the fail reason is formatted into the warning string resource.
            tvFailReason.setText(getString(R.string.cn_cancel_order_warning_tips, failReason));
        }
    }

    private void initToolbar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
        View rule = findViewById(R.id.tv_rule);
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rule link opens the cancel-rule URL in the app's web view helper.
                WVNavhelper.gotoWVWebView(view.getContext(), HardCodeURLs.getCancelOrderRuleUrl());
            }
        });
    }

    private void initViews() {
        cancelLayout = findViewById(R.id.cancel_order_layout);
        errorLayout = findViewById(R.id.error_layout);
        tvFailReason = (TextView) findViewById(R.id.fail_reason);
    }


    private void cancelOrder() {
        Session session = CourierSDK.instance().accountService().session();
        // With no session, courierId stays null and is sent as null in the request.
        String courierId = null;
        if (session != null) {
            courierId = session.getCnUserID();
        }
        // Runs the cancel request action first and then the end action with its response. Failures
        // go to the shared default error listener, and the chain is tied to this activity through
        // defaultCancelable.
        Work.make()
                .sub(new CancelOrderParam(
                        entity.senderId, entity.orderId, courierId, reason).startAction())
                .ui(new EndAction<TopDataWrap<Integer>>() {
                    @Override
                    public void end(TopDataWrap<Integer> response) {
                        CourierSDK.instance().toast("订单取消成功!");
                        // Posts a RefreshMail naming CompletedFragment so the home screen can
                        // reload that list.
                        Mailbox.getInstance().post(new HomeActivity.RefreshMail(CompletedFragment.class));
                        Phoenix.navigation(activity, "taking_order_uncompleted_list").start();
                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();
    }
}
