package com.milavan.hybridenginesdk;

import android.content.Intent;

public class DemoHybrid implements IHybrid {
    /**
     * Always fails, with code -1 and the message "DemoHybrid".
     */
    @HBMethod
    public void getName(ICNHbridContext c) {
        c.onFail(-1,"DemoHybrid");
    }



    /**
     * call onActivityResult
     * if use startActivityForResult ,you should call this
     * and dafult void ,but you can use .
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
