/*
 * Bottom-anchored picker that shows one independent wheel per OptionPickerModel, side by side.
 * setDateData replaces the model list and sets the wheel count, and makeCenterView then builds
 * that many chained wheels. Each wheel is filled from its model's optionStr and starting selected
 * index, and every later selection is written back into that model's selected field. onSubmit
 * hands the same list, now holding the chosen indices, to the listener.
 */
package com.alipay.mobile.antui.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.model.OptionPickerModel;

import java.util.ArrayList;
import java.util.List;

public class AUOptionPicker4Bottom extends AUWheelPicker {

    private OptionPickerListener optionPickerListener;
    private List<OptionPickerModel> optionModels = new ArrayList<OptionPickerModel>();
    private List<AUWheelView4Bottom> wheelViews = new ArrayList<AUWheelView4Bottom>();
    /**
     * Wheel count, which stays 0 until setDateData runs, so building the view earlier creates no
     * wheels.
     */
    private int LINKAGE_NUM = 0;

    public AUOptionPicker4Bottom(Activity activity) {
        super(activity);
    }

    @Override
    protected View makeCenterView() {
        AULinearLayout ll_linkage_picker = new AULinearLayout(activity);
        ll_linkage_picker.setOrientation(AULinearLayout.HORIZONTAL);
        ll_linkage_picker.setGravity(Gravity.CENTER);

        //初始化下拉选择器个数
        for (int i = 0; i < LINKAGE_NUM; i++) {
            AUWheelView4Bottom wheelView = new AUWheelView4Bottom(activity);
            wheelView.setTextSize(textSize);
            wheelView.setLineVisible(lineVisible);
            wheelView.setOffset(offset);
            wheelView.setTag(new Integer(i));

            int index = wheelViews.size();
            if (index != 0) {
                // Each new wheel is registered with the one before it, and the loop below walks
                // the chain through next.
                wheelViews.get(index - 1).register(wheelView);
            }

            wheelViews.add(wheelView);
            ll_linkage_picker.addView(wheelView, i);
        }

        if (wheelViews != null && wheelViews.size() > 0) {
            AUWheelView4Bottom currentWheel = wheelViews.get(0);
            int i = 0;
            while (currentWheel != null) {
                // The counter i moves in chain order, so wheel n uses model n. A model that is
                // null or has a null optionStr leaves its wheel without items or a listener.
                final OptionPickerModel model = optionModels.get(i++);
                if (model == null || model.optionStr == null) {
                    currentWheel = (AUWheelView4Bottom) currentWheel.next;
                    continue;
                }

                currentWheel.setItems(model.optionStr, model.selected);
                currentWheel.setOnWheelViewListener(new AUWheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                        // Every selection, scrolled or not, is stored straight into the model, so
                        // onSubmit needs no extra read from the wheels.
                        model.selected = selectedIndex;
                    }
                });
                currentWheel = (AUWheelView4Bottom) currentWheel.next;
            }
        }
        return ll_linkage_picker;
    }

    /**
     * @param optionPickerModels 联动集合
     */
    public void setDateData(List<OptionPickerModel> optionPickerModels) {
        // Null or empty input keeps the previous models. Otherwise the references are copied into
        // this picker's own list, so chosen indices are also written into the caller's model
        // objects.
        if (optionPickerModels == null || optionPickerModels.size() == 0) {
            return;
        }
        optionModels.clear();
        optionModels.addAll(optionPickerModels);
        LINKAGE_NUM = optionPickerModels.size();
    }

    @Override
    protected void onSubmit() {
        if (optionPickerListener != null) {
            // The listener gets this picker's list of models, each with its latest selected index.
            optionPickerListener.onOptionPicked(optionModels);
        }
    }

    public void setOptionPickerListener(OptionPickerListener optionPickerListener) {
        this.optionPickerListener = optionPickerListener;
    }

    @Override
    public void show() {
        // The window is made full width and content height, with decor padding removed and gravity
        // set to bottom before showing, so the picker sits flush along the bottom edge.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getWindow().getDecorView();
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        super.show();
    }

    /**
     * The callback receives every model in the original order, including those whose wheel had no
     * items.
     */
    public interface OptionPickerListener {
         void onOptionPicked(List<OptionPickerModel> options);
    }
}
