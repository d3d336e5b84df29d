/*
 * Screen shown when registration reports that the city is not open. It shows text passed in the
 * intent and has a refresh button that retries the take-order flow through a RegisterDirector.
 * That director calls back into this activity for progress, errors and navigation home.
 */
package com.milavan.cs.approve;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.home.HomeHelper;

public class CityNotOpenActivity extends BaseActivity implements RegisterViewLayer{

	private RegisterDirector registerDirector;
	private ImageView reflushImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_not_open);
		registerDirector = new RegisterDirector(this);
		
		// Null when the extra is absent, which leaves the description empty.
		String dispalyContext = getIntent().getStringExtra("key_city_not_open_display");
		
		((TextView)findViewById(R.id.toolbar_title)).setText("未开通城市");
		((TextView)findViewById(R.id.city_not_open_desc)).setText(dispalyContext);
		reflushImage = (ImageView)findViewById(R.id.toolbar_right_iv);
		reflushImage.setVisibility(View.VISIBLE);
		reflushImage.setImageResource(R.drawable.ic_refresh);
		reflushImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new director has not registered yet, so this runs registration again and opens
				// this screen again if the city is still closed.
				registerDirector.startTakeOrder();
			}
		});
	}

	@Override
	public void showProgress() {
		super.showProgress(0, R.string.loading_tips);
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
	}

	@Override
	public void navigateToTakeOrder() {
		//进入抢单页面
		HomeHelper.jumpToHome(this);
	}

	@Override
	public void onError(String msg) {
		toast(msg);
	}
	
}
