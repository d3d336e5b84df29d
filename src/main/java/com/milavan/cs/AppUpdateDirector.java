/*
 * A Director that exposes an update check taking an Android Context.
 */
package com.milavan.cs;

import android.content.Context;

import com.milavan.cs.mvp.Director;

public class AppUpdateDirector implements Director {
    
    public void checkForUpdate(Context context) {
    }
}
