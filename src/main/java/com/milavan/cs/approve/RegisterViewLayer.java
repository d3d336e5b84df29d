/*
 * Callbacks RegisterDirector uses to drive a screen through the take-order flow.
 */
package com.milavan.cs.approve;

import com.milavan.cs.mvp.ViewLayer;

public interface RegisterViewLayer extends ViewLayer{
	public void showProgress();
	public void hideProgress();
	public void navigateToTakeOrder();
	public void onError(String msg);
}
