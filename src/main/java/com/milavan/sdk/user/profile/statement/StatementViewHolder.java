/*
 * Renders one account statement row with three slots: income, reward and withdrawal, each a
 * description, a signed amount and an icon. The slots share a description line, a time and a
 * waybill number. setStatement first resets the row to the income layout with an optional order
 * reward, then each matching type string narrows or switches the visible slots. The three-argument
 * constructor looks up the child views once. The amount helpers add a sign so that income and
 * rewards read with + and withdrawals with -.
 */
package com.milavan.sdk.user.profile.statement;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.AccountStatement;
import com.milavan.sdk.user.entity.OrderReward;

import java.text.SimpleDateFormat;

public class StatementViewHolder extends BaseViewHolder {

    /**
     * Type values compared against AccountStatement.getType(); any other value, including null,
     * keeps the default income layout.
     */
    private static String STATEMENT_TYPE_ORDER = "ORDER";
    private static String STATEMENT_TYPE_DELIVERY_SERVICE_FEE = "DELIVERY_SERVICE_FEE";
    private static String STATEMENT_TYPE_CASH = "CASH";
    private static String STATEMENT_TYPE_REWARD = "OTHER_REWARD";
    private static String STATEMENT_TYPE_FACE_PAY = "FACE_PAY";

    public StatementViewHolder(View itemView) {
        super(itemView);
    }

    public StatementViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    public void setStatement(AccountStatement statement) {
        String statementType = statement.getType();
        // Default layout: a row whose type matches none of the checks below ends as an income row,
        // with its order reward if one is present.
        hideRewardMoneyView();
        hideTakeMoneyView();
        showSendMoneyView(statement);
        if(statement.getOrderReward()!=null){
            showOrderRewardMoneyView(statement.getOrderReward());
        }
        setupStatementOnClickListener(itemView, statement);
        sendMoneyImage.setImageResource(R.drawable.cn_icon_send_money);

        // 提现
        if (STATEMENT_TYPE_CASH.equals(statementType)) {
            hideRewardMoneyView();
            hideSendMoneyView();
            showTakeMoneyView(statement);
        }

        // 寄件收益
        if (STATEMENT_TYPE_ORDER.equals(statementType)) {
            hideRewardMoneyView();
            hideTakeMoneyView();
            showSendMoneyView(statement);
            if (statement.getOrderReward() != null) {
                showOrderRewardMoneyView(statement.getOrderReward());
            }
        }

        // 寄件服务费
        if (STATEMENT_TYPE_DELIVERY_SERVICE_FEE.equals(statementType)) {
            hideRewardMoneyView();
            hideTakeMoneyView();
            showSendMoneyView(statement);
            if (statement.getOrderReward() != null) {
                showOrderRewardMoneyView(statement.getOrderReward());
            }
            sendMoneyImage.setImageResource(R.drawable.cn_ic_service_fee);
        } else {
            sendMoneyImage.setImageResource(R.drawable.cn_icon_send_money);
        }

        // 奖励
        if (STATEMENT_TYPE_REWARD.equals(statementType)) {
            hideSendMoneyView();
            hideTakeMoneyView();
            showRewardMoneyView(statement);

        }

        // 扫码寄件 寄件收益
        if (STATEMENT_TYPE_FACE_PAY.equals(statementType)) {
            hideRewardMoneyView();
            hideTakeMoneyView();
            showSendMoneyView(statement);
            if (statement.getOrderReward() != null) {
                showOrderRewardMoneyView(statement.getOrderReward());
            }
        }

        // The pattern uses the default locale and time zone, e.g. 2 p.m. is shown as 14:00 after
        // the yyyy-MM-dd date.
        if (statement.getOccurTime() != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            time.setText(format.format(statement.getOccurTime()));
        } else {
            time.setText("");
        }

        // A null waybill clears the text so no number from a previous statement remains.
        if (statement.getMailNo() != null) {
            mailNumber.setText(String.format("运单号 %s", statement.getMailNo()));
        } else {
            mailNumber.setText("");
        }

    }

    private void setupStatementOnClickListener(View itemView, AccountStatement statement) {
    }

    private void setupViews() {

        sendMoney = (TextView) findViewById(R.id.send_money);
        sendMoneyNum = (TextView) findViewById(R.id.send_money_num);
        sendMoneyImage = (ImageView) findViewById(R.id.send_money_img);
        rewardMoney = (TextView) findViewById(R.id.reward_money);
        rewardMoneyNum = (TextView) findViewById(R.id.reward_money_num);
        rewardMoneyImage = findViewById(R.id.reward_money_img);
        takeMoney = (TextView) findViewById(R.id.take_money);
        takeMoneyNum = (TextView) findViewById(R.id.take_money_num);
        takeMoneyImage = findViewById(R.id.take_money_img);
        time = (TextView) findViewById(R.id.time);
        moneyDesc = (TextView) findViewById(R.id.money_desc);
        mailNumber = (TextView) findViewById(R.id.mail_number);
        arrow = findViewById(R.id.arrow);
    }

