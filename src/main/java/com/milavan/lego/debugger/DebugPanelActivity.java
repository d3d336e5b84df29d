/*
 * Debug screen for LegoX pages that sets up routing when created, then offers buttons to scan a
 * page QR code, open a demo route, cycle the theme and open a local Nebula H5 page. A scan goes to
 * ZBarTestActivity and comes back through onActivityResult. That method either switches Weex into
 * remote debugging or opens the scanned URL in CNNodePage. Routing is configured in onCreate
 * before initPanel wires up the buttons that navigate.
 */
package com.milavan.lego.debugger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.lego.debugger.scan.ZBarTestActivity;
import com.milavan.one.hybrid.common.scan.ScanResult;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.router.Router;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.wireless.sdk.platform.LegoXInitor;
import com.milavan.wireless.sdk.platform.node.CNNodePage;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.util.ArrayList;

public class DebugPanelActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_CODE_H5_SCAN = 101;
    private static final int REQUEST_CODE_WEEX_SCAN = 100;
    private static final int REQUEST_CODE_SCAN_URL = 102;
    private static final int REQUEST_CODE_SCAN_LOCALDEBUG = 103;
    private static final int REQUEST_CODE_NODE_SCAN = 105;
    private static final int REQUEST_CODE_DX_SCAN = 106;

    /**
     * Themes cycled by toogleTheme. The null entry makes the button show the default label and
     * passes null to LegoXInitor.
     */
    public String[] themeFiles = new String[]{"theme1", "theme2", "theme3", null};
    /**
     * Starts at -1 so the first toggle lands on index 0.
     */
    public int themeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_panel);

        // The strategy and environment are set on every launch. The URL maps and the HostSwitcher
        // interceptor are installed only when LegoXDebugger's flag is set.
        RouterConfig.setStrategy(
                new RouterConfig.Strategy(
                        "legox://node", null, null, null)
        );
        Router.CONFIG.env = SDKEnv.PRE_ONLINE;
        if (LegoXDebugger.isNeedInitRouter()) {
            getIntent();
            //业务初始化路由
            URLMaps.init();
            //应用Phoenix拦截器
            Phoenix.configuration().addRequestInterceptor(new HostSwitcher());
            //应用Phoenix路由表
            Phoenix.apply(URLMaps.targetMap());
        }
        initPanel();
    }

    private void initPanel() {
        findViewById(R.id.scan_debug).setOnClickListener(this);
        findViewById(R.id.demo).setOnClickListener(this);
        findViewById(R.id.theme).setOnClickListener(this);
        // Opens a bundled asset page through the H5Service found by its interface name; the url
        // key in the params bundle selects the page.
        findViewById(R.id.nebula_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle= new Bundle();
                bundle.putString("url", "file:///android_asset/test_nebula.html");
                H5Bundle h5Bundle = new H5Bundle();
                h5Bundle.setParams(bundle);
                H5Service service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
                service.startPage(null, h5Bundle);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.scan_debug) {
            doScan();
        }
        if (i == R.id.demo) {
            Router.goTo(this, "lego-demo");
        }
        if (i == R.id.theme) {
            toogleTheme();
        }
    }

    public void toogleTheme() {
        themeIndex++;
        // Wraps around the four entries, so indexes run 0, 1, 2, 3 and then back to 0. For
        // example, the fourth press selects null and the fifth selects theme1.
        themeIndex = themeIndex % themeFiles.length;
        ((Button) findViewById(R.id.theme)).setText("主题-" + (themeFiles[themeIndex] == null ? "默认" : themeFiles[themeIndex]));
        LegoXInitor.setTheme(themeFiles[themeIndex]);
        Toast.makeText(this, "主题已切换", Toast.LENGTH_SHORT).show();
    }

    private void doScan() {
        Intent intent = new Intent(this, ZBarTestActivity.class);
        // Uses REQUEST_CODE_NODE_SCAN, the only request code that onActivityResult acts on.
        startActivityForResult(intent, REQUEST_CODE_NODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or a missing intent stops here with a toast, before any extras are
        // read.
        if (resultCode != RESULT_OK || data == null) {
            showShort("扫描返回失败");
            return;
        }
        ArrayList<ScanResult> resultArr = (ArrayList<ScanResult>) data.getSerializableExtra("SCAN_RESULT_DATA");
        String result = null;
        if (resultArr != null) {
            // Only the first scan result is used.
            result = resultArr.get(0).scanValue;
        }
        if (TextUtils.isEmpty(result)) {
            showShort("扫描结果为空");
            return;
        }

        if (REQUEST_CODE_NODE_SCAN == requestCode) {
            Uri uri = Uri.parse(result);
            // A _wx_devtool query parameter marks a devtool URL: its value becomes the Weex remote
            // debug proxy and the Weex engine is reloaded. Any other URL is encoded and handed to
            // CNNodePage under test_url.
            if (uri.getQueryParameterNames().contains("_wx_devtool")) {
                WXEnvironment.sDebugServerConnectable = true;
                WXEnvironment.sRemoteDebugMode = true;
                WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
                WXSDKEngine.reload(this.getApplicationContext(), true);
            } else {
                Intent intent = new Intent(this, CNNodePage.class);
                intent.putExtra("test_url", Uri.encode(result));
                startActivity(intent);
            }
        }
    }

    private void showShort(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

}
