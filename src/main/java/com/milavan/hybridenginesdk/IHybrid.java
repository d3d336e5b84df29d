package com.milavan.hybridenginesdk;

import android.content.Intent;

//hybrid 接口类，所有实现都需要继承此接口
public interface IHybrid {

    /**
     * call onActivityResult
     * if use startActivityForResult ,you should call this
     * and dafult void ,but you can use .
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
