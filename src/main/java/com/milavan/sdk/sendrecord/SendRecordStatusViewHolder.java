/*
 * Binds one SendRecord to a row. The row shows the template colour, name and title, content with
 * $-marked highlights through SendRecordRichTextView, the creation time, an optional group header,
 * and a block with failed and total counts. needStatus must be set before setRecord; when it is
 * false, the status block, the header and a divider are hidden. Tapping the info text logs a
 * statistic hit and opens SmsNotificationDetailActivity for this record. View references are
 * looked up once, in the constructor that inflates the layout.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;
import com.milavan.sdk.smsrecord.SmsNotificationDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendRecordStatusViewHolder extends BaseViewHolder {
    private TextView mSectionTv;
    private TextView mTimeTv;
    private ImageView mTemplateTypeImg;
    private TextView mTemplateTypeTV;
    private TextView mTemplateTitleTV;
    private SendRecordRichTextView mTemplateContentTV;
    private TextView mSendMsgErrorCountTv;
    private TextView mSendMsgDescTv;
    private TextView mSendMsgInfoTv;
    private View mSendRecordStatusLay;
    private ImageView mSendMsgErrorImg;
    private boolean mNeedStatus;

    /**
     * Only the layout-inflating constructor calls setupViews, so with this constructor every view
     * field stays null.
     */
    public SendRecordStatusViewHolder(View itemView) {
        super(itemView);
    }

    public SendRecordStatusViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    /**
     * The flag stays on the holder across rebinds, so each caller should set it before every
     * setRecord.
     */
    public void needStatus(boolean isNeed) {
        this.mNeedStatus = isNeed;
    }

    private void setupViews() {
        mTemplateTypeImg = (ImageView) findViewById(R.id.template_type_img);
        mTemplateTypeTV = (TextView) findViewById(R.id.template_type_tv);
        mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
        mTemplateContentTV = (SendRecordRichTextView) findViewById(R.id.template_content_tv);
        mSectionTv = (TextView) findViewById(R.id.section_tv);
        mSendMsgErrorImg = (ImageView) findViewById(R.id.send_msg_error_img);
        mSendMsgErrorCountTv = (TextView) findViewById(R.id.send_msg_error_count_tv);
        mSendMsgDescTv = (TextView) findViewById(R.id.send_msg_desc_tv);
        mSendMsgInfoTv = (TextView) findViewById(R.id.send_msg_info_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mSendRecordStatusLay = findViewById(R.id.send_record_status_lay);

    }

    public void setRecord(final SendRecord sendRecord) {

        mTemplateTypeImg.setBackgroundColor(sendRecord.getTemplateColor());
        mTemplateTypeTV.setText(sendRecord.getTemplateName());
        // An empty title or empty content is cleared explicitly, because a recycled holder would
        // otherwise keep the previous row's text.
        if (!TextUtils.isEmpty(sendRecord.getTemplateTitle())) {
            mTemplateTitleTV.setText(sendRecord.getTemplateTitle());
        } else {
            mTemplateTitleTV.setText("");
        }
        if (!TextUtils.isEmpty(sendRecord.getContext())) {
            mTemplateContentTV.setRichText(sendRecord.getContext());
        } else {
            // Plain setText skips the $ parsing.
            mTemplateContentTV.setText("");

        }

        // getCreateTime is treated as epoch milliseconds by the Date constructor.
        Date date = new Date(sendRecord.getCreateTime());
        Date curDate = new Date();
        SimpleDateFormat curDateFormat = new SimpleDateFormat(
                "yy-MM-dd");
        SimpleDateFormat dateFormat;
        // The same-day test compares "yy-MM-dd" strings in the default time zone. A record from
        // today shows only "HH:mm", and a record from an earlier day shows year, month, day and
        // time.
        if (curDateFormat.format(date).equals(curDateFormat.format(curDate))) {
            dateFormat = new SimpleDateFormat("HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        mTimeTv.setText(dateFormat.format(date));
        // The listener is replaced on each bind, so it always opens the record bound most
        // recently.
        mSendMsgInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_NoticeHistory", "review");
                SmsNotificationDetailActivity.startActivity(getContext(),sendRecord);
            }
        });
        // isSection is set by SendRecordAdapter's parser when a record starts a new
        // time-description group.
        if (sendRecord.isSection()) {
            mSectionTv.setVisibility(View.VISIBLE);
            mSectionTv.setText(sendRecord.getTimeDesc());
        } else {
            mSectionTv.setVisibility(View.GONE);
        }
        if (mNeedStatus) {
            mSendRecordStatusLay.setVisibility(View.VISIBLE);
            // When there are failures, the error icon and the count are shown and the description
            // reads failed over total. Otherwise only the total is shown.
            if (sendRecord.getFailedNum() > 0) {
                mSendMsgErrorImg.setVisibility(View.VISIBLE);
                mSendMsgErrorCountTv.setVisibility(View.VISIBLE);
                mSendMsgErrorCountTv.setText(String.valueOf(sendRecord.getFailedNum()));
                mSendMsgDescTv.setText("条发送失败 / 已发送" + sendRecord.getTotalNum() + "条");
            } else {
                mSendMsgErrorImg.setVisibility(View.GONE);
                mSendMsgErrorCountTv.setVisibility(View.GONE);
                mSendMsgDescTv.setText("已发送" + sendRecord.getTotalNum() + "条");

            }
        } else {
            mSendRecordStatusLay.setVisibility(View.GONE);
            // With the status block off, the group header is hidden even when isSection set it
            // visible above.
            mSectionTv.setVisibility(View.GONE);
            // The divider is looked up on every bind instead of being kept in a field.
            findViewById(R.id.send_record_status_line).setVisibility(View.GONE);

        }
    }
}
