/*
 * A picker panel whose list of CPInfo entries comes from the SDK preferences key "cpinfo" or, if
 * that is empty, from an asset JSON file, parsed with fastjson. The list is loaded before the
 * layout is inflated so it can be handed to the scroller at once. Cancel only hides the panel.
 * Confirm hides it, then reports the selected name and code to the listener. Showing and hiding
 * animate through MAnimationUtil on API 11 and later and simply toggle visibility below that, with
 * isShow guarding against repeated calls.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.CPInfo;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.pickview.city.MAnimationUtil;
import com.milavan.sdk.multi.operate.R;

import java.util.List;

public class CPPicker extends LinearLayout {

    private static final String CP_INFO_ITEMS = "cp_info";
    private static final String CP_INFO_ITEMS_CONFIG = "cp_info.json";


    public interface CPPickerListener {

        void onDrawFinish();

        void selected(String cpName, String cpCode);

    }

    /**
     * Null when parsing yields nothing; initView then skips setData.
     */
    private List<CPInfo> cpDataList;

    private CPPickerListener mCPPickerListener;

    private ScrollerNumberPicker cpPicker;

    private TextView btCancle;

    private TextView btConfirm;

    private TextView btTitle;

    /**
     * Last id reported by endSelect; -1 so the first report always counts as a change.
     */
    private int tempCPIndex = -1;

    /**
     * Makes onDrawFinish fire at most once, and only if a listener is set at the time of a draw.
     */
    private boolean isFirstDraw = true;

    /**
     * Starts true, so a first hide() animates out and a first show() does nothing.
     */
    private boolean isShow = true;

    private MAnimationUtil mAnimationUtil;

    public CPPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout with no background skips onDraw by default; without this, onDrawFinish
        // would never fire.
        setWillNotDraw(false);
        mAnimationUtil = new MAnimationUtil(context);
        // Must run before initView, which hands cpDataList to the scroller.
        getaddressinfo();
        initView();

    }

    public CPPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CPPicker(Context context) {
        this(context, null);

    }

    private void getaddressinfo() {
        String cpInfo = CourierSDK.instance().preferences().getString("cpinfo", "");
        if (TextUtils.isEmpty(cpInfo))
            cpInfo = JsonUtil.getInstance(getContext()).getJsonFromAssetFile(CP_INFO_ITEMS_CONFIG);
        cpDataList = JSON.parseArray(cpInfo, CPInfo.class);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFirstDraw && mCPPickerListener != null) {
            isFirstDraw = false;
            mCPPickerListener.onDrawFinish();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor has already inflated the layout, so it is inflated here only if missing.
        if (cpPicker == null) {
            initView();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cn_cp_picker, this);
        btCancle = (TextView) findViewById(R.id.cp_picker_cancle);
        btConfirm = (TextView) findViewById(R.id.cp_picker_confirm);
        btTitle = (TextView) findViewById(R.id.cp_picker_title);
        cpPicker = (ScrollerNumberPicker) findViewById(R.id.cn_cp);
        cpPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                // Null or empty text is ignored and does not update tempCPIndex.
                if (text == null || text.equals(""))
                    return;
                if (tempCPIndex != id) {
                    // With 5 entries, an id of 7 resets the selection to index 4.
                    if (id > cpPicker.getListSize())
                        cpPicker.setDefault(cpPicker.getListSize() - 1);
                }
                tempCPIndex = id;

            }
        });

        btCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });

        btConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides first, so the listener already sees isShow() as false.
                hide();
                postCPPickEvent();

            }
        });

        btTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        if (cpDataList != null) {
            cpPicker.setData(cpDataList);
        }
    }

    public void hide() {
        // Repeated calls while hidden do nothing.
        if (mAnimationUtil != null && isShow) {

            if (Build.VERSION.SDK_INT < 11) {
                setVisibility(View.INVISIBLE);
            } else {
                mAnimationUtil.animateHide(this);
            }
            isShow = false;
        }
    }

    public void show() {
        if (mAnimationUtil != null && !isShow) {
            if (Build.VERSION.SDK_INT < 11) {
                setVisibility(View.VISIBLE);
            } else {
                mAnimationUtil.animateBack(this);
            }
            isShow = true;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setCPPickerListener(CPPickerListener tpl) {
        mCPPickerListener = tpl;
    }

    private void postCPPickEvent() {
        if (mCPPickerListener != null) {
            // Reads the scroller's current selection at confirm time, not the last value seen by
            // endSelect.
            mCPPickerListener.selected(cpPicker.getSelectedText(), cpPicker.getSelectedCode());
        }
    }

    public List<CPInfo> getCpDataList() {
        // Returns the field itself, so callers share the list.
        return cpDataList;
    }

}
