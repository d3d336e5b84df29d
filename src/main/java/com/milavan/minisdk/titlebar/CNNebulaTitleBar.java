/*
 * Title bar that, once constructed, forces itself visible by calling the parent's private
 * showTitleBar method through reflection.
 */
package com.milavan.minisdk.titlebar;

import android.content.Context;

import com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CNNebulaTitleBar extends NebulaTitleBar {

    public CNNebulaTitleBar(Context context) {
        super(context);

        showTitleBar(true);
    }

    // 通过反射调用父类的私有showTitleBar方法
    private void showTitleBar(boolean showTitleBar){
        // If no method with that name and a boolean parameter exists, or the call throws, the
        // stack trace is printed and construction goes on, leaving the title bar as the parent set
        // it.
        try {
            Method getObfuscationKey = NebulaTitleBar.class.getDeclaredMethod("showTitleBar", boolean.class);
            if (getObfuscationKey != null) {
                getObfuscationKey.setAccessible(true);
                if(getObfuscationKey.invoke(this, showTitleBar) != null) {
                    System.out.println("=========good");
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
