package com.milavan.sdk.devtool.route;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.devtool.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestPhoenixActivityTest {

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void typedKeyFiltersTheRouteTableAndButtonsClearPrintAndOpenTheFallbackConfig() {
        // the SDK's context, as its init sets it
        ReflectionHelpers.setField(CourierSDK.instance(), "context", RuntimeEnvironment.getApplication());
        Map<String, Target> targets = new HashMap<>();
        targets.put("cp://scan", new TargetBuilder().setHandleName("cp://weex").setPageUrl("https://pages.test/scan.js").create());
        targets.put("cp://mine", new TargetBuilder().setHandleName("activity://mine").create());
        Phoenix.apply(targets);
        TestPhoenixActivity screen = Robolectric.buildActivity(TestPhoenixActivity.class).setup().get();
        View root = screen.findViewById(android.R.id.content);
        TextView terminal = screen.findViewById(R.id.terminal);

        ((EditText) screen.findViewById(R.id.edit)).setText("scan");
        assertTrue(terminal.getText().toString(), terminal.getText().toString().startsWith(" size: 1\nkey contains:scan"));
        assertTrue(terminal.getText().toString().contains("cp://scan"));
        assertFalse(terminal.getText().toString().contains("cp://mine"));

        button(root, "缓存JS").performClick();
        assertTrue(terminal.getText().toString(), terminal.getText().toString().contains("https://pages.test/scan.js"));

        // no route version saved from the server after a clear, which puts the built-in routes back
        button(root, "清空缓存").performClick();
        assertEquals("Version: ", terminal.getText().toString());
        assertFalse(Phoenix.getTargetMap().containsKey("cp://scan"));

        button(root, "兜底配置").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouterConfigActivity.class.getName(), next.getComponent().getClassName());
    }
}
