package com.alipay.mobile.antui.picker;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.antui.model.OptionPickerModel;
import com.alipay.mobile.antui.model.PickerDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomPickersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static PickerDataModel node(String name, PickerDataModel... children) {
        PickerDataModel model = new PickerDataModel();
        model.name = name;
        model.subList = children.length == 0 ? null : new ArrayList<>(Arrays.asList(children));
        return model;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirm(AUWheelPicker picker) {
        shadowOf(Looper.getMainLooper()).idle();
        find(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
    }

    @Test
    public void theCascadePickerAnswersThePathOfThePreselectedRegion() {
        AUCascadePicker4Bottom picker = new AUCascadePicker4Bottom(activity);
        picker.setDateData(Arrays.asList(
                node("Beijing", node("Beijing City", node("Chaoyang"))),
                node("Zhejiang", node("Ningbo", node("Haishu")), node("Hangzhou", node("Xihu"), node("Binjiang")))));
        picker.setSelectedItem(node("Zhejiang", node("Hangzhou", node("Binjiang"))));
        final PickerDataModel[] picked = new PickerDataModel[1];
        picker.setOnLinkagePickerListener(new AUCascadePicker4Bottom.OnLinkagePickerListener() {
            @Override
            public void onLinkagePicked(PickerDataModel model) {
                picked[0] = model;
            }
        });
        picker.show();
        confirm(picker);

        assertEquals("Zhejiang", picked[0].name);
        assertEquals("Hangzhou", picked[0].subList.get(0).name);
        PickerDataModel district = picked[0].subList.get(0).subList.get(0);
        assertEquals("Binjiang", district.name);
        assertNull(district.subList);
    }

    @Test
    public void theOptionPickerAnswersEachWheelsChoice() {
        OptionPickerModel hour = new OptionPickerModel();
        hour.optionStr = Arrays.asList("08", "09", "10");
        hour.selected = 2;
        OptionPickerModel minute = new OptionPickerModel();
        minute.optionStr = Arrays.asList("00", "30");
        minute.selected = 7; // out of range: the last option
        AUOptionPicker4Bottom picker = new AUOptionPicker4Bottom(activity);
        picker.setDateData(Arrays.asList(hour, minute));
        final List<List<OptionPickerModel>> picked = new ArrayList<>();
        picker.setOptionPickerListener(new AUOptionPicker4Bottom.OptionPickerListener() {
            @Override
            public void onOptionPicked(List<OptionPickerModel> options) {
                picked.add(options);
            }
        });
        picker.show();
        confirm(picker);

        assertSame(hour, picked.get(0).get(0));
        assertEquals(2, picked.get(0).get(0).selected);
        assertEquals(1, picked.get(0).get(1).selected);
    }
}
