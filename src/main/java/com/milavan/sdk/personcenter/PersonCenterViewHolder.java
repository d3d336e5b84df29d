/*
 * Renders one row of the personal-center list from a `CpPersonCenterItem` and handles taps on it.
 * `setObject` sets the title, an optional subtitle, the arrow, the gap, the title alignment and an
 * optional checkbox. It also stores the item as the container's tag. The shared click listener
 * reads that tag back, records a statistics hit for some types, opens the row's navigation URL,
 * and for the logout type asks for confirmation. The checkbox mirrors the `free_phone` preference,
 * which counts as true while unset.
 */
package com.milavan.sdk.personcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;
import com.milavan.sdk.user.push.ACCSPushManager;

public class PersonCenterViewHolder extends BaseViewHolder {

    private View mContainer;
    private View mGap;
    private TextView mTitle;
    private CheckBox mCheckBox;
    private TextView mSubTitle;
    private View mArrow;

    /**
     * Unlike the other constructors, this one does not look up child views, so the view fields
     * stay null.
     */
    public PersonCenterViewHolder(View itemView) {
        super(itemView);
    }

    public PersonCenterViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        setupViews();
    }

    public PersonCenterViewHolder(Context context, ViewGroup parent) {
        // `getLayoutId` is static because it is called before the superclass constructor has
        // finished.
        super(context, parent, getLayoutId());
        setupViews();
    }

    private void setupViews() {
        mContainer = findViewById(R.id.cn_person_center_fragment_item_container);
        mGap = findViewById(R.id.cn_person_center_fragment_item_gap);
        mTitle = (TextView) findViewById(R.id.cn_person_center_fragment_item_title);
        mCheckBox = (CheckBox) findViewById(R.id.cn_person_center_fragment_item_checkbox);
        mSubTitle = (TextView) findViewById(R.id.cn_person_center_fragment_item_subtitle);
        mArrow = findViewById(R.id.cn_person_center_fragment_item_arrow);
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        if(object != null && object instanceof CpPersonCenterItem){
            final CpPersonCenterItem item = (CpPersonCenterItem) object;
            // Rows of type 3 show no arrow; every other type shows it.
            if(3 == item.getType())
                mArrow.setVisibility(View.GONE);
            else
                mArrow.setVisibility(View.VISIBLE);

            // Title and subtitle are parsed as HTML, so markup in the item strings is rendered
            // rather than shown literally.
            mTitle.setText(Html.fromHtml(item.getTitle()));
            if(!TextUtils.isEmpty(item.getSubTitle())){
                mSubTitle.setVisibility(View.VISIBLE);
                mSubTitle.setText(Html.fromHtml(item.getSubTitle()));
            }else{
                mSubTitle.setVisibility(View.GONE);
            }
            // The cast requires the title's parent to be a `RelativeLayout`.
            RelativeLayout.LayoutParams lp	= (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            if(item.isDisplayCenter()){
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mTitle.setLayoutParams(lp);
            }else{
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mTitle.setLayoutParams(lp);
            }
            mGap.setVisibility(item.isShowGap()?View.VISIBLE:View.GONE);
            // The tag links the container to the current item, so the one listener always reads
            // the item bound most recently.
            mContainer.setTag(item);
            mContainer.setOnClickListener(clickListener);
            mCheckBox.setVisibility(item.isShowCheckbox()?View.VISIBLE:View.GONE);

            if(item.isShowCheckbox()){
                // An unset preference counts as true, so the free-phone checkbox starts checked.
                boolean useFreePhone = preferences().getBoolean("free_phone",true);
                mCheckBox.setChecked(useFreePhone);
                // Each check change is written straight to the `free_phone` preference.
                mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        updateFreePhoneSettings(b);
                    }
                });
            }

        }
    }

    private void updateFreePhoneSettings(boolean b) {
        PreferencesUtils.putBoolean("free_phone",b);
    }

    private static int getLayoutId(){
        return R.layout.cn_delivery_person_center_item;
    }

    /**
     * The listener is created once per holder and takes its item from the view tag rather than
     * capturing it, so it stays correct when the holder is rebound.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                CpPersonCenterItem item = (CpPersonCenterItem)view.getTag();
                if(item != null) {
                    // Types 4 to 7 each send a different hit under the same page name; other types
                    // send none. The hit is sent before navigation.
                    if (6 == item.getType())
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "STATS");
                    else if (5 == item.getType())
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "noticeList");
                    else if (4 == item.getType())
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "SMSTemplate");
                    else if(7 == item.getType())
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_request");

                    String navUrl = item.getNavUrl();
                    if (navUrl != null) {
                        if(navUrl.startsWith("cp://")){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navUrl));
                            startActivity(intent);
                        }else if(navUrl.startsWith("http")){
                            //内部webview的跳转
                            WVNavhelper.gotoWVWebView(PersonCenterViewHolder.this.getContext(), navUrl,item.getTitle());
                        }else{
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navUrl));
                            startActivity(intent);
                        }
                    }

                    // Checked after navigation; the logout row has no URL in the fragment, so for
                    // it only the dialog appears.
                    if(item.getType() == CpPersonCenterItem.TYPE_LOGOUT){
                        showLogoutDialog();
                    }
                }
            }catch(Exception ex){
                // Any exception, such as a failed cast or failed navigation, is printed and
                // swallowed, so a bad row never crashes the list.
                ex.printStackTrace();
            }
        }
    };

    /**
     * The dialog can be dismissed by back or an outside touch; cancel does nothing. Confirm logs
     * out of the SDK first and then calls `logoutAndSendToApp(1)`.
     */
    private void showLogoutDialog() {
        CNDialog.Builder builder = new CNDialog.Builder(getContext())
                .setTitle("裹裹包裹侠")
                .setMessage("确认退出应用吗？")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        CourierSDK.instance().logout();
                        ACCSPushManager.logoutAndSendToApp(1);
                    }
                });
        builder.create().show();
    }
}
