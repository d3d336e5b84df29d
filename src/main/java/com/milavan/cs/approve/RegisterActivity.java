/*
 * Shows the result of user verification and lets the user continue. A UserVerifyInfo in the
 * "user_verify" extra selects the success view, with a company logo and label/value rows from the
 * server. Without it, the manual-verification view is shown and the main button changes meaning.
 * Based on isVerifySucess, the main button either starts the take-order flow through
 * RegisterDirector or opens manual authentication. The activity implements RegisterViewLayer so
 * the director can show progress and errors and navigate home.
 */
package com.milavan.cs.approve;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.toolbox.NetworkImageView;
import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.helper.Navigator;
import com.milavan.cs.home.HomeHelper;
import com.milavan.cs.model.User;
import com.milavan.cs.model.UserDisplayInfo;
import com.milavan.cs.model.UserVerifyInfo;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;

import java.util.List;

public class RegisterActivity extends BaseActivity implements RegisterViewLayer, View.OnClickListener{

	private RegisterDirector registerDirector;
	private ImageView avatarIV;
	private ImageView approveIV;
	private NetworkImageView companyIV;
	private TextView nameTV;
	private Button takeOrderBT;
	private boolean isVerifySucess = true; //当前认证是否成功,用于改变点击手动认证的行为

	/*
	 * 认证成功后显示containerLL
	 * verify_ll 表示认证失败，显示手动认证界面
	 * */
	private ViewSwitcher viewSwitcher;
	private LinearLayout containerLL;
	private LinearLayout verify_ll;
	private User user;

	public static final int MANUAL_AUTHENTICATE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_regist);
		initViews();
		// Read before either init path runs, since both show the stored user's real name.
		this.user = CsApp.instance().getUser_2();
		registerDirector = new RegisterDirector(this);

		UserVerifyInfo verifyInfo = null;
		// A missing extra gives null, and the try keeps a failed cast from crashing onCreate; both
		// cases fall back to the failed view.
		try{
			verifyInfo = (UserVerifyInfo) getIntent().getSerializableExtra("user_verify");
		}catch (Exception e){
			e.printStackTrace();
		}
		if(verifyInfo != null){
			this.viewSwitcher.setDisplayedChild(0);
			initUserSuccess(verifyInfo);
		}else{
			// The failed case hides the switcher entirely and shows verify_ll. isVerifySucess is
			// cleared so the main button opens manual authentication instead of starting orders.
			this.viewSwitcher.setDisplayedChild(1);
			this.viewSwitcher.setVisibility(View.GONE);
			this.verify_ll.setVisibility(View.VISIBLE);
			initUserFailed();
			this.isVerifySucess = false;
		}
	}

	public void initViews(){
		companyIV = (NetworkImageView)findViewById(R.id.companyIV);
		avatarIV = (ImageView)findViewById(R.id.avatorIV);
		approveIV = (ImageView)findViewById(R.id.approveIV);
		nameTV = (TextView)findViewById(R.id.nameTV);
		viewSwitcher = (ViewSwitcher)findViewById(R.id.viewSwitcher);
		// Looked up inside the switcher, since containerLL is one of its children.
		containerLL = (LinearLayout)viewSwitcher.findViewById(R.id.containerLL);
		this.verify_ll = (LinearLayout)findViewById(R.id.verify_ll);

		takeOrderBT = (Button)findViewById(R.id.takeOrderBT);
		takeOrderBT.setOnClickListener(this);

		verify_wrong_tv = (TextView) findViewById(R.id.verify_wrong_tv);
		verify_wrong_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.takeOrderBT) {
			if(isVerifySucess){
				CNStatisticHelper.customHit("Page_Crowdsource_Identify", "start");
				registerDirector.startTakeOrder();
			}else{
				CNStatisticHelper.customHit("Page_Crowdsource_Identify", "artficialIdentify");
				// Unlike the report-wrong path, this one keeps the activity open.
				Navigator.navigateToManualAuthenticate(this, user.getReal_name());
			}
		}else if(vId == R.id.verify_wrong_tv) {
			CNStatisticHelper.customHit("Page_Crowdsource_Identify", "reportWrong");
			Navigator.navigateToManualAuthenticate(this, user.getReal_name());
			// Closes this screen after opening manual authentication, so pressing back does not
			// return to the success view.
			RegisterActivity.this.finish();
		}
	}

	private TextView verify_wrong_tv;

	private void initUserFailed(){
		companyIV.setVisibility(View.GONE);
		// The main button is relabelled because in the failed state it leads to manual
		// verification.
		takeOrderBT.setText(R.string.manually_verify);
		avatarIV.setImageResource(R.drawable.cn_avatar_default);
		approveIV.setImageResource(R.drawable.approve_fail);
		if(user != null){
			nameTV.setText(user.getReal_name());
		}
	}

	private void initUserSuccess(UserVerifyInfo verifyInfo){
		if(verifyInfo != null){
			companyIV.setVisibility(View.VISIBLE);
			companyIV.setImageUrl(verifyInfo.getCp_url(), ImageCacheManager.getInstance().getImageLoader());
			takeOrderBT.setVisibility(View.VISIBLE);
			verify_wrong_tv.setVisibility(View.VISIBLE);
			avatarIV.setImageResource(R.drawable.cn_avatar_default);
			approveIV.setImageResource(R.drawable.approve_success);
			nameTV.setText(user.getReal_name());

			try{
				if(verifyInfo.getDisplay_info() != null){
					// Cleared first so repeated calls do not stack rows; each entry in
					// getDisplayInfoList inflates one label/value row. If an exception occurs, the
					// rows already added stay in place.
					containerLL.removeAllViews();
					List<UserDisplayInfo> infoList = verifyInfo.getDisplayInfoList();
					for(UserDisplayInfo info : infoList){
						View view = getLayoutInflater().inflate(R.layout.item_user_info, null);
						TextView labelTV = (TextView)view.findViewById(R.id.labelTV);
						TextView infoTV = (TextView)view.findViewById(R.id.infoTV);
						labelTV.setText(info.title);
						infoTV.setText(info.value);
						containerLL.addView(view);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showProgress() {
		super.showProgress(0, R.string.sdk_init_ing);
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
	}

	@Override
	public void navigateToTakeOrder() {
		HomeHelper.jumpToHome(this);
	}

	@Override
	public void onError(String msg) {

		toast(msg);
	}

}
