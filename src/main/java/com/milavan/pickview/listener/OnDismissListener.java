/*
 * Declares a single callback that receives one untyped object when a dismissal is reported.
 */
package com.milavan.pickview.listener;

public interface OnDismissListener {
     void onDismiss(Object t);
}
