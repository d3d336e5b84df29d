package com.milavan.umbra.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base page of the umbra library: each page joins ActivityStack when created and leaves it when
 * destroyed.
 */
public class UmbraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.pop(this);
        super.onDestroy();
    }
}
