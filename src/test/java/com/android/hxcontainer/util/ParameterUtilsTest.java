package com.android.hxcontainer.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParameterUtilsTest {

    @Test
    public void aQueryValueWithABadEscapeIsKeptAsGiven() {
        Intent intent = new Intent().putExtra("pageUrl", "http://localhost:1/p.wx?off=50%&name=a%20b");
        Bundle bundle = ParameterUtils.parseIntent(intent);
        assertEquals("50%", bundle.getString("off"));
        assertEquals("a b", bundle.getString("name"));
    }
}
