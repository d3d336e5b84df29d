/*
 * Test page that shows its own class name. When its button is tapped, it stores the global value
 * operCode as toThird on the engine helper and then calls flowToNext.
 */
package com.milavan.lego.debugger.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.lego.debugger.R;
import com.milavan.sdk.practical.engine.nativewrapper.PraticalEngineNativeHelper;

public class TestActivity1 extends Activity {

    private PraticalEngineNativeHelper praticalEngineNativeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        TextView text = (TextView) findViewById(R.id.text);
        text.setText("this is page: " + this.getClass().getSimpleName());

        // The helper is built with this activity and kept in a field so the click listener can
        // reach it.
        praticalEngineNativeHelper = new PraticalEngineNativeHelper(this);

        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before flowToNext is called, so the value is already set when that call
                // runs.
                praticalEngineNativeHelper.setGlobalData("operCode", "toThird");
                praticalEngineNativeHelper.flowToNext();
            }
        });
    }
}
