package com.alipay.mobile.map.web.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.map.web.model.Marker;

/**
 * The default info window of a marker when the map has no adapter: its title over its snippet on
 * a white box; an empty snippet is left out.
 */
public class WebInfoWindow {

    public static View fromMarker(Context context, Marker marker) {
        LinearLayout window = new LinearLayout(context);
        window.setOrientation(LinearLayout.VERTICAL);
        window.setBackgroundColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        window.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText(marker.getTitle());
        window.addView(title);
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            TextView snippet = new TextView(context);
            snippet.setTextColor(Color.DKGRAY);
            snippet.setText(marker.getSnippet());
            window.addView(snippet);
        }
        return window;
    }
}
