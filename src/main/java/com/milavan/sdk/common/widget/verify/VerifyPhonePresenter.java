/*
 * Checks user input before passing it to VerifyPhoneModel and maps the model's results onto the
 * view. The constructor creates the model and registers itself with the view through setPresenter.
 * The view therefore has its presenter as soon as construction finishes.
 */
package com.milavan.sdk.common.widget.verify;

import com.milavan.sdk.common.util.Phones;

public class VerifyPhonePresenter implements VerifyPhoneContract.Presenter {
    VerifyPhoneContract.View view;
    VerifyPhoneContract.Model model;

    /**
     * 建立两者之间的关联
     */
    public VerifyPhonePresenter(VerifyPhoneContract.View view) {
        this.view = view;
        this.model = new VerifyPhoneModel();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 检验手机号
     * 有错 失败
     * 无错 发送验证码
     */
    @Override
    public void sendVerifyCode(String phone) {
        boolean valid = Phones.isValid(phone);
        if (valid) {
            // Only a number that Phones.isValid accepts reaches the network. On success the
            // model's message is replaced by a fixed one, and on failure the model's message goes
            // to the view.
            model.requestVerifyCode(phone, new VerifyPhoneContract.SendVerifyListener() {
                @Override
                public void onSuccess(String message) {
                    view.onCodeSendSuccess("获取验证码成功");
                }

                @Override
                public void onFailure(String message) {
                    view.onError(message);
                }
            });
        } else {
            view.onError("手机号码有误");
        }
    }

    /**
     * 检验手机号
     * 有错
     * code 有错
     * 验证验证码
     */
    @Override
    public void verifyCode(String phone, String code) {
        if (!Phones.isValid(phone))
            view.onError("手机号码有误");
        else if (code.length() < 4)
            view.onError("验证码有误");
        else {
            model.verifyCode(code, new VerifyPhoneContract.VerifyCodeListener() {
                @Override
                public void onSuccess(String message) {
                    view.onCodeVerifySuccess(message);
                }

                @Override
                public void onFailure(String message) {
                    view.onError(message);
                }
            });
        }
    }
}