    /**
     * Unsigned income amounts get a + sign; the description line shows the sender name.
     */
    private void showSendMoneyView(AccountStatement statement) {
        sendMoney.setVisibility(View.VISIBLE);
        sendMoney.setText(statement.getDescription());
        sendMoneyNum.setVisibility(View.VISIBLE);
        sendMoneyNum.setText(handleRewardMoney(statement.getBasicIncome()));
        sendMoneyImage.setVisibility(View.VISIBLE);
        moneyDesc.setVisibility(View.VISIBLE);
        moneyDesc.setText(statement.getSenderName());
    }

    private void showOrderRewardMoneyView(OrderReward reward) {
        rewardMoney.setVisibility(View.VISIBLE);
        rewardMoney.setText(reward.getDescription());
        rewardMoneyNum.setVisibility(View.VISIBLE);
        rewardMoneyNum.setText(handleRewardMoney(reward.getReward()));
        rewardMoneyImage.setVisibility(View.VISIBLE);
    }

    private void showRewardMoneyView(AccountStatement statement) {
        rewardMoney.setVisibility(View.VISIBLE);
        rewardMoney.setText(statement.getDescription());
        rewardMoneyNum.setVisibility(View.VISIBLE);
        rewardMoneyNum.setText(handleRewardMoney(statement.getBasicIncome()));
        rewardMoneyImage.setVisibility(View.VISIBLE);
        moneyDesc.setVisibility(View.VISIBLE);
        moneyDesc.setText(R.string.cn_gg_coin);
    }

    private void showTakeMoneyView(AccountStatement statement) {
        takeMoney.setVisibility(View.VISIBLE);
        takeMoney.setText(statement.getDescription());
        takeMoneyNum.setVisibility(View.VISIBLE);
        takeMoneyNum.setText(handleTakeMoney(statement.getBasicIncome()));
        takeMoneyImage.setVisibility(View.VISIBLE);
        // The description line depends on coin and cash: coin only gives the coin label, both
        // positive give the formatted cash-and-coin text, and zero coin hides it. Positive coin
        // with negative cash leaves the line as it was, which is hidden on the CASH path.
        if (statement.getGgCoin() > 0 && statement.getCash() == 0) {
            moneyDesc.setVisibility(View.VISIBLE);
            moneyDesc.setText(R.string.cn_gg_coin);
        }

        if (statement.getGgCoin() > 0 && statement.getCash() > 0) {
            moneyDesc.setVisibility(View.VISIBLE);
            moneyDesc.setText(String.format(getContext().getString(R.string.cn_cash_and_gg_coin), statement.getCash(), statement.getGgCoin()));
        }
        if (statement.getGgCoin() == 0) {
            moneyDesc.setVisibility(View.GONE);
        }
    }

    private ImageView sendMoneyImage;
    private TextView sendMoneyNum;
    //收入描述
    private TextView sendMoney;

    //奖励
    private TextView rewardMoney;
    private TextView rewardMoneyNum;
    private View rewardMoneyImage;

    // 提取/提现
    private TextView takeMoney;
    private TextView takeMoneyNum;
    private View takeMoneyImage;

    //金额说明（寄件人名称或提现方式）
    private TextView moneyDesc;
    //时间
    private TextView time;
    //单号
    private TextView mailNumber;
    private View arrow;


    /**
     * Prefixes - to an unsigned amount, e.g. 12.50 becomes -12.50; +3, -3, null and empty pass
     * through unchanged.
     */
    private String handleTakeMoney(String money) {
        if (!TextUtils.isEmpty(money)) {
            if (!money.startsWith("-") && !money.startsWith("+")) {
                money = "-" + money;
            }
        }
        return money;
    }

    /**
     * Same rule with +, e.g. 5 becomes +5 while -5 stays -5.
     */
    private String handleRewardMoney(String money) {
        if (!TextUtils.isEmpty(money)) {
            if (!money.startsWith("-") && !money.startsWith("+")) {
                money = "+" + money;
            }
        }
        return money;
    }

    private void hideSendMoneyView() {
        sendMoney.setVisibility(View.GONE);
        sendMoneyNum.setVisibility(View.GONE);
        sendMoneyImage.setVisibility(View.GONE);
        // moneyDesc is shared with the reward and withdrawal slots, so hiding the income slot also
        // hides the description line.
        moneyDesc.setVisibility(View.GONE);
    }

    private void hideRewardMoneyView() {
        rewardMoney.setVisibility(View.GONE);
        rewardMoneyNum.setVisibility(View.GONE);
        rewardMoneyImage.setVisibility(View.GONE);
    }

    private void hideTakeMoneyView() {
        takeMoney.setVisibility(View.GONE);
        takeMoneyNum.setVisibility(View.GONE);
        takeMoneyImage.setVisibility(View.GONE);
    }


}
