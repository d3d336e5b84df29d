/*
 * Shows a list of buttons in a dialog anchored to the bottom of the screen, with a separate cancel
 * button. Both constructors go through initActionSheet, which stores the item list shared by the
 * adapter and the click handlers and builds the window. The array constructor hands clicks to the
 * caller's listener, while the list constructor dismisses the sheet and reports the tapped item's
 * id to an IHybridCallback as a successful response with data {"id": ...}. setCancelButton, called
 * after construction, makes the cancel button report as well; show does nothing when there are no
 * items.
 */
package com.milavan.one.hybrid.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.milavan.one.hybrid.common.base.BaseHybridModel;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.weex.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class CNActionSheetDialog {

    public static final String CANCEL = "cancel";

    private Context mContext;

    private Dialog mActionSheet;

    private Button mCancelButton;

    private List<CNWXButtonConfig> mItems;

    public CNActionSheetDialog(Context context, String[] items,
                               AdapterView.OnItemClickListener listener) {
        mItems = new ArrayList<>();
        // Each item's id is its index as text: items {"Copy", "Delete"} get ids "0" and "1".
        for (int i = 0; i < items.length; i++) {
            mItems.add(new CNWXButtonConfig(String.valueOf(i), items[i]));
        }
        initActionSheet(context, mItems, listener);
    }

    public CNActionSheetDialog(Context context, List<CNWXButtonConfig> items,
                               final IHybridCallback callback) {
        // initActionSheet sets mItems before any click can arrive, so position indexes the same
        // list the adapter displays.
        initActionSheet(context, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This handler reports success for every tap; closing by back press or an outside
                // touch sends no response.
                dismiss();
                JSONObject data = new JSONObject();
                data.put("id", mItems.get(position).id);
                HybridResponse<JSONObject> response = new HybridResponse<>(true);
                response.data = data;
                callback.onResult(response);
            }
        });
    }

    public void initActionSheet(Context context, List<CNWXButtonConfig> items,
                                AdapterView.OnItemClickListener listener) {
        mContext = context;
        mItems = items;
        // Translucent, untitled theme, so only the inflated layout is drawn, over the dim
        // configured below.
        mActionSheet = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = LayoutInflater.from(context).inflate(R.layout.cnwx_action_sheet, null);
        mCancelButton = (Button) contentView.findViewById(R.id.cn_wx_btn_cancel);
        // The default cancel action only closes the sheet and reports nothing; setCancelButton
        // replaces it.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.dismiss();
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.cn_wx_list);
        listView.setAdapter(new ActionSheetItemAdapter());
        listView.setOnItemClickListener(listener);
        // The attributes give full width, content height and a 0.5 dim; they are applied after
        // gravity and animation are set.
        WindowManager.LayoutParams wl = mActionSheet.getWindow().getAttributes();
        wl.dimAmount = 0.5F;
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mActionSheet.getWindow().setWindowAnimations(R.style.cn_wx_anim_translate_bottom);
        mActionSheet.getWindow().setGravity(Gravity.BOTTOM);
        mActionSheet.getWindow().setAttributes(wl);
        mActionSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActionSheet.setContentView(contentView);
        // Back press and an outside touch both dismiss; only a listener from setDissmissListener
        // learns of it.
        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);
    }

    public void setDissmissListener(DialogInterface.OnDismissListener listener) {
        if (mActionSheet == null) {
            return;
        }
        mActionSheet.setOnDismissListener(listener);
    }

    public void show() {
        // A null or empty list leaves the sheet hidden instead of showing only the cancel button.
        if (mItems == null || mItems.size() <= 0) {
            return;
        }
        mActionSheet.show();
    }

    public void dismiss() {
        if (mActionSheet != null && mActionSheet.isShowing()) {
            mActionSheet.dismiss();
        }
    }

    public void setCancelButton(final CNWXButtonConfig config,
                                final IHybridCallback callback) {
        // Nothing changes when config is null; callback is required, as the click handler calls it
        // directly.
        if (config == null || mCancelButton == null) {
            return;
        }
        mCancelButton.setText(config.title);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActionSheet.dismiss();
                JSONObject data = new JSONObject();
                data.put("id", config.id);
                HybridResponse<JSONObject> response = new HybridResponse<>(true);
                response.data = data;
                callback.onResult(response);
            }
        });
    }

    /**
     * Reads the outer mItems on every call, so rows follow the list stored by initActionSheet.
     */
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on each call without reusing convertView; row height and
            // text size come from dimension resources, the size applied in pixels.
            int height = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.cn_wx_actionsheet_item_height);
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.cn_wx_actionsheet_textsize));

            // A null list or null entry leaves the row without text.
            if (mItems != null && mItems.get(position) != null) {
                textView.setTextColor(mContext.getResources()
                        .getColor(R.color.cn_wx_actionsheet_text_normal));
                textView.setText(mItems.get(position).title);
            }
            return textView;
        }
    }

    /**
     * Describes a whole sheet: its buttons, which start as an empty list rather than null, and an
     * optional cancel button config.
     */
    public static class CNWXActionConfig extends BaseHybridModel {
        public List<CNWXButtonConfig> buttons;
        public CNWXButtonConfig cancelButton;

        public CNWXActionConfig() {
            buttons = new ArrayList<>();
        }
    }

    /**
     * id is what the callbacks report back; title is the text shown on the row or the cancel
     * button.
     */
    public static class CNWXButtonConfig extends BaseHybridModel {
        public String id;
        public String title;

        public CNWXButtonConfig() {
        }

        public CNWXButtonConfig(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
