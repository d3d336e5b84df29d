/*
 * Holds a caller's customisations for the login screens: ints for logo, backgrounds and text
 * colours, Strings for hints and button texts, and booleans for back button, toolbar and protocol
 * display. Each getter returns the field as last set, and no setter checks its value. Unset ints
 * read 0 and unset Strings read null; of the flags, isHasToolBar and showLoginProtocol start true
 * and isHasLoginBackBtn starts false. An instance is mutable, so a change made after it is handed
 * on is seen by anything still holding it.
 */
package com.milavan.cnloginsdk.config;

/**
 * 自定义登录样式<br/>
 * 可以自定义登录输入框的hint <br/>
 * 可以自定义输入框上与下的背景 <br/>
 * 可以自定义登录按钮的背景,文字及颜色 <br/>
 * 可以自定义注册按钮的文字及颜色 <br/>
 */
public class CNLoginSytle {


    /**
     * 显示Logo
     */
    private int mLogo;
    /**
     * 头部的容器背景
     */
    private int mUpperContainerBackground;
    /**
     * 底部登录输入容器  背景
     */
    private int mLowerContainerBackground;
    /**
     * 输入用户名 Hint文案
     */
    private String mUserNameInputHint;
    /**
     * 输入密码 Hint文案
     */
    private String mPasswordInputHint;
    /**
     * 登录按钮的 背景
     */
    private int mLoginBtnBackgound;
    /**
     * 登录按钮的 文字颜色
     */
    private int mLoginTextColor;
    /**
     * 登录按钮的 文字
     */
    private String mLoginText;
    /**
     * 注册按钮的 颜色
     */
    private int mRegisterTextColor;
    /**
     * 注册按钮的 文字
     */
    private String mRegisterText;

    /**
     * 支付宝登录按钮的 颜色
     */
    private int mAliPayLoginTextColor;
    /**
     * 支付宝登录按钮的 文字
     */
    private String mAliPayLoginText;

    /**
     * 短信登录按钮的 文字
     */
    private String mSnsLoginText;

    /**
     * 短信登录按钮的颜色
     */
    private int mSnsLoginTextColor;

    /**
     * 短信登录  输入手机 Hint文案
     */
    private String mMobileInputHint;

    /**
     * 短信登录  验证码输入 Hint文案
     */
    private String mSnsCodeInputHint;


    /** 手机号一键登录页面是否有返回按钮 */
    private boolean isHasLoginBackBtn;

    /**
     * 是否有ToolBar视图
     */
    private boolean isHasToolBar = true;



    /** 默认头像 */
    private int defaultAvaterDrawable;

    /** 手机号一键登录按钮文案 */
    private String userLoginText;

    /** 手机号一键登录按钮字体颜色 */
    private int userLoginTextColor;

    /** 是否展示协议 */
    private boolean showLoginProtocol=true;

    /**
     * Returns 0 if setLogo was never called; nothing here tells 0 apart from a chosen value.
     */
    public int getLogo() {
        return mLogo;
    }

    public void setLogo(int mLogo) {
        this.mLogo = mLogo;
    }

    public int getUpperContainerBackground() {
        return mUpperContainerBackground;
    }

    public void setUpperContainerBackground(int mUpperContainerBackground) {
        this.mUpperContainerBackground = mUpperContainerBackground;
    }

    public int getLowerContainerBackground() {
        return mLowerContainerBackground;
    }

    public void setLowerContainerBackground(int mLowerContainerBackground) {
        this.mLowerContainerBackground = mLowerContainerBackground;
    }

    /**
     * Returns null until set, so readers must allow for a missing hint; the same holds for every
     * String getter here.
     */
    public String getUserNameInputHint() {
        return mUserNameInputHint;
    }

    public void setUserNameInputHint(String mUserNameInputHint) {
        this.mUserNameInputHint = mUserNameInputHint;
    }

    public String getPasswordInputHint() {
        return mPasswordInputHint;
    }

    public void setPasswordInputHint(String mPasswordInputHint) {
        this.mPasswordInputHint = mPasswordInputHint;
    }

    /**
     * Like the other int getters, this yields 0 when unset.
     */
    public int getLoginBtnBackgound() {
        return mLoginBtnBackgound;
    }

    public void setLoginBtnBackgound(int mLoginBtnBackgound) {
        this.mLoginBtnBackgound = mLoginBtnBackgound;
    }

