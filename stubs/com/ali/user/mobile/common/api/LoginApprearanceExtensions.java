package com.ali.user.mobile.common.api;

/** Stand-in for the sign-in SDK's appearance settings: the host's fragments for its login pages. */
public class LoginApprearanceExtensions {
    private Class<?> fullyCustomizeLoginFragment;
    private Class<?> fullyCustomizeMobileLoginFragment;
    private Class<?> fullyCustomizeMobileRegisterFragment;
    private Class<?> fullyCustomizedOneKeyLoginFragment;

    public boolean needLoginBackButton() {
        return true;
    }

    public Class<?> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }

    public void setFullyCustomizeLoginFragment(Class<?> fragment) {
        this.fullyCustomizeLoginFragment = fragment;
    }

    public Class<?> getFullyCustomizeMobileLoginFragment() {
        return fullyCustomizeMobileLoginFragment;
    }

    public void setFullyCustomizeMobileLoginFragment(Class<?> fragment) {
        this.fullyCustomizeMobileLoginFragment = fragment;
    }

    public Class<?> getFullyCustomizeMobileRegisterFragment() {
        return fullyCustomizeMobileRegisterFragment;
    }

    public void setFullyCustomizeMobileRegisterFragment(Class<?> fragment) {
        this.fullyCustomizeMobileRegisterFragment = fragment;
    }

    public Class<?> getFullyCustomizedOneKeyLoginFragment() {
        return fullyCustomizedOneKeyLoginFragment;
    }

    public void setFullyCustomizedOneKeyLoginFragment(Class<?> fragment) {
        this.fullyCustomizedOneKeyLoginFragment = fragment;
    }
}
