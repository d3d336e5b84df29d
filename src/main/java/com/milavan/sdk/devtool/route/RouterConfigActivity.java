package com.milavan.sdk.devtool.route;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milavan.sdk.devtool.DevTool;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The route lists the fallback routes come from: one version field per "group/project", a download
 * that fetches and caches them (RouterUtil) and a clear.
 */
public class RouterConfigActivity extends AppCompatActivity {

    private final Map<String, EditText> fields = new LinkedHashMap<String, EditText>();
    private TextView terminal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevTool.init(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        Map<String, String> config = RouterUtil.getRoutesConfig();
        if (config != null) {
            for (Map.Entry<String, String> entry : config.entrySet()) {
                TextView key = new TextView(this);
                key.setText(entry.getKey());
                EditText version = new EditText(this);
                version.setText(entry.getValue());
                content.addView(key);
                content.addView(version);
                fields.put(entry.getKey(), version);
            }
        }

        Button download = new Button(this);
        download.setText("下载");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        Button clear = new Button(this);
        clear.setText("清空");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.clearConfig();
                terminal.setText("已清空");
            }
        });
        terminal = new TextView(this);
        terminal.setText(config == null ? "无路由配置" : "");
        content.addView(download);
        content.addView(clear);
        content.addView(terminal);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    /**
     * The download runs off the main thread; its message (null on success) is shown when it ends.
     */
    private void download() {
        final Map<String, String> config = new HashMap<String, String>();
        for (Map.Entry<String, EditText> entry : fields.entrySet()) {
            config.put(entry.getKey(), entry.getValue().getText().toString().trim());
        }
        terminal.setText("下载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String error = RouterUtil.downloadRoutes(RouterConfigActivity.this, config);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        terminal.setText(error == null ? "下载成功" : error);
                    }
                });
            }
        }).start();
    }
}
