/*
 * Test page that reads the loopCount global value from its engine helper and shows it beside a
 * fixed maximum of 2. On a button tap it calls flowToNext without changing loopCount.
 */
package com.milavan.lego.debugger.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.lego.debugger.R;
import com.milavan.sdk.practical.engine.nativewrapper.PraticalEngineNativeHelper;

public class TestActivity4 extends Activity {

    private PraticalEngineNativeHelper praticalEngineNativeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        praticalEngineNativeHelper = new PraticalEngineNativeHelper(this);

        // The value is null until a page stores it, as TestActivity5 does; a null value is shown
        // as 0.
        Integer loopCountData = (Integer)praticalEngineNativeHelper.getGlobalData("loopCount");
        int loopCount = 0;
        if (loopCountData == null) {

        } else {
            loopCount = loopCountData;
        }

        TextView text = (TextView) findViewById(R.id.text);
        // The maximum of 2 is fixed text here; the branching on that limit happens in
        // TestActivity5.
        text.setText("this is page: " + this.getClass().getSimpleName() + "\nloop count: " + loopCount + " max count: 2");



        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praticalEngineNativeHelper.flowToNext();
            }
        });
    }
}
