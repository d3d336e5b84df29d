/*
 * Test page that shows the current loopCount global value. On a button tap it stores loopCount
 * plus one and picks operCode toEnd or toStart before calling flowToNext, so repeated passes
 * through this page count up to a limit.
 */
package com.milavan.lego.debugger.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.lego.debugger.R;
import com.milavan.sdk.practical.engine.nativewrapper.PraticalEngineNativeHelper;

public class TestActivity5 extends Activity {

    private PraticalEngineNativeHelper praticalEngineNativeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        praticalEngineNativeHelper = new PraticalEngineNativeHelper(this);

        // A null value, before any pass has stored it, counts as 0.
        Integer loopCountData = (Integer) praticalEngineNativeHelper.getGlobalData("loopCount");
        int loopCount = 0;
        if (loopCountData == null) {

        } else {
            loopCount = loopCountData;
        }

        TextView text = (TextView) findViewById(R.id.text);
        text.setText("this is page: " + this.getClass().getSimpleName() + "\nloop count: " + loopCount + " max count: 2");

        // Captured once in onCreate, so repeated taps on the same page all write the same next
        // value.
        final int loopCountFinal = loopCount;

        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praticalEngineNativeHelper.setGlobalData("loopCount", loopCountFinal + 1);
                // Traced from 0: the first pass stores 1 and toStart, the second stores 2 and
                // toStart, the third stores 3 and toEnd, since it read 2.
                praticalEngineNativeHelper.setGlobalData("operCode", loopCountFinal >= 2 ? "toEnd" : "toStart");
                praticalEngineNativeHelper.flowToNext();
            }
        });
    }
}
