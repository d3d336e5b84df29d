/*
 * Base activity for these screens that shows short toasts and toggles a loading view, which
 * subclasses must assign to progressBar from their layout.
 */
package com.milavan.wireless.iot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class IOTBaseActivity extends Activity {

    protected View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showToast(String text) {
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show() ;
    }

    protected void showLoading(){
        setLoading(View.VISIBLE);
    }

    protected void hideLoading(){
        setLoading(View.GONE);
    }

    /**
     * Does nothing while progressBar is null. The visibility change is posted with runOnUiThread,
     * so request callbacks can call it.
     */
    private void setLoading(final int type){
        if(progressBar != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(type);
                }
            });
        }
    }

}
