package com.milavan.cs.map.poi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.services.core.PoiItem;

/**
 * Picks a location for the hybrid chooseLocation call: the address typed here comes back as the
 * result's "selectedPoi" (its title and snippet); the back key leaves without a result.
 */
public class PoiSearchActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_SELECTED_POI = "selectedPoi";

    private EditText addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addressView = new EditText(this);
        addressView.setHint("输入地址");
        addressView.setSingleLine(true);
        root.addView(addressView);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        root.addView(confirm);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        String address = addressView.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            addressView.setError("输入地址");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_POI, new PoiItem("", null, address, address));
        setResult(RESULT_OK, data);
        finish();
    }
}
