/*
 * Binds a PostMan record to the header of a personal page: avatar, name, pickup count, weekly
 * pickup rate, good-remark rating and a discipline status block. The three-argument constructor
 * inflates the layout and looks up each child view once. After that, setObject fills those views
 * and attaches click listeners every time a PostMan is bound. The weekly-rate area opens a week
 * detail page. The score text, status icon and status label all log a statistics hit and open the
 * same punishment detail URI, carrying the freeze date and status code.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PostMan;

public class CpPersonHeaderViewHolder extends BaseViewHolder{
    private CircleImageView mPostManAvatar;
    private TextView mPostManName;
    private TextView mPickTimes;
    private TextView mWeekPickRate;
    private RatingBar mRatingbar;
    private TextView mRatingNumber;
    private View mBgHeader;
    private TextView mCurrentDeducePoint;
    private ImageView mIconPunishState;
    private TextView mTvPunishState;
    private View mWeekPickContainer;

    /**
     * Wraps an existing view without calling setupViews, so with this constructor the view fields
     * stay unset; only the three-argument constructor looks them up.
     */
    public CpPersonHeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates resId into root through the base class, then caches the child views; the layout
     * must contain every id that setupViews looks up.
     */
    public CpPersonHeaderViewHolder(Context context, ViewGroup root,int resId) {
        super(context, root, resId);
        setupViews();
    }

    private void setupViews() {
        mPostManAvatar = (CircleImageView) findViewById(R.id.cn_person_center_fragment_header_avatar);
        mPostManName = (TextView) findViewById(R.id.cn_person_center_fragment_header_name);
        mPickTimes = (TextView) findViewById(R.id.cn_person_center_fragment_header_on_time_rate);
        mWeekPickRate = (TextView) findViewById(R.id.cn_person_center_fragment_header_week_pick_rate);
        mRatingbar = (RatingBar) findViewById(R.id.cn_person_center_fragment_header_ratingbar);
        mRatingNumber = (TextView) findViewById(R.id.cn_person_center_fragment_header_rate);
        mBgHeader = findViewById(R.id.layout_bg_header);
        mCurrentDeducePoint = (TextView) findViewById(R.id.cn_person_center_fragment_current_score);
        mIconPunishState = (ImageView) findViewById(R.id.icon_punish_status);
        mTvPunishState = (TextView) findViewById(R.id.tv_punish_status);
        mWeekPickContainer = findViewById(R.id.cn_person_center_fragment_header_week_pick_rate_container);
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        // Anything other than a PostMan, including null, is ignored after the base class has
        // stored it, so the views keep their previous content.
        if (object == null || !(object instanceof PostMan)) {
            return;
        }

        final PostMan postMan = (PostMan) object;

        // An empty avatar URL or name leaves the view as it is rather than clearing it.
        if(!TextUtils.isEmpty(postMan.getAvatarUrl())){
            mPostManAvatar.setImageUrl(postMan.getAvatarUrl(),
                    ImageCacheManager.getInstance().getImageLoader());
        }

        if(!TextUtils.isEmpty(postMan.getName())){
            mPostManName.setText(postMan.getName());
        }

        mPickTimes.setText(String.valueOf(postMan.getTimesOfTakePackage()));
        // The weekly rate is multiplied by 100 and printed with two decimals, so 0.9512 becomes
        // "95.12"; no percent sign is added here.
        mWeekPickRate.setText(String.format("%.2f", postMan.getRateOfTakePackagePerWeak()*100.0));

        // The good-remark rate drives both the star bar and the one-decimal text, so 4.5 fills
        // four and a half stars and shows "4.5". If the conversion or either call throws, the
        // error is only printed and the views not yet updated keep their old values.
        try {
            final Float goodRate = Float.valueOf(postMan.getRateOfGoodRemarks());
            mRatingbar.setRating(goodRate);
            mRatingNumber.setText(String.format("%.1f",goodRate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are reattached on every bind and capture this postMan, so a click always uses
        // the most recently bound record.
        mWeekPickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","ontimeStats");
                CNUrls.nav2Page(getContext(),"cp://weekpickdetail");
            }
        });

        mCurrentDeducePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","score");
                Intent detailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://punishdetail"));
                detailIntent.putExtra("intent.action.freeze.date",postMan.getFrezeeDate());
                detailIntent.putExtra("intent.action.freeze.status",postMan.getStatusDesc());
                startActivity(detailIntent);
            }
        });

        // Status codes 0 to 3 select the icon, label, score text and header background. Only code
        // 3 uses the dark background and replaces the deduction with a blacklist notice. Any other
        // code runs no branch, so these views keep whatever the previous bind set.
        if(postMan.getStatusDesc() == 0) {//守纪
            mIconPunishState.setImageDrawable(getResources().getDrawable(R.drawable.cn_reward_label));
            mTvPunishState.setText("守纪标兵");
            mCurrentDeducePoint.setText("");
            mBgHeader.setBackgroundResource(R.drawable.cn_bg_personal);
        } else if(postMan.getStatusDesc() == 1) {//警告
            mIconPunishState.setImageDrawable(getResources().getDrawable(R.drawable.cn_warning));
            mTvPunishState.setText("警告中");
            // The score is shown as a negative deduction, so a score of 3 renders as 当前扣分：-3分.
            mCurrentDeducePoint.setText("当前扣分："
                    + "-" + postMan.getScore() + "分");
            mBgHeader.setBackgroundResource(R.drawable.cn_bg_personal);
        } else if(postMan.getStatusDesc() == 2) {//冻结
            mIconPunishState.setImageDrawable(getResources().getDrawable(R.drawable.cn_warning));
            mTvPunishState.setText("冻结中");
            mCurrentDeducePoint.setText("当前扣分："
                    + "-" + postMan.getScore() + "分");
            mBgHeader.setBackgroundResource(R.drawable.cn_bg_personal);
        } else if(postMan.getStatusDesc() == 3) {//永久冻结
            mIconPunishState.setImageDrawable(getResources().getDrawable(R.drawable.cn_warning));
            mTvPunishState.setText("永久冻结中");
            mCurrentDeducePoint.setText("因服务管控被列入黑名单");
            mBgHeader.setBackgroundResource(R.drawable.cn_bg_personal_black);
        }

        mIconPunishState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","punish");
                Intent detailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://punishdetail"));
                detailIntent.putExtra("intent.action.freeze.date",postMan.getFrezeeDate());
                detailIntent.putExtra("intent.action.freeze.status",postMan.getStatusDesc());
                startActivity(detailIntent);
            }
        });

        mTvPunishState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","score");
                Intent detailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://punishdetail"));
                detailIntent.putExtra("intent.action.freeze.date",postMan.getFrezeeDate());
                detailIntent.putExtra("intent.action.freeze.status",postMan.getStatusDesc());
                startActivity(detailIntent);
            }
        });
    }
}
