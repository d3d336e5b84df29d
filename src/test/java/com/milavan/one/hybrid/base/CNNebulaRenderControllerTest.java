package com.milavan.one.hybrid.base;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNNebulaRenderControllerTest {

    @Test
    public void theH5PagesLoadingEndsReachTheRenderListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        IRenderListener listener = new IRenderListener() {
            @Override
            public void onViewCreated(CNHybridController hybridController, View view) {
                heard.add("created");
            }

            @Override
            public void onRenderSuccess(CNHybridController hybridController) {
                heard.add("rendered");
            }

            @Override
            public void onRenderException(CNHybridController hybridController, String errcode, String errmsg) {
                heard.add("error " + errcode + " " + errmsg);
            }

            @Override
            public void onRefreshSuccess(CNHybridController hybridController) {
                heard.add("refreshed");
            }
        };
        String url = "https://example.invalid/page.html";
        CNNebulaRenderController controller = new CNNebulaRenderController(activity, url, listener, null);
        controller.onCreate(); // no page yet: nothing is sent
        controller.sendEvent("onActivityResult", new java.util.HashMap<String, Object>());

        CNNebulaRenderController.NebulaWebViewClient client = controller.new NebulaWebViewClient(null);
        client.onPageFinished(null, url, 120L);
        client.onReceivedError(null, -2, "net::ERR_NAME_NOT_RESOLVED", url);

        assertEquals("[rendered, error -2 net::ERR_NAME_NOT_RESOLVED]", heard.toString());
    }
}
