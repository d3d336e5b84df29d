/*
 * Renders the personal-center header: avatar, nickname, star rating, service points, a punishment
 * status block and a top label. setHeaderData fills the views from a PersonCenterHeader and wires
 * the punishment click to that header. setupTopLabel reads the current user from the CourierSDK
 * account service instead of the header. Taps route through CommonRouter to the service score,
 * punishment detail and personal info pages.
 */
package com.milavan.sdk.user.profile.multitype;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.common.widget.TintRatingBar;
import com.milavan.sdk.user.R;
import com.milavan.wireless.common.service.account.User;

import me.drakeet.multitype.ItemViewProvider;

public class PersonCenterHeaderViewProvider extends ItemViewProvider<PersonCenterHeader, PersonCenterHeaderViewProvider.ViewHolder> {
    /**
     * Log tag; setHeaderData logs each bound header with it.
     */
    private static final String TAG = PersonCenterHeaderViewProvider.class.getSimpleName();

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_person_center_fragment_header, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, PersonCenterHeader person) {
        viewHolder.setHeaderData(person);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nickname;
        private TintRatingBar ratingBar;
        private TextView topLabel;
        private TextView servicePoints;
        private TextView punishScore;
        private TextView punishStatus;
        private View punishContainer;
        private View avatarBanner;

        /**
         * The service-points tap does not depend on the bound item, so it is wired once per holder
         * here.
         */
        ViewHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            ratingBar = (TintRatingBar) itemView.findViewById(R.id.rating_bar);
            topLabel = (TextView) itemView.findViewById(R.id.top_label);
            servicePoints = (TextView) itemView.findViewById(R.id.service_points);
            punishScore = (TextView) itemView.findViewById(R.id.punish_score);
            punishStatus = (TextView) itemView.findViewById(R.id.punish_status);
            punishContainer = itemView.findViewById(R.id.punish_container);
            avatarBanner = itemView.findViewById(R.id.avatar_banner);

            // 服务分
            itemView.findViewById(R.id.service_points_layout)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonRouter.getInstance()
                                    .launch("service_score_detail");
                        }
                    });
        }

        void setHeaderData(final PersonCenterHeader header) {
            // The whole header goes to the info log through PersonCenterHeader.toString.
            Log.i(TAG, "[PersonCenterHeader] " + header);

            // An empty avatar url or name skips the update, so the view keeps whatever it already
            // shows.
            if (!TextUtils.isEmpty(header.avatarUrl)) {
                avatar.setImageUrl(header.avatarUrl, ImageCacheManager.getInstance().getImageLoader());
            }

            if (!TextUtils.isEmpty(header.name)) {
                nickname.setText(header.name);
            }

            // Float.valueOf parses the string, so "4.5" sets 4.5 stars. A non-numeric string
            // throws NumberFormatException, which is printed and leaves the rating bar as it was.
            if (header.starRating != null) {
                Float rating = null;
                try {
                    rating = Float.valueOf(header.starRating);
                    ratingBar.setRating(rating);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Replaced on every bind and closes over the final header, so a tap sends this item's
            // freeze end date and status code. Both are sent twice: as router parameters with the
            // code turned into a string, and as extras with the code as an int.
            punishContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", "punish");
                    new CommonRouter.Builder().addKey("punish_detail")
                            .addParameters("intent.action.freeze.date", header.freezeEndDate)
                            .addParameters("intent.action.freeze.status", String.valueOf(header.userStatusCode))
                            .addExtras("intent.action.freeze.date", header.freezeEndDate)
                            .addExtras("intent.action.freeze.status", header.userStatusCode)
                            .build()
                            .launch();
                }
            });

            // Codes 1 and 2 are styled identically with warning colors, 3 uses disabled colors,
            // and 0 hides the score and uses the normal banner color. Any other code changes none
            // of these views.
            if (header.userStatusCode == 0) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.text_primary));

                punishScore.setVisibility(View.GONE);
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_normal));
            } else if (header.userStatusCode == 1) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_warning));

                punishScore.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));

                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_warning));
            } else if (header.userStatusCode == 2) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_warning));

                punishScore.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));

                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_warning));
            } else if (header.userStatusCode == 3) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_disabled));

                punishScore.setTextColor(color(R.color.cn_person_center_status_disabled));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));

                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_disabled));
            }

            // A null score shows "--", matching punishScoreOf.
            if (header.servicePoints != null) {
                servicePoints.setText(String.valueOf(header.servicePoints));
            } else {
                servicePoints.setText("--");
            }

            // Runs last and on every bind, so the label follows the current account state rather
            // than the header data.
            setupTopLabel();
        }

        private void setupTopLabel() {
            User user = CourierSDK.instance()
                    .accountService()
                    .userInfo();

            // With face verification enabled, only statuses -1, 0 and 2 set a text, and any other
            // status, such as 1, leaves the label's previous text. A null user or disabled
            // verification shows the cn_start_person_info string.
            if (user != null && user.isFaceVerificationEnabled()) {
                if (user.getFaceVerificationStatus() == -1) {
                    topLabel.setText("未实人认证");
                } else if (user.getFaceVerificationStatus() == 0) {
                    topLabel.setText("实人认证中");
                } else if (user.getFaceVerificationStatus() == 2) {
                    topLabel.setText("实人认证失败");
                }
            } else {
                topLabel.setText(R.string.cn_start_person_info);
            }

            // The listener is recreated on each bind and routes to personal_info whatever the
            // status.
            topLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonRouter.getInstance()
                            .launch("personal_info");
                }
            });
        }

        /**
         * Null becomes "--"; an empty string is shown as it is.
         */
        private String punishScoreOf(PersonCenterHeader header) {
            return header.punishScore != null ? header.punishScore : "--";
        }

        /**
         * Resolves a color resource through the row's context, with ContextCompat handling the
         * API-level differences.
         */
        private int color(int colorId) {
            return ContextCompat.getColor(itemView.getContext(),
                    colorId);
        }
    }
}
