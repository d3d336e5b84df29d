/*
 * Renders a CpPersonCenterItem row of the person center list and handles taps on it. setObject
 * picks the right-side widget by item type (money layout, plain text or arrow), sets the title and
 * gap, and tags the container with the item for the shared clickListener. For checkbox rows it
 * also binds the box to the "auto_work" preference. Toggling the box sends an auto-online update
 * request, and the preference is saved only when the request succeeds. A tap logs a statistic for
 * some types, opens navUrl either as an intent or in a web view depending on its prefix, and for
 * logout rows asks for confirmation before logging out.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.TreeMap;

import org.json.JSONObject;

public class CpPersonCenterViewHolder extends BaseViewHolder {
    private static final String PRE_KEY_DISALLOW_DISTURBE = "voiceStatus";
    private TextView mTitle;
    private TextView mTxtRight;
    private TextView mMoney;
    private CheckBox mCheckBox;
    private View mGap;
    private View mArrow;
    private View mContainer;
    private View mMoneyViewLayout;
    /**
     * Set only while onResponseFailed reverts the checkbox, so the change listener ignores that
     * programmatic change and does not send a second request.
     */
    private boolean mRestoringCheck;

    public CpPersonCenterViewHolder(Context context, ViewGroup parent) {
        super(context, parent, getLayoutId());
        setupViews();
    }

    public CpPersonCenterViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        setupViews();
    }

    /**
     * Unlike the other two constructors, this one does not call setupViews, so the view fields are
     * not looked up.
     */
    public CpPersonCenterViewHolder(View itemView) {
        super(itemView);
    }

    private void setupViews() {
        mContainer = findViewById(R.id.cn_person_center_fragment_item_container);
        mGap = findViewById(R.id.cn_person_center_fragment_item_gap);
        mTitle = (TextView) findViewById(R.id.cn_person_center_fragment_item_title);
        mMoneyViewLayout = findViewById(R.id.cn_person_center_fragment_item_money_layout);
        mMoney = (TextView) findViewById(R.id.cn_person_center_fragment_item_money);
        mTxtRight = (TextView) findViewById(R.id.cn_person_center_fragment_item_txt_right);
        mCheckBox = (CheckBox) findViewById(R.id.cn_person_center_fragment_item_checkbox);
        mArrow = findViewById(R.id.cn_person_center_fragment_item_arrow);
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        if (object != null && object instanceof CpPersonCenterItem) {
            CpPersonCenterItem item = (CpPersonCenterItem) object;
            // Money rows show the amount and hide the right text. Tel rows show the text and hide
            // the arrow. Every other type, including the default 0, shows the arrow and hides both
            // text widgets.
            if (CpPersonCenterItem.TYPE_MONEY == item.getType()) {
                mTxtRight.setVisibility(View.GONE);
                mMoneyViewLayout.setVisibility(View.VISIBLE);
                mMoney.setText(item.getTxtInfo());
            } else if (CpPersonCenterItem.TYPE_TEL == item.getType()) {
                mTxtRight.setVisibility(View.VISIBLE);
                mMoneyViewLayout.setVisibility(View.GONE);
                mArrow.setVisibility(View.GONE);
                mTxtRight.setText(item.getTxtInfo());
            } else {
                mArrow.setVisibility(View.VISIBLE);
                mMoneyViewLayout.setVisibility(View.GONE);
                mTxtRight.setVisibility(View.GONE);
            }
            // Logout rows fall into the else branch above, which shows the arrow, so the arrow is
            // hidden again here.
            if(CpPersonCenterItem.TYPE_LOGOUT==item.getType()){
                mArrow.setVisibility(View.GONE);
            }
            // The title is parsed as HTML, so markup such as bold tags in it renders instead of
            // appearing as literal text.
            mTitle.setText(Html.fromHtml(item.getTitle()));
            mGap.setVisibility(item.isShowGap() ? View.VISIBLE : View.GONE);


            // The tag is how the shared clickListener finds which item was tapped.
            mContainer.setTag(item);
            mContainer.setOnClickListener(clickListener);

            mCheckBox.setVisibility(item.isShowCheckbox()? View.VISIBLE: View.GONE);
            if(item.isShowCheckbox()) {
                // Defaults to true when the preference has never been saved.
                boolean autoWork = preferences().getBoolean("auto_work", true);
                // The saved state is applied before this bind's listener is attached, so showing
                // it is not treated as a user toggle by that listener.
                mCheckBox.setChecked(autoWork);
                mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mRestoringCheck) {
                            return;
                        }
                        String workStatus = isChecked?"autoWorkOn":"autoWorkOff";
                        CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", workStatus);
                        // Maps the checkbox to the server's status value: checked sends 1,
                        // unchecked sends 0.
                        updateAutoWorkStatus(isChecked?1:0);
                    }
                });
            }
        }
    }

    /**
     * The preference is only written after server success; on failure the checkbox is set back
     * to its previous state and an error toast is shown.
     */
    private void updateAutoWorkStatus(int status) {
        final boolean autoWork = status == 1;
        final JsonObjectRequest request = CPJsonObjectRequest
                .generatorLKJsonObjectRequest("milavan_guoguo_courier_autoonline_update_response", getWorkStatusParams(status),
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject data) {
                                // commit writes the preference synchronously; it is the only place
                                // auto_work is stored, so a failed request leaves the saved value
                                // unchanged.
                                preferences().edit().putBoolean("auto_work", autoWork).commit();
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg errorMsg) {
                                // setChecked fires the change listener, so the flag must be raised
                                // around it. Example: the user checks the box (autoWork true) and
                                // the request fails; the box is set back to false, and the
                                // listener returns early instead of sending a request with status
                                // 0.
                                mRestoringCheck = true;
                                mCheckBox.setChecked(!autoWork);
                                mRestoringCheck = false;
                                MessageUtils.showToast(errorMsg.getMsg());
                            }
                        });
        // Caching is turned off so every toggle goes to the server instead of being answered from
        // Volley's cache.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getWorkStatusParams(int status) {
        // TreeMap keeps the parameters in key order whenever they are iterated.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.courier.autoonline.update");
        Session accountInfo = CourierSDK.instance().accountService().session();
        // Without a session the request is still sent, just without courier_id and session_code.
        if (accountInfo != null) {
            params.put("courier_id", accountInfo.getCnUserID());
            params.put("session_code", accountInfo.getSession());
        }
        params.put("auto_online", String.valueOf(status));
        return params;
    }

    private static int getLayoutId() {
        return R.layout.cn_person_center_fragment_item;
    }

    /**
     * One listener instance is shared across binds; it relies entirely on the view's tag and
     * ignores any other state of this holder.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CpPersonCenterItem item = (CpPersonCenterItem) v.getTag();
                if (item != null) {
                    userClickTrack(item.getType());
                    String navUrl = item.getNavUrl();
                    // A null navUrl skips navigation only; a logout row can still open its dialog
                    // below.
                    if (navUrl != null) {
                        if (navUrl.startsWith("cp://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navUrl));
                            startActivity(intent);
                        } else if (navUrl.startsWith("http")) {
                            WVNavhelper.gotoWVWebView(getContext(), navUrl, item.getTitle());
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navUrl));
                            startActivity(intent);
                        }
                    }
                    if (item.getType() == CpPersonCenterItem.TYPE_LOGOUT) {
                        showLogoutDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only the money, tel, new-link and profile types are tracked; taps on any other type log
     * nothing.
     */
    private void userClickTrack(int type) {
        if (type == CpPersonCenterItem.TYPE_MONEY) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", "wallet");
        } else if (type == CpPersonCenterItem.TYPE_TEL) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", "contactCN");
        } else if (type == CpPersonCenterItem.TYPE_NEW_LINK_URL) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", "getReward");
        } else if (type == CpPersonCenterItem.TYPE_PROFILE) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", "profile");
        }
    }

    /**
     * 弹出退出确认框
     */
    private void showLogoutDialog() {
        final Context context = getContext();
        CNDialog.Builder builder = new CNDialog.Builder(context).setTitle("裹裹包裹侠").setMessage("确认退出应用吗？").
                setCancelable(true).
                setCanceledOnTouchOutside(true)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The SDK logs out first, and only then is the push manager told, so both
                        // steps run only after the user confirms.
                        CourierSDK.instance().logout();
                        ACCSPushManager.logoutAndSendToApp(1);
                    }
                });
        CNDialog dialog = builder.create();
        dialog.show();
    }


}
