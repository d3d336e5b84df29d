/*
 * Shows a dimmed action sheet pinned to the bottom of the screen, with one row per button title
 * and a cancel button. Both constructors lead into initActionSheet, which stores the item list in
 * mItems; the inner adapter reads that same list to draw the rows, and the click handlers read it
 * to find the tapped item. The JSCallback constructor reports the tapped item's id to the script
 * side as a success response. setCancelButton only works after construction, because it relies on
 * the button that initActionSheet looks up. show does nothing when there are no items.
 */
package com.milavan.weex.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.weex.sdk.R;
import com.milavan.weex.sdk.model.CNWXButtonConfig;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class CNActionSheetDialog {

    public static final String CANCEL = "cancel";

    private Context mContext;
    private Dialog mActionSheet;
    private Button mCancelButton;
    private List<CNWXButtonConfig> mItems;

    /**
     * Wraps each string with its array index as the id, so {"Copy", "Share"} becomes ids 0 and 1.
     * The listener is installed as is, so tapping a row only dismisses the sheet if that listener
     * calls dismiss itself.
     */
    public CNActionSheetDialog(Context context, String[] args, AdapterView.OnItemClickListener clickListener) {
        mItems = new ArrayList<CNWXButtonConfig>();
        for(int i = 0; i < args.length; i++) {
            mItems.add(new CNWXButtonConfig(i, args[i]));
        }
        initActionSheet(context, mItems, clickListener);
    }

    public CNActionSheetDialog(Context context, List<CNWXButtonConfig> items, final JSCallback callback) {
        AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before reporting. The ListView position indexes mItems directly, so
                // position 2 reports the id of the third item. The callback is invoked without a
                // null check, so it must be non-null.
                dismiss();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", mItems.get(position).getId());
                CNWXResponse response = new CNWXResponse<JSONObject>(true);
                response.data = jsonObject;
                callback.invoke(response);
            }
        };
        initActionSheet(context, items, clickListener);
    }

    /**
     * Calling this again builds a new dialog and replaces the earlier one and its cancel button.
     * The item list is kept by reference, not copied.
     */
    public void initActionSheet(Context context, List<CNWXButtonConfig> itemts, AdapterView.OnItemClickListener clickListener) {
        mContext = context;
        mItems = itemts;
        // The translucent, title-less theme leaves only the inflated layout visible.
        mActionSheet = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        View content = LayoutInflater.from(context).inflate(R.layout.cnwx_action_sheet, null);
        mCancelButton = (Button) content.findViewById(R.id.cn_wx_btn_cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.dismiss();
            }
        });
        ListView itemListView = (ListView) content.findViewById(R.id.cn_wx_list);
        // The adapter reads mItems on every call, so mItems must be assigned before the list asks
        // for rows.
        itemListView.setAdapter(new ActionSheetItemAdapter());
        itemListView.setOnItemClickListener(clickListener);
        //customise dialog window
        WindowManager.LayoutParams lp = mActionSheet.getWindow().getAttributes();
        // This dim level only takes effect together with FLAG_DIM_BEHIND, which is added below.
        lp.dimAmount = 0.5f;//掉要变暗
        lp.x = 0;
        lp.y = 0;
        // Full width and content height, combined with bottom gravity, make the sheet span the
        // bottom edge and grow upward.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mActionSheet.getWindow().setWindowAnimations(R.style.cn_wx_anim_translate_bottom);
        mActionSheet.getWindow().setGravity(Gravity.BOTTOM);
        mActionSheet.getWindow().setAttributes(lp);
        mActionSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActionSheet.setContentView(content);
        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);
    }

    public void show() {
        // A null or empty list leaves the dialog hidden, so an empty sheet holding only a cancel
        // button never appears.
        if(mItems != null && mItems.size() > 0) {
            mActionSheet.show();
        }
    }

    public void dismiss() {
        if(mActionSheet != null && mActionSheet.isShowing()) {
            mActionSheet.dismiss();
        }
    }

    /**
     * Replaces the default cancel handler, which only dismisses, with one that also reports
     * config's own id rather than a list position. A null config keeps the default title and
     * handler.
     */
    public void setCancelButton(final CNWXButtonConfig config, final JSCallback callback) {
        if(config != null && mCancelButton != null) {
            mCancelButton.setText(config.getTitle());
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionSheet.dismiss();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", config.getId());
                    CNWXResponse response = new CNWXResponse<JSONObject>(true);
                    response.data = jsonObject;
                    callback.invoke(response);
                }
            });
        }
    }

    class ActionSheetItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public CNWXButtonConfig getItem(int position) {
            return mItems != null ? mItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions and carry no meaning of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call and convertView is ignored. The row height and
            // the pixel text size both come from dimension resources.
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.cn_wx_actionsheet_item_height);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.cn_wx_actionsheet_textsize));
            // A null entry still takes up a row, but it has no text and uses the default color.
            if(mItems != null && mItems.get(position) != null) {
                textView.setTextColor(mContext.getResources().getColor(R.color.cn_wx_actionsheet_text_normal));
                textView.setText(mItems.get(position).getTitle());
            }
            return textView;
        }
    }
}
