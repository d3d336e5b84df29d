package com.android.hxcontainer.container.windvane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxWVContainerActivityTest {

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String loadedUrl(Intent intent) {
        HxWVContainerActivity activity = Robolectric.buildActivity(HxWVContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(find(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageFromTheExtraOrFromAnAppIntentLink() {
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), HxWVContainerActivity.class)
                .putExtra("url", "https://page.example/a?x=1");
        assertEquals("https://page.example/a?x=1", loadedUrl(plain));

        Intent link = new Intent(RuntimeEnvironment.getApplication(), HxWVContainerActivity.class)
                .setData(Uri.parse("intent://guoguo/open?ref={\"url\":\"https://page.example/b\"}#Intent;end"));
        assertEquals("https://page.example/b", loadedUrl(link));
    }
}