    public String getLoginText() {
        return mLoginText;
    }

    public void setLoginText(String mLoginText) {
        this.mLoginText = mLoginText;
    }

    public int getLoginTextColor() {
        return mLoginTextColor;
    }

    public void setLoginTextColor(int mLoginTextColor) {
        this.mLoginTextColor = mLoginTextColor;
    }

    public int getRegisterTextColor() {
        return mRegisterTextColor;
    }

    public void setRegisterTextColor(int mRegisterTextColor) {
        this.mRegisterTextColor = mRegisterTextColor;
    }

    public String getRegisterText() {
        return mRegisterText;
    }

    public void setRegisterText(String mRegisterText) {
        this.mRegisterText = mRegisterText;
    }

    /**
     * The Alipay text and colour are stored separately, so setting one leaves the other at its
     * default.
     */
    public String getAliPayLoginText() {
        return mAliPayLoginText;
    }

    public void setAliPayLoginText(String mAliPayLoginText) {
        this.mAliPayLoginText = mAliPayLoginText;
    }

    public int getAliPayLoginTextColor() {
        return mAliPayLoginTextColor;
    }

    public void setAliPayLoginTextColor(int mAliPayLoginTextColor) {
        this.mAliPayLoginTextColor = mAliPayLoginTextColor;
    }

    public String getSnsLoginText() {
        return mSnsLoginText;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setSnsLoginText(String snsLoginText) {
        mSnsLoginText = snsLoginText;
    }

    public int getSnsLoginTextColor() {
        return mSnsLoginTextColor;
    }

    public void setSnsLoginTextColor(int mSnsLoginTextColor) {
        this.mSnsLoginTextColor = mSnsLoginTextColor;
    }

    /**
     * The mobile and code hints are independent of the username and password hints; setting one
     * pair does not fill the other.
     */
    public String getMobileInputHint() {
        return mMobileInputHint;
    }

    public void setMobileInputHint(String mMobileInputHint) {
        this.mMobileInputHint = mMobileInputHint;
    }

    public String getSnsCodeInputHint() {
        return mSnsCodeInputHint;
    }

    public void setSnsCodeInputHint(String mSnsCodeInputHint) {
        this.mSnsCodeInputHint = mSnsCodeInputHint;
    }

    /**
     * Defaults to false because the field has no initializer.
     */
    public boolean isHasLoginBackBtn() {
        return isHasLoginBackBtn;
    }

    /**
     * The field keeps its is prefix while the setter drops it, giving the bean property name
     * hasLoginBackBtn.
     */
    public void setHasLoginBackBtn(boolean hasLoginBackBtn) {
        isHasLoginBackBtn = hasLoginBackBtn;
    }

    /**
     * Returns 0 until setDefaultAvaterDrawable is called.
     */
    public int getDefaultAvaterDrawable() {
        return defaultAvaterDrawable;
    }

    public void setDefaultAvaterDrawable(int defaultAvaterDrawable) {
        this.defaultAvaterDrawable = defaultAvaterDrawable;
    }

    /**
     * Returns null until setUserLoginText is called.
     */
    public String getUserLoginText() {
        return userLoginText;
    }

    public void setUserLoginText(String userLoginText) {
        this.userLoginText = userLoginText;
    }

    /**
     * Holds an int the same way as the other colour fields and reads 0 when unset.
     */
    public int getUserLoginTextColor() {
        return userLoginTextColor;
    }

    public void setUserLoginTextColor(int userLoginTextColor) {
        this.userLoginTextColor = userLoginTextColor;
    }


    /**
     * Defaults to true, so a toolbar is reported unless setHasToolBar(false) is called.
     */
    public boolean isHasToolBar() {
        return isHasToolBar;
    }

    /**
     * Accepts false to turn the default off; setting true again restores the initial state.
     */
    public void setHasToolBar(boolean hasToolBar) {
        isHasToolBar = hasToolBar;
    }

    /**
     * Starts true from the field initializer; callers turn it off with
     * setShowLoginProtocol(false).
     */
    public boolean isShowLoginProtocol() {
        return showLoginProtocol;
    }

    public void setShowLoginProtocol(boolean showLoginProtocol) {
        this.showLoginProtocol = showLoginProtocol;
    }
}
