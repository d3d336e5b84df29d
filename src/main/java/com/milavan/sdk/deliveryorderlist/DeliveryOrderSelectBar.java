/*
 * A horizontal bar for acting on many orders at once: a select-all toggle (the icon and the text
 * share one listener), a count label, a send-SMS button and a complete-delivery button. Clicks are
 * forwarded to a Controller and do nothing until setController is called. The setSelectAll,
 * setSelectPartly, setSelectNone and disable methods let the owner redraw the bar from its own
 * selection state. The first three also keep isSelectAll in step, so the next toggle click picks
 * the right action.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.delivery.R;

public class DeliveryOrderSelectBar extends LinearLayout {
    private ImageView mSelectIcon;
    private TextView mSelectText;
    private TextView mSelectCount;
    private TextView mSendMessage;
    private Controller mController;
    /**
     * Decides which way the next select-all click goes. It is changed both by clicks and by the
     * set methods, so a selection made elsewhere flips the toggle's direction.
     */
    private boolean isSelectAll;
    private TextView mCompleteDelivery;

    /**
     * Holds the last count passed to setSelectAll or setSelectPartly. setSelectNone resets it to
     * 0, and disable leaves it unchanged.
     */
    private int currentCount;
    public DeliveryOrderSelectBar(Context context) {
        super(context);
        setupUI(context);
        isSelectAll = false;
    }

    public DeliveryOrderSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI(context);
        isSelectAll = false;
    }

    private void setupUI(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become children of this bar, and the
        // findViewById calls below search them.
        inflater.inflate(R.layout.cn_delivery_order_select_bar, this, true);
        mSelectIcon = (ImageView) findViewById(R.id.select_icon);
        mSelectText = (TextView) findViewById(R.id.select_text);
        mSelectCount = (TextView) findViewById(R.id.select_count);
        mSendMessage = (TextView) findViewById(R.id.send_message_button);
        mCompleteDelivery = (TextView) findViewById(R.id.complete_delivery);
        OnClickListener selectAllListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    // Each click alternates between selectAll and cancelSelectAll. A statistics
                    // hit is recorded only when selecting all.
                    if (!isSelectAll) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "selectAll");
                        mController.selectAll();
                        isSelectAll = true;
                    } else {
                        mController.cancelSelectAll();
                        isSelectAll= false;
                    }

                }
            }
        };
        mSelectText.setOnClickListener(selectAllListener);
        mSelectIcon.setOnClickListener(selectAllListener);
        mSendMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "mutipleSMS");
                    mController.sendMessage();
                }
            }
        });
        mCompleteDelivery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    mController.toCompleteDelivery();
                }
            }
        });
    }

    public void setController(Controller controller) {
        mController = controller;
    }

    /**
     * Used when every item is selected: it shows the all-selected icon and count and enables
     * sending. It also sets isSelectAll, so the next click cancels the selection.
     */
    public void setSelectAll(int selectCount) {
        mSelectIcon.setImageResource(R.drawable.cn_select_all);
        mSelectCount.setText(getSpannableText(selectCount));
        currentCount = selectCount;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(true);
        isSelectAll = true;
    }

    /**
     * Same as setSelectAll except the icon shows "none", and isSelectAll becomes false, so the
     * next click selects all. Sending stays enabled because some items are selected.
     */
    public void setSelectPartly(int selectCount) {
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        mSelectCount.setText(getSpannableText(selectCount));
        currentCount = selectCount;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(true);
        isSelectAll = false;
    }

    private SpannableString getSpannableText(int selectCount) {
        // Only the number is colored. For a count of 12 the text is "共12件" (length 5), and the
        // span covers indexes 1 to 4, which is exactly "12". A count of 0 colors just "0".
        SpannableString ss = new SpannableString("共" + selectCount + "件");
        ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.cn_blue));
        ss.setSpan(span, 1, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * With nothing selected, the count label is emptied and sending is disabled, but the
     * select-all toggle stays clickable.
     */
    public void setSelectNone() {
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        mSelectCount.setText("");
        currentCount = 0;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(false);
        isSelectAll = false;
    }

    /**
     * Unlike setSelectNone, this also disables the select-all icon and text. It leaves isSelectAll
     * and currentCount as they were. None of the state methods touch the complete-delivery button.
     */
    public void disable() {
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        mSelectCount.setText("");
        mSelectIcon.setEnabled(false);
        mSelectText.setEnabled(false);
        mSendMessage.setEnabled(false);
    }

    public int getCurrentCount() {
        return currentCount;
    }

    /**
     * Implemented by the bar's owner. Each method matches one button, and selectAll and
     * cancelSelectAll both come from the shared toggle listener.
     */
    public interface Controller {
        void selectAll();

        void cancelSelectAll();

        void sendMessage();

        void toCompleteDelivery();
    }
}
