/*
 * Fills the personal-center header with the courier's avatar, name and four counters taken from a
 * `PersonInfo`. Any other object, including null, leaves the views as they were, so the header
 * keeps its layout defaults until the adapter has parsed a response.
 */
package com.milavan.sdk.personcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.PersonInfo;

public class PersonHeaderViewHolder extends BaseViewHolder{


    private CircleImageView mPostManAvatar;
    private TextView        mPostManName;
    private TextView        mDeliveryCount;
    private TextView        mServiceUserCount;
    private TextView        mGoodCommentCount;
    private TextView        mBadCommentCount;

    /**
     * Unlike the list-row holder, both constructors look up the child views.
     */
    public PersonHeaderViewHolder(View itemView) {
        super(itemView);
        setupViews();
    }

    public PersonHeaderViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        setupViews();
    }

    private void setupViews() {
        mPostManAvatar = (CircleImageView)findViewById(R.id.avatar);
        mPostManName = (TextView)findViewById(R.id.deliver_name);
        mDeliveryCount = (TextView)findViewById(R.id.tv_delivery_count);
        mServiceUserCount = (TextView)findViewById(R.id.tv_service_user_count);
        mGoodCommentCount = (TextView)findViewById(R.id.good_comment);
        mBadCommentCount  = (TextView)findViewById(R.id.bad_comment);
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        if(object != null && object instanceof PersonInfo){
            PersonInfo personInfo = (PersonInfo)object;
            // The avatar is loaded through the shared image cache only when a URL is present; with
            // an empty URL the current image stays.
            if(!TextUtils.isEmpty(personInfo.getAvatarUrl())) {
                mPostManAvatar.setImageUrl(personInfo.getAvatarUrl(), ImageCacheManager.getInstance().getImageLoader());
            }
            mPostManName.setText(personInfo.getDeliverName());
            // String concatenation turns each count into text, so `setText` never treats a number
            // as a string resource id.
            mDeliveryCount.setText(""+personInfo.getDispatchCount());
            mServiceUserCount.setText(""+personInfo.getServiceUserCount());
            mGoodCommentCount.setText(""+personInfo.getGoodRemarkCount());
            mBadCommentCount.setText(""+personInfo.getBadRemarkCount());
        }
    }
}
