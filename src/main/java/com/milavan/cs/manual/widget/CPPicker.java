/*
 * Panel for choosing a company. It inflates cs_cp_picker, reads the company list stored under
 * "register_cp_list" in the app's data keeper with a Base64Cipher, and feeds that list to a
 * ScrollerNumberPicker. Cancel and confirm both hide the panel; confirm also reports the selected
 * name, code and partner code to the CPPickerListener. show and hide act only when the isShow flag
 * changes. The listener gets one onDrawFinish call after the first draw that happens once it is
 * set.
 */
package com.milavan.cs.manual.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.manual.model.CompanyDO;
import com.milavan.pickview.city.MAnimationUtil;
import com.litesuits.common.data.cipher.Base64Cipher;

import java.util.ArrayList;
import java.util.List;

public class CPPicker extends LinearLayout {

    private ScrollerNumberPicker cpPicker;
    private TextView btCancle, btConfirm, btTitle;

    /**
     * Keeps its previous value, initially null, if a later read fails.
     */
    private ArrayList<CompanyDO> cpDataList;
    private CPPickerListener mCPPickerListener;
    /**
     * Cleared only when a listener exists at draw time, so onDrawFinish fires on the first draw
     * after setCPPickerListener.
     */
    private boolean isFirstDraw = true;

    /**
     * Starts true, so show() does nothing until hide() has run once.
     */
    private boolean isShow = true;
    private MAnimationUtil mAnimationUtil;

    private int tempCPIndex = -1; // 存放临时cp坐标

    /**
     * Inflation happens here; onFinishInflate inflates only if the views do not exist yet, so the
     * layout is added once.
     */
    @SuppressLint("NewApi")
    public CPPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout skips onDraw by default; enabling drawing lets onDraw notify the listener.
        setWillNotDraw(false);
        mAnimationUtil = new MAnimationUtil(context);
        initView();
        refreshData();
    }

    public CPPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CPPicker(Context context) {
        this(context, null);
    }

    public void refreshData() {

        try {
            // The cast is unchecked. A stored value that is not an ArrayList throws a
            // ClassCastException, which is caught below.
            cpDataList = (ArrayList<CompanyDO>) CsApp.instance().getDataKeeper().get("register_cp_list", new Base64Cipher());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no list loaded, the picker keeps whatever data it already had.
        if (cpDataList != null) {
            cpPicker.setData(cpDataList);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFirstDraw) {
            if (mCPPickerListener != null) {
                isFirstDraw = false;
                mCPPickerListener.onDrawFinish();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (cpPicker == null) {
            initView();
        }
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.cs_cp_picker, this);


        btCancle = (TextView) findViewById(R.id.cp_picker_cancle);
        btConfirm = (TextView) findViewById(R.id.cp_picker_confirm);
        btTitle = (TextView) findViewById(R.id.cp_picker_title);

        cpPicker = (ScrollerNumberPicker) findViewById(R.id.cn_cp);
        cpPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Null or empty text means there is no usable selection.
                if (text == null || text.equals(""))
                    return;
                // Same index as the last ended selection, so nothing changed.
                if (tempCPIndex == id)
                    return;
                int lastDay = Integer.valueOf(cpPicker.getListSize());
                // An index greater than the list size snaps the picker back to the last entry:
                // size 5 and id 7 reset it to index 4. tempCPIndex still stores 7.
                if (id > lastDay) {
                    cpPicker.setDefault(lastDay - 1);
                }
                tempCPIndex = id;
            }

            @Override
            public void selecting(int id, String text) {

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
                // Hiding runs first, so the listener is called with isShow already false.
                hide();
                postCPPickEvent();// 发布消息
            }
        });
        btTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void hide() {
        if (mAnimationUtil != null && isShow) {
            // Below API 11 visibility is switched directly; from API 11 on, MAnimationUtil
            // animates the change.
            if (Build.VERSION.SDK_INT < 11) {
                setVisibility(View.INVISIBLE);
            } else {
                mAnimationUtil.animateHide(this);
            }
            // Set in both branches, so repeated hide calls are ignored.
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

    public void setCPPickerListener(CPPickerListener cpPickerListener) {
        this.mCPPickerListener = cpPickerListener;
    }

    private void postCPPickEvent() {
        if (mCPPickerListener != null) {
            // All three values come from the picker's current selection at confirm time.
            mCPPickerListener.selected(cpPicker.getSelectedText(), cpPicker.getSelectedCode(), cpPicker.getSelectedPartnerCode());
        }
    }

    /**
     * Returns the held list itself, which is null until a read succeeds.
     */
    public List<CompanyDO> getCpDataList() {
        return cpDataList;
    }

    public interface CPPickerListener {
        public void selected(String cpName, String cpCode, String cpPartnerCode);

        public void onDrawFinish();

    }

}
