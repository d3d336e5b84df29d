/*
 * Shows a bottom popup keypad that collects a four-digit number and hands it to a callback. Each
 * digit key carries its digit as an Integer tag. onClick appends it to numList, redraws the four
 * display boxes through putNumIntoTextView, and calls onComplete with the joined digits once four
 * are entered. A fifth digit starts a new entry. showPanel clears the entry and builds a new
 * PopupWindow on each call, and isShowing and dismiss act on the latest one. showError marks and
 * shakes the boxes until the next keypress redraws them.
 */
package com.milavan.sdk.common.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.sdk.multi.operate.R;

import java.util.ArrayList;

public class NumberPanel implements View.OnClickListener {

    private TextView num1, num2, num3, num4, num5, num6, num7, num8, num9, num0, numBlank;
    private TextView text1, text2, text3, text4, tipText, titleText;
    private ImageView closeButton, numDel;

    private PopupWindow popupWindow;
    private NumberCallback numberCallback;
    private static final int MAX_LEN = 4;
    private Activity activity;
    View panelView;
    private ArrayList<String> numList = new ArrayList<>();
    private ArrayList<TextView> showTextList = new ArrayList<>();

    public NumberPanel(Activity activity, NumberCallback callback) {
        this.activity = activity;
        this.numberCallback = callback;
        // Inflated with no parent, so the root's layout params are ignored; the PopupWindow in
        // showPanel supplies full width and wrapped height.
        this.panelView = LayoutInflater.from(activity).inflate(R.layout.view_take_order_num_panel, null);

        findViews(panelView);
    }

    private void findViews(View panelView) {
        closeButton = (ImageView) panelView.findViewById(R.id.closeButton);
        text1 = (TextView) panelView.findViewById(R.id.text1);
        text2 = (TextView) panelView.findViewById(R.id.text2);
        text3 = (TextView) panelView.findViewById(R.id.text3);
        text4 = (TextView) panelView.findViewById(R.id.text4);
        tipText = (TextView) panelView.findViewById(R.id.tipText);
        titleText = (TextView) panelView.findViewById(R.id.title);
        num1 = (TextView) panelView.findViewById(R.id.num1);
        num2 = (TextView) panelView.findViewById(R.id.num2);
        num3 = (TextView) panelView.findViewById(R.id.num3);
        num4 = (TextView) panelView.findViewById(R.id.num4);
        num5 = (TextView) panelView.findViewById(R.id.num5);
        num6 = (TextView) panelView.findViewById(R.id.num6);
        num7 = (TextView) panelView.findViewById(R.id.num7);
        num8 = (TextView) panelView.findViewById(R.id.num8);
        num9 = (TextView) panelView.findViewById(R.id.num9);
        // numBlank gets no listener or tag, so tapping it does nothing.
        numBlank = (TextView) panelView.findViewById(R.id.numBlank);
        num0 = (TextView) panelView.findViewById(R.id.num0);
        numDel = (ImageView) panelView.findViewById(R.id.numDel);
        numDel.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        num0.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        // onClick reads these tags back as Integer; closeButton and numDel are matched by identity
        // before any tag is read.
        num0.setTag(0);
        num1.setTag(1);
        num2.setTag(2);
        num3.setTag(3);
        num4.setTag(4);
        num5.setTag(5);
        num6.setTag(6);
        num7.setTag(7);
        num8.setTag(8);
        num9.setTag(9);
        showTextList.add(text1);
        showTextList.add(text2);
        showTextList.add(text3);
        showTextList.add(text4);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) { //  关闭面板
            dismiss();
        } else if (v == numDel) {    // 删除
            // Delete on an empty entry only redraws the boxes.
            if (numList.size() > 0) {
                numList.remove(numList.size() - 1);
            }
            putNumIntoTextView(numList);
        } else {
            Integer tagValue = (Integer) v.getTag();
            if (tagValue != null) {
                String tagString = String.valueOf(tagValue);
                // Example: after 1, 2, 3 and 4 the callback received "1234"; pressing 5 then
                // clears the list, leaving only 5 in the first box.
                if (numList.size() < MAX_LEN) {
                    numList.add(tagString);
                } else {
                    numList.clear();
                    numList.add(tagString);
                }
                putNumIntoTextView(numList);
                // Fires on every step that reaches exactly four digits, so deleting one and typing
                // another reports the new number.
                if (numList.size() == MAX_LEN) {
                    if (numberCallback != null) {
                        String n = "";
                        for (int i = 0; i < MAX_LEN; i++) {
                            n += numList.get(i);
                        }
                        numberCallback.onComplete(n);
                    }
                }
            }
        }
    }

    // 将数字放入显示控件中
    private void putNumIntoTextView(ArrayList<String> numberList) {
        // All boxes are blanked and deselected first, so after deleting down to two digits only
        // text1 and text2 stay filled, and any error tip disappears.
        tipText.setText("");
        for (TextView textView : showTextList) {
            textView.setText("");
            textView.setSelected(false);
        }
        for (int i = 0; i < numberList.size(); i++) {
            String num = numberList.get(i);
            if (i == 0) {
                text1.setText(num);
            } else if (i == 1) {
                text2.setText(num);
            } else if (i == 2) {
                text3.setText(num);
            } else if (i == 3) {
                text4.setText(num);
            }
        }
    }

    // 显示标题信息
    public void showTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    //判断弹出层是否正在显示
    public boolean isShowing() {
        // A finishing activity counts as not showing, even if the popup itself still reports
        // showing.
        return popupWindow != null && popupWindow.isShowing() && !activity.isFinishing();
    }

    // 关闭弹出层
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            try {
                // Any exception from dismissing is printed and swallowed.
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 显示键盘输入错误信息
    public void showError(String error) {
        // Moves 30 pixels right from the resting place; three repeats give four 100 ms passes, 400
        // ms in all.
        TranslateAnimation animation = new TranslateAnimation(0, 30, 0, 0);
        animation.setDuration(100);
        animation.setRepeatCount(3);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        for (TextView textView : showTextList) {
            // The selected state marks the boxes as wrong until putNumIntoTextView clears it.
            textView.setSelected(true);
            textView.startAnimation(animation);
        }
        tipText.setText(error);
    }

    // 展示数字键盘
    public void showPanel() {
        numList.clear();
        putNumIntoTextView(numList);
        popupWindow = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so the outside-touch setting takes effect and a touch
        // outside closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored to the activity's decor view at the bottom edge, so the activity window must
        // already be attached.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // 键入完成的时候，返回接口
    public interface NumberCallback {
        void onComplete(String number);
    }
}
