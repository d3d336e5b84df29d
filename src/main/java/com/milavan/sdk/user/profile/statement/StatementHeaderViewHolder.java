/*
 * Binds the wallet header: account totals, pending amounts and one action button that switches
 * between withdrawing and binding a payment account. setPresenter stores the presenter and then
 * looks up every child view, so it must run before setAccount or any method that updates views.
 * The presenter drives the binding flow through the contract callbacks for not bound, success,
 * failure, progress and error. refreshAlipayStatus picks the button mode from the SDK user info.
 * The account kept by setAccount is shared with the withdraw click handler, which reads it at
 * click time.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.entity.Account;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.face.FaceAuthHelper;

public class StatementHeaderViewHolder extends BaseViewHolder implements BindAlipayContract.View {
    /**
     * 账户总额
     */
    private TextView moneyView;

    /**
     * 今日收入
     */
    private TextView todayIncome;

    /**
     * 配送服务费
     */
    private TextView deliveryFee;

    /**
     * 服务费
     */
    private TextView serviceFee;

    /**
     * 资产信息
     */
    private Account account;

    /**
     * Total coin balance, shown with two decimals.
     */
    private TextView totalGgCoin;

    /**
     * Hint under the button: the withdraw-date tip when bound, a bind prompt when not.
     */
    private TextView tip;

    private TextView depositGgCoin;

    /**
     * 操作按钮（提现 / 绑定支付宝）
     */
    private Button actionButton;

    /**
     * Pending income line, hidden unless the account's freeze income is above zero.
     */
    private TextView freezeIncome;

    /**
     * Pending coin line, hidden unless the account's freeze coin amount is above zero.
     */
    private TextView freezeGgCoin;

    /**
     * Host activity returned by provideActivity. setProgressDialogVisibility casts it to
     * ToolbarActivity, so it must be one and must be set before the presenter asks for a dialog.
     */
    private Activity activity;

    /**
     * Set through setPresenter; start and bindAlipay are called on it.
     */
    private BindAlipayContract.Presenter presenter;

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        // The presenter is stored before setupViews because initAction calls presenter.start()
        // during view setup.
        this.presenter = presenter;
        setupViews();
    }

    public StatementHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public StatementHeaderViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
    }

    private void setupViews() {
        moneyView = (TextView) findViewById(R.id.money);
        todayIncome = (TextView) findViewById(R.id.today_income);
        deliveryFee = (TextView) findViewById(R.id.delivery_fee);
        totalGgCoin = (TextView) findViewById(R.id.total_gg_coin);
        tip = (TextView) findViewById(R.id.tip);
        depositGgCoin = (TextView) findViewById(R.id.deposit_gg_coin);
        freezeGgCoin = (TextView) findViewById(R.id.freeze_gg_coin);
        freezeIncome = (TextView) findViewById(R.id.freeze_income);
        serviceFee = (TextView) findViewById(R.id.service_fee);
        // initAction must follow the tip lookup above, because refreshAlipayStatus writes the tip
        // text.
        initAction();

        // 冻结收益帮助图标
        View frozenHelp = findViewById(R.id.frozen_question);
        // Reports the click, then opens the pending-earnings help page titled with its Chinese
        // label.
        frozenHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "rewardHelp");
                WVNavhelper.gotoWVWebView(getContext(), "http://h5.m.taobao.com/guoguo/h5-static-freeze.html", "待结算收益");
            }
        });
        // 寄件费冻结说明
        View mSendMoneyDesView=findViewById(R.id.month_fee_question);
        // Opens the sending-fee freeze explanation; unlike the help icon above, no click event is
        // reported.
        mSendMoneyDesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WVNavhelper.gotoWVWebView(getContext(), "http://h5.m.taobao.com/guoguoact/jijianfei.html", "寄件费冻结说明");
            }
        });
    }

    private void initAction() {
        // actionButton is found before the status refresh because both button modes set its text,
        // enabled state and listener.
        actionButton = (Button) findViewById(R.id.action);
        presenter.start();
        refreshAlipayStatus();
    }

    /**
     * 设置资产信息
     *
     * @param account 资产信息，为 null 时不做处理
     */
    public void setAccount(Account account) {
        if (account == null) {
            return;
        }

        this.account = account;
        // The button is refreshed first so that canWithdraw and the withdraw tip come from the new
        // account rather than an older or null one.
        refreshAlipayStatus();
        moneyView.setText(account.getTotalDeposit());
        // %.2f rounds to two decimals using the default locale, e.g. 3.456 shows as 3.46.
        deliveryFee.setText(String.format("%.2f", account.getDeliveryFee()));
        todayIncome.setText(account.getDayIncome());
        totalGgCoin.setText(String.format("%.2f", account.getTotalGgCoin()));
        serviceFee.setText(String.format("%.2f", account.getServiceFee()));
        // Each optional line appears only for a strictly positive amount; zero or a negative value
        // hides it entirely, e.g. a deposit coin of 0.0 gives GONE.
        if (this.account.getDepositGgCoin() > 0.0f) {
            depositGgCoin.setVisibility(View.VISIBLE);
            depositGgCoin.setText(
                String.format(getContext().getString(R.string.cn_deposit_gg_coin), this.account.getDepositGgCoin()));
        } else {
            depositGgCoin.setVisibility(View.GONE);
        }

        // 待结算菜鸟币
        if (this.account.getFreezeGgCoin() > 0.0f) {
            freezeGgCoin.setVisibility(View.VISIBLE);
            freezeGgCoin.setText(
                String.format(getContext().getString(R.string.cn_freeze_money), this.account.getFreezeGgCoin()));
        } else {
            freezeGgCoin.setVisibility(View.GONE);
        }

        // 待结算收益
        if (this.account.getFreezeIncome() > 0.0f) {
            freezeIncome.setVisibility(View.VISIBLE);
            freezeIncome.setText(
                String.format(getContext().getString(R.string.cn_freeze_money), this.account.getFreezeIncome()));
        } else {
            freezeIncome.setVisibility(View.GONE);
        }

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity provideActivity() {
        return activity;
    }

    @Override
    public void onAlipayNoBound() {
        alipayNoBound();
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {

    }

    private void refreshAlipayStatus() {
        // The bound state comes from the SDK's user info, not from the account, so this can run
        // before setAccount has supplied any data.
        if (CourierSDK.instance().accountService().userInfo().isAlipayBound()) {
            alipayBound();
        } else {
            alipayNoBound();
        }

    }

    public void alipayBound() {
        // With no account yet the button is disabled and the tip blank; a later setAccount runs
        // this again with real values.
        boolean canWithdraw = account != null && account.isCanWithdraw();
        String tipForWithdraw = account != null ? account.getWithdrawDateTip() : "";

        tip.setText(tipForWithdraw);
        actionButton.setText(R.string.withdraw);
        setActionEnable(canWithdraw);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "withdraw");
                // account is read when the button is clicked, so the latest totals are sent; the
                // same two values go out both as router parameters and as extras.
                if (account != null) {
                    new CommonRouter.Builder()
                            .addKey("draw_money")
                            .addParameters("total_deposit", account.getTotalDeposit())
                            .addParameters("daily_withdraw_limit", account.getDailyWithdrawLimitTip())
                            .addExtras("total_deposit", account.getTotalDeposit())
                            .addExtras("daily_withdraw_limit", account.getDailyWithdrawLimitTip())
                            .build().launch();
                } else {
                    // Without account data the withdraw screen is opened by its key alone.
                    CommonRouter.getInstance().launch("draw_money");
                }
            }
        });

    }

    public void alipayNoBound() {
        tip.setText(R.string.tip_bind_alipay);
        actionButton.setText(R.string.bind_self_alipay);
        // Binding is always offered, unlike withdrawing, which depends on the account.
        setActionEnable(true);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "bindAlipay");
                presenter.bindAlipay();

            }
        });
    }

    @Override
    public void setProgressDialogVisibility(boolean visibility) {
        // A non-ToolbarActivity host would throw ClassCastException here.
        if (visibility) {
            ((ToolbarActivity) activity).showProgressDialog("请稍候...");
        } else {
            ((ToolbarActivity) activity).dismissProgressDialog();
        }

    }

    @Override
    public void onRequestError(String message) {
        // A null message shows nothing.
        if (message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBoundSuccess(String message) {
        // Switches the button to withdraw mode first, then calls
        // requestAuthWhenAlipayChangedIfEnable on a new FaceAuthHelper.
        alipayBound();
        FaceAuthHelper authHelper = new FaceAuthHelper(getContext(), null);
        authHelper.requestAuthWhenAlipayChangedIfEnable();

    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // 失败后显示未绑定的界面
        onAlipayNoBound();
        return false;
    }

    public void setActionEnable(boolean enable) {
        actionButton.setEnabled(enable);
        // setAlpha exists only from API level 11, so older devices show the disabled state through
        // text color instead: white when enabled, light gray when not.
        if (Build.VERSION.SDK_INT >= 11) {
            if (enable) {
                actionButton.setAlpha(1f);
            } else {
                actionButton.setAlpha(0.5f);
            }
        } else {
            if (enable) {
                actionButton.setTextColor(Color.WHITE);
            } else {
                actionButton.setTextColor(Color.LTGRAY);
            }
        }
    }
}
