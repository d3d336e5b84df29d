/*
 * Runs a withdrawal screen: it shows the bound account in masked form and an optional daily limit
 * tip, then takes an amount from a text field. Input filters keep that amount to 10 characters and
 * at most two decimals. On a tap the amount is checked to be at least 1 and no more than the
 * deposit passed in the intent, and then sent as one request on the SDK queue. mTakeMoneyRequest
 * blocks a second send while one is pending. The text watcher and the progress dialog overrides
 * both set the button's enabled state.
 */
package com.milavan.sdk.user.profile.statement;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.LightToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.R;

import java.util.TreeMap;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeMoneyActivity extends LightToolbarActivity {
    /**
     * Intent extra keys whose values are read as strings. TOTAL_DEPOSIT is parsed into a double
     * for the upper bound, and DAILY_WITHDRAW_LIMIT is put into the tip as given.
     */
    public final static String TOTAL_DEPOSIT = "total_deposit";
    public final static String DAILY_WITHDRAW_LIMIT = "daily_withdraw_limit";

    /**
     * Non-null while a withdrawal request is pending. takeMoney returns early while it is set, and
     * both response callbacks reset it to null so a later tap can send again.
     */
    private JsonObjectRequest mTakeMoneyRequest;
    private EditText moneyInput;
    private Button takeMoneyButton;
    private TextView dailyWithdrawLimitTip;
    /**
     * Upper bound for an amount, taken from TOTAL_DEPOSIT. It stays 0 when that extra is absent,
     * so any amount of 1 or more is then rejected as out of range.
     */
    private double canTakeMoney = 0;
    private TextView alipayAccount;
    /**
     * Most digits the input filter lets through after the decimal point.
     */
    private static final int DECIMAL_DIGITS=2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeMoneyButton = (Button) findViewById(R.id.cn_take_money_btn);
        dailyWithdrawLimitTip = (TextView) findViewById(R.id.daily_withdraw_limit_tip);
        takeMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hit is recorded before validation, so it also counts taps that end in an
                // error toast.
                CNStatisticHelper.customHit("Page_CNDTakingSDK_WithDraw","comfirm");
                takeMoney();
            }
        });
        // Starts disabled; the text watcher enables it once the input holds any character and an
        // account is bound.
        takeMoneyButton.setEnabled(false);
        alipayAccount = (TextView) findViewById(R.id.alipay_account);
        // An account counts as bound only when the user is logged in and has an Alipay id. The
        // label shows the masked account string, not the id.
        if (CourierSDK.instance().accountService().isLogin() &&
                !StringUtil.isEmpty(userInfo().getAlipayId())) {
            String accountStr = userInfo().getAlipayAccount();
            alipayAccount.setText(HideSensitiveInfoUtil.hideAlipayAccount(accountStr));
        } else {
            alipayAccount.setText("您还没有绑定支付宝账号，请去绑定");
            takeMoneyButton.setEnabled(false);
        }

        // With no extra the tip keeps whatever text the layout gives it.
        String withdrawLimit = getIntent().getStringExtra(DAILY_WITHDRAW_LIMIT);
        if(!TextUtils.isEmpty(withdrawLimit)) {
            dailyWithdrawLimitTip.setText(
                    String.format(getString(R.string.cn_tip_daily_withdraw_limit), withdrawLimit));
        }

        setupMoneyInput();
    }

    private void setupMoneyInput(){
        moneyInput = (EditText) findViewById(R.id.cn_take_money_num);
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TOTAL_DEPOSIT))) {
            moneyInput.setHint("当前可提现"+getIntent().getStringExtra(TOTAL_DEPOSIT)+"元");
            // The hint shows the raw extra, while canTakeMoney holds the parsed value, so "88.50"
            // is shown as typed and compared as 88.5.
            canTakeMoney = Double.valueOf(getIntent().getStringExtra(TOTAL_DEPOSIT));
        }
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    CNStatisticHelper.customHit("Page_CNDTakingSDK_WithDraw","inputMoney");
                }

            }
        });

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness and a bound account are checked here; the amount itself is
                // validated in takeMoney().
                if (s.length() > 0 && CourierSDK.instance().accountService().isLogin() &&
                        !StringUtil.isEmpty(userInfo().getAlipayId())) {
                    takeMoneyButton.setEnabled(true);
                } else {
                    takeMoneyButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The cap covers the whole text, decimal point included.
        InputFilter lengthFilter = new InputFilter.LengthFilter(10);
        InputFilter moneyFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //删除等特殊字符，直接返回
                if("".equals(source.toString())){
                    // Returning null accepts the source unchanged.
                    return null;
                }
                String dValue = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // The check runs on the text as it would be after the new input is applied. With
                // no '.', any length of integer part is allowed.
                String[] splitArray = dValue.split("\\.");
                // String.split drops trailing empty strings, so "12." gives one element and passes
                // without a decimal check.
                if(splitArray.length>1){
                    String dotValue = splitArray[1];
                    // Drops characters so the text after the dot stays at most DECIMAL_DIGITS
                    // long. With dest "12.3", diff = 2-2 = 0 and one more digit is accepted.
                    // With dest "12.34", diff = 3-2 = 1 and the last typed character is removed.
                    int diff= dotValue.length()-DECIMAL_DIGITS;
                    if(diff>0){
                        return source.subSequence(start,Math.max(start,end-diff));
                    }
                }
                return null;
            }
        };
        // moneyFilter runs first and trims extra decimals, then lengthFilter caps what remains.
        moneyInput.setFilters(new InputFilter[]{moneyFilter,lengthFilter});
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_take_money_layout;
    }

    /**
     * Reports whether the current text parses as a double. Any exception counts as invalid.
     */
    private boolean checkNum() {
        try {
            Double.parseDouble(moneyInput.getText().toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks run in order: empty text, below 1, above canTakeMoney, then the pending-request
     * guard. With canTakeMoney 50, "0.5" is rejected as below 1, "60" as out of range, and "20" is
     * sent.
     */
    private void takeMoney() {
        if (TextUtils.isEmpty(moneyInput.getText())) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
            return;
        }
        // Text that cannot be parsed, such as "." alone, throws in the first comparison and ends
        // in the catch.
        try {
            if (Double.valueOf(moneyInput.getText().toString()) < 1) {
                Toast.makeText(this, "提现金额必须大于或等于1元", Toast.LENGTH_LONG).show();
                return;
            } else if (Double.valueOf(moneyInput.getText().toString()) > canTakeMoney) {
                Toast.makeText(this, "超过可提现范围", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(this, "请输入一个正确金额", Toast.LENGTH_LONG).show();
            return;
        }
        if (!checkNum()) {
            Toast.makeText(this, "请输入一个正确金额", Toast.LENGTH_LONG).show();
            return;
        }
        if (mTakeMoneyRequest != null) {
            return;
        }
        // Through the override below, this also disables the button until a response arrives.
        showProgressDialog("提现中...");
        mTakeMoneyRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_guoguo_accout_cash_response",
                getTakeMonetParams(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(org.json.JSONObject jsonObject) {
                        // A response without "result" shows no toast but still hides the keyboard,
                        // clears the pending request and closes the dialog.
                        if (jsonObject.has("result")) {
                            try {
                                if (jsonObject.getBoolean("result")) {
                                    // Tells StatementActivity to refresh its balance before this
                                    // screen finishes.
                                    Mail mail = new Mail("Should refresh balance", StatementActivity.class);
                                    Mailbox.getInstance().post(mail);
                                    Toast.makeText(TakeMoneyActivity.this, "提现成功", Toast.LENGTH_LONG).show();
                                    finish();
                                }else{
                                    // The server's message is appended after a colon only when the
                                    // response has one.
                                    String errorMsg = "提现失败"+(
                                                    jsonObject.has("cash_error_message")?
                                                            (":"+jsonObject.getString("cash_error_message"))
                                                            :"");
                                    Toast.makeText(TakeMoneyActivity.this,
                                            errorMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // A JSONException is only logged. The cleanup below still runs, so
                                // the screen does not stay locked.
                                e.printStackTrace();
                            }
                        }
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(moneyInput.getWindowToken(), 0);
                        // Cleared so the guard in takeMoney lets another withdrawal through.
                        mTakeMoneyRequest = null;

                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        Toast.makeText(TakeMoneyActivity.this,
                                "提现失败" + ":" + simpleMsg.getMsg(), Toast.LENGTH_LONG).show();
                        mTakeMoneyRequest = null;
                        dismissProgressDialog();
                    }
                });
        // Without caching, the queue does not store this response.
        mTakeMoneyRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mTakeMoneyRequest);
    }

    private TreeMap<String, String> getTakeMonetParams() {
        // TreeMap keeps the keys sorted, so "method" comes before "money".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.accout.cash");
        params.put("money", moneyInput.getText().toString());
        return params;
    }

    @Override
    public void showProgressDialog(String text) {
        // dismissProgressDialog turns the button back on whatever the field then holds.
        takeMoneyButton.setEnabled(false);
        super.showProgressDialog(text);
    }

    @Override
    public void dismissProgressDialog() {
        takeMoneyButton.setEnabled(true);
        super.dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling.
        Keyboards.hide(moneyInput);
    }

    @Override
    public String getPageName() {
        // Same page name as the statistics hits sent from this screen.
        return "Page_CNDTakingSDK_WithDraw";
    }
}
