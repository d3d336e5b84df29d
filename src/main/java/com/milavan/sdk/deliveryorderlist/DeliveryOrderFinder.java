/*
 * Compound search bar that inflates its own layout and passes user actions to an external
 * Controller. Every text change calls findWith for local filtering. Pressing Enter with more than
 * two characters calls findWithLocalAndNetwork. The scanner view calls gotoScan. Until
 * setController is called, all three are skipped, except the statistics hit on scan.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;

public class DeliveryOrderFinder extends LinearLayout {

    private EditText mInput;
    private View     mScanner;
    /**
     * Can be null, and every listener checks for that before it calls out.
     */
    private Controller mController;
    private View      divider;

    public DeliveryOrderFinder(Context context) {
        super(context);
        setupUI(context);
    }

    public DeliveryOrderFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI(context);
    }

    public void hideScanner() {
        mScanner.setVisibility(GONE);
    }

    private void setupUI(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.cn_delivery_order_finder, this, true);

        mInput = (EditText) findViewById(R.id.finder_input);
        mScanner = findViewById(R.id.finder_scanner);
        divider = findViewById(R.id.divider_view);

        mScanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    mController.gotoScan();
                }
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","scan");// 包裹列表->查询或者扫单---扫码
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mController != null) {
                    mController.findWith(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Filters for ACTION_DOWN only, so one Enter press runs one search instead of two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && (KeyEvent.ACTION_DOWN) == event.getAction()) {
                    CPUtil.hideKeyboard(context, v);
                    String searchString = mInput.getText().toString();
                    // Needs at least 3 characters, so "12" is skipped and "123" is searched.
                    if (!TextUtils.isEmpty(searchString) && searchString.length() > 2 && mController != null) {
                        mController.findWithLocalAndNetwork(searchString);
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
    }

    public void setController(Controller controller) {
        mController = controller;
    }

    /**
     * Moves the cursor to the end of a non-empty string so that typing continues after it.
     */
    public void setText(String string) {
        mInput.setText(string);
        if (!StringUtil.isEmpty(string)){
            mInput.setSelection(string.length());
        }
    }

    public EditText getEditText() {
        return mInput;
    }

    public interface Controller {
        void findWith(String text);

        void gotoScan();

        void findWithLocalAndNetwork(String text);
    }

    public void hideDivider() {
        // INVISIBLE, unlike GONE, keeps the divider's space in the layout.
        divider.setVisibility(INVISIBLE);
    }
}
