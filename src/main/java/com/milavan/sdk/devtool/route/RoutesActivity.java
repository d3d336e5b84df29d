package com.milavan.sdk.devtool.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.devtool.DevTool;

/**
 * Shows the route lists that RouterUtil downloaded for the current environment.
 */
public class RoutesActivity extends AppCompatActivity {

    public static void action(Context context) {
        context.startActivity(new Intent(context, RoutesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevTool.init(this);
        TextView terminal = new TextView(this);
        String content = RouterUtil.getRoutesContent();
        if (content == null) {
            terminal.setText("未下载路由配置");
        } else {
            // The downloaded text is a JSON array of route lists; text that does not parse is shown as is.
            try {
                terminal.setText(JSON.toJSONString(JSON.parse(content), true));
            } catch (Exception ex) {
                terminal.setText(content);
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(terminal);
        setContentView(scrollView);
    }
}
