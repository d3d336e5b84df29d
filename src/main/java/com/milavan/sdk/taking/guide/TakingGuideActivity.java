package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Taking guide screen (cp://guide.taking): shows the guide pages from Guide1Fragment on; the last
 * page closes it.
 */
public class TakingGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, Guide1Fragment.newInstance()).commit();
        }
    }
}
