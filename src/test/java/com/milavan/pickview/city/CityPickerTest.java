package com.milavan.pickview.city;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.pickview.R;
import com.milavan.pickview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityPickerTest {

    @Test
    public void aPickerInflatedFromALayoutShowsItsWheelsBeforeAnyDataIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as a layout inflater does: the constructor with the layout's attributes, then onFinishInflate
        CityPicker picker = new CityPicker(activity, Robolectric.buildAttributeSet().build());
        picker.onFinishInflate();

        assertEquals(0, ((WheelView) picker.findViewById(R.id.province)).getCurrentItem());
        assertEquals(0, ((WheelView) picker.findViewById(R.id.couny)).getCurrentItem());
    }
}
