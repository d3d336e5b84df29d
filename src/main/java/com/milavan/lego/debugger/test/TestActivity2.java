/*
 * Test page that shows its own class name and calls flowToNext on its engine helper when the
 * button is tapped. It writes no global data of its own.
 */
package com.milavan.lego.debugger.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.lego.debugger.R;
import com.milavan.sdk.practical.engine.nativewrapper.PraticalEngineNativeHelper;

public class TestActivity2 extends Activity {

    private PraticalEngineNativeHelper praticalEngineNativeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        TextView text = (TextView) findViewById(R.id.text);
        text.setText("this is page: " + this.getClass().getSimpleName());

        // The helper is built with this activity in onCreate and kept in a field for the click
        // listener.
        praticalEngineNativeHelper = new PraticalEngineNativeHelper(this);

        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances with no operCode set by this page.
                praticalEngineNativeHelper.flowToNext();
            }
        });
    }
}
