package com.milavan.sdk.user.profile.statement;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.user.R;
import com.milavan.sdk.top.TestGateway;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TakeMoneyActivityTest {
    private static final String CASH = "milavan.guoguo.accout.cash";
    private TestGateway gateway;
    private TakeMoneyActivity activity;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private void open() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeMoneyActivity.class)
                .putExtra(TakeMoneyActivity.TOTAL_DEPOSIT, "50")
                .putExtra(TakeMoneyActivity.DAILY_WITHDRAW_LIMIT, "200");
        ActivityController<TakeMoneyActivity> controller = Robolectric.buildActivity(TakeMoneyActivity.class, intent);
        // the screen has no manifest entry, so it gets the toolbar theme its siblings declare there
        controller.get().setTheme(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("Theme.AppCompat.Light.NoActionBar", "style", RuntimeEnvironment.getApplication().getPackageName()));
        activity = controller.setup().get();
    }

    private String take(String amount) throws Exception {
        ((EditText) activity.findViewById(R.id.cn_take_money_num)).setText(amount);
        activity.findViewById(R.id.cn_take_money_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withdrawalIsSentAndTheServersRefusalShown() throws Exception {
        open();
        gateway.whole.put(CASH, "{\"result\":false,\"cash_error_message\":\"daily limit\"}");
        take("20.5");
        TestGateway.await(() -> "提现失败:daily limit".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = gateway.call(CASH);
        assertEquals("20.5", sent.get("money"));
        assertEquals("提现失败:daily limit", ShadowToast.getTextOfLatestToast());
        assertTrue(((Button) activity.findViewById(R.id.cn_take_money_btn)).isEnabled());

        gateway.whole.put(CASH, "{\"result\":true}");
        take("50");
        TestGateway.await(activity::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amountsBelowOneOrAboveTheDepositAreRefusedLocally() throws Exception {
        open();
        assertEquals("提现金额必须大于或等于1元", take("0.5"));
        assertEquals("超过可提现范围", take("50.01"));
        assertEquals("请输入一个正确金额", take("."));
        assertNull(gateway.call(CASH));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPastedAmountKeepsTwoDecimalsAndTakesMoreTyping() throws Exception {
        open();
        EditText input = (EditText) activity.findViewById(R.id.cn_take_money_num);
        input.setText("12.345");
        input.append("6");
        assertEquals("12.34", input.getText().toString());
    }
}
