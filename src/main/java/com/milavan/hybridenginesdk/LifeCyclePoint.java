/*
 * Receives activity results that CNInsidePageLifeCycleExtension relays to registered listeners.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

public interface LifeCyclePoint {

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
