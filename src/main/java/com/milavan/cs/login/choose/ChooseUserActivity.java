/*
 * Lets the user pick one of several accounts sent in the Intent and log in with it. onCreate reads
 * auth_code and the account list and chooses a layout by list size: one preselected card, two
 * tappable cards, or a grid backed by UserAdapter for three or more. Every path stores the choice
 * in selecteUser. onClick passes it with authCode to CsApp.initGuoGuoSDK; on success it clears the
 * task and opens home, and on failure it shows the error. The register button forwards authCode to
 * MobileBindActivity instead.
 */
package com.milavan.cs.login.choose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.api.login.CnUserInfoBean;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.home.HomeHelper;
import com.milavan.cs.register.MobileBindActivity;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.litesuits.common.assist.Check;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseUserActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<CnUserInfoBean> userList;
	private GridView gridview;
	private UserAdapter userAdapter;
	private View multiAccountTip;
	private View oneView, twoFirstView, twoSecondView;
	private Button loginButton, registerButton;
	private CnUserInfoBean selecteUser;
	/**
	 * Maps each cpCode to its carrier icon drawable; it is filled by initIconMap in onCreate and
	 * read through getCpIconByCode.
	 */
	private HashMap<String, Integer> cpIconMap = new HashMap<String, Integer>();
	private String authCode;

	private void initIconMap() {
		cpIconMap.put("D_DBKD", R.drawable.cn_cp_debang);
		cpIconMap.put("K_BSHT", R.drawable.cn_cp_huitong);
		cpIconMap.put("K_RFD", R.drawable.cn_cp_rufengda);
		cpIconMap.put("K_TTKD", R.drawable.cn_cp_tiantian);
		cpIconMap.put("K_YUNDA", R.drawable.cn_cp_yunda);
		cpIconMap.put("Y_YZ2H", R.drawable.cn_cp_yizhan);
		cpIconMap.put("Z_DWD", R.drawable.cn_cp_dianwoda);
		cpIconMap.put("Z_KDT", R.drawable.cn_cp_kuaiditu);
		cpIconMap.put("K_YTO", R.drawable.cn_cp_yuantong);
		cpIconMap.put("K_YS", R.drawable.cn_cp_yousu);
		cpIconMap.put("K_SHBJ", R.drawable.cn_cp_shbj);
		cpIconMap.put("Z_RRKD", R.drawable.cn_cp_renren);
		cpIconMap.put("Z_WX", R.drawable.cn_cp_wanxiang);
		cpIconMap.put("Z_CB", R.drawable.cn_cp_cb);
		cpIconMap.put("K_STO", R.drawable.cn_cp_st);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_user);
		getToolbar().setNavigationIcon(null);

		multiAccountTip = findViewById(R.id.multiAccountTip);
		gridview = (GridView) findViewById(R.id.gridView);
		oneView = findViewById(R.id.oneView);
		twoFirstView = findViewById(R.id.twoFirstView);
		twoSecondView = findViewById(R.id.twoSecondView);
		loginButton = (Button) findViewById(R.id.loginButton);
		registerButton = (Button) findViewById(R.id.registerButton);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		// Must run before any card or grid row asks getCpIconByCode for an icon.
		initIconMap();
		authCode = getIntent().getStringExtra("auth_code");
		userList = (ArrayList<CnUserInfoBean>) getIntent().getSerializableExtra("common_data");
		// On a null or empty list only a toast appears; loginButton stays enabled, but onClick
		// refuses because selecteUser is still null.
		if (Check.isEmpty(userList)) {
			toast("获取登录用户失败信息");
		} else if (userList.size() == 1) {
			oneView.setVisibility(View.VISIBLE);
			twoFirstView.setVisibility(View.GONE);
			twoSecondView.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
			// The tag must be set before initUserView, which reads the account back from it.
			oneView.setTag(userList.get(0));
			initUserView(oneView);
			selecteUser = userList.get(0);
			// INVISIBLE hides the multi-account hint but keeps its space in the layout, unlike
			// GONE.
			multiAccountTip.setVisibility(View.INVISIBLE);
		} else if (userList.size() == 2) {
			// Login stays disabled until one of the two cards is tapped.
			loginButton.setEnabled(false);
			oneView.setVisibility(View.GONE);
			twoFirstView.setVisibility(View.VISIBLE);
			twoSecondView.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);

			twoFirstView.setTag(userList.get(0));
			twoSecondView.setTag(userList.get(1));
			initUserView(twoFirstView);
			initUserView(twoSecondView);
			final ImageView firstAvatorView = (ImageView) twoFirstView
					.findViewById(R.id.avatorView);
			final ImageView avatorMaskView1 = (ImageView) twoFirstView
					.findViewById(R.id.avatorMaskView);
			final ImageView secondAvatorView = (ImageView) twoSecondView
					.findViewById(R.id.avatorView);
			final ImageView avatorMaskView2 = (ImageView) twoSecondView
					.findViewById(R.id.avatorMaskView);
			// Each mask's background shows the carrier icon, while the check mark is drawn as the
			// mask's image on top, so toggling the check leaves the icon in place.
			avatorMaskView1.setBackgroundResource(getCpIconByCode(userList
					.get(0).cpCode));
			avatorMaskView2.setBackgroundResource(getCpIconByCode(userList
					.get(1).cpCode));
			twoFirstView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a card checks it and clears the other card's image, so at most one
					// card is marked at a time.
					loginButton.setEnabled(true);
					avatorMaskView1.setImageResource(R.drawable.cn_avator_checked);
					avatorMaskView2.setImageDrawable(null);
					selecteUser = (CnUserInfoBean) v.getTag();
				}
			});
			twoSecondView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginButton.setEnabled(true);
					avatorMaskView1.setImageDrawable(null);
					avatorMaskView2.setImageResource(R.drawable.cn_avator_checked);
					selecteUser = (CnUserInfoBean) v.getTag();
				}
			});
		} else {
			loginButton.setEnabled(false);
			oneView.setVisibility(View.GONE);
			twoFirstView.setVisibility(View.GONE);
			twoSecondView.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
			userAdapter = new UserAdapter(this);
			gridview.setAdapter(userAdapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) {
					loginButton.setEnabled(true);
					Object obj = v.getTag();
					// Each row carries its ViewHolder as tag, set in getView, so the chosen
					// account comes from holder.user rather than from position.
					UserAdapter.ViewHolder holder = (UserAdapter.ViewHolder) obj;
					selecteUser = holder.user;
					// Redraws every row so that getView moves the check mark to the newly selected
					// account.
					userAdapter.notifyDataSetChanged();
				}

			});
		}
	}

	/**
	 * Returns 0 for null or unknown codes; setBackgroundResource(0) then clears the background, so
	 * such accounts show no carrier icon.
	 */
	private int getCpIconByCode(String cpCode) {
		Integer t = cpIconMap.get(cpCode);
		if (t != null)
			return t;

		return 0;
	}

	private void initUserView(View viewLayout) {
		TextView nameText = (TextView) viewLayout.findViewById(R.id.nameText);
		TextView companyText = (TextView) viewLayout
				.findViewById(R.id.companyText);

		// A view without a tag keeps the text from its layout.
		Object obj = viewLayout.getTag();
		CnUserInfoBean user = (CnUserInfoBean) obj;
		if (user != null) {
			nameText.setText(user.name);
			companyText.setText(user.company);
		}
	}

	/**
	 * Grid adapter that reads the activity's userList and selecteUser directly, so a change to
	 * either shows on the next redraw.
	 */
	public class UserAdapter extends BaseAdapter {
		private Context mContext;

		public UserAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return userList != null ? userList.size() : 0;
		}

		public Object getItem(int position) {
			return userList != null ? userList.get(position) : null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView and its ViewHolder when one is given; otherwise it inflates a row and
		 * attaches a new holder as its tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder = null;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.view_choose_two,
						null);
				viewHolder = new ViewHolder();
				viewHolder.convertView = view;

				viewHolder.avatorView = (ImageView) view
						.findViewById(R.id.avatorView);
				viewHolder.avatorMaskView = (ImageView) view
						.findViewById(R.id.avatorMaskView);
				viewHolder.nameText = (TextView) view
						.findViewById(R.id.nameText);
				viewHolder.companyText = (TextView) view
						.findViewById(R.id.companyText);
				view.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) view.getTag();

			CnUserInfoBean user = (CnUserInfoBean) getItem(position);
			// Clears the mask image and background first, so a recycled row does not keep another
			// account's icon or check mark.
			viewHolder.avatorMaskView.setImageResource(0);
			viewHolder.avatorMaskView.setBackgroundResource(0);
			viewHolder.user = user;
			if (user != null) {
				viewHolder.nameText.setText(user.name);
				viewHolder.companyText.setText(user.company);
				viewHolder.avatorMaskView.setBackgroundResource(getCpIconByCode(user.cpCode));
				// The identity comparison works because selecteUser is taken from holder.user, the
				// same object held in userList.
				if (user == selecteUser)
					viewHolder.avatorMaskView
							.setImageResource(R.drawable.cn_avator_checked);
			}

			return view;
		}

		/**
		 * Holds one row's views and the account it shows; the grid click listener reads user back
		 * from it.
		 */
		private class ViewHolder {
			ImageView avatorView, avatorMaskView;
			TextView nameText, companyText;
			View convertView;

			CnUserInfoBean user;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			// Covers the empty-list case and any click before a card or row is chosen.
			if (selecteUser == null) {
				toast(R.string.login_no_user_tips);
				return;
			}

			showProgress();
			CsApp.instance().initGuoGuoSDK(authCode, selecteUser,
					new LoginListener() {
						@Override
						public void onSuccess() {
							hideProgress();
							// Finishes this activity and those below it with the same affinity
							// before opening home, so back cannot return to them.
							ActivityCompat.finishAffinity(activity);
							HomeHelper.jumpToHome(activity);
						}

						@Override
						public void onFailure(LoginError loginError) {
							hideProgress();
							toast(loginError.message);
						}
					});
			break;
		case R.id.registerButton: {
			Intent intent = new Intent(this, MobileBindActivity.class);
			// Forwards the same auth_code extra that this screen received.
			intent.putExtra("auth_code", authCode);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}
}
