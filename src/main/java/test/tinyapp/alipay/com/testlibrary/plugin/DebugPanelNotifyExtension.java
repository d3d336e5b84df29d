/*
 * Sends in-process local broadcasts when a window is pushed, a page resumes or a tab switches, but
 * only for apps whose start params AppInfoScene.isDevSource reports as a development source. Each
 * intent goes through LocalBroadcastManager on the application context, so only receivers
 * registered in this process see it. The push-window and tab-switch intents carry an empty bundle,
 * while the resume intent carries a timestamp.
 */
package test.tinyapp.alipay.com.testlibrary.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.app.api.ui.tabbar.SwitchTabPoint;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.nebulax.integration.internal.Utils;

public class DebugPanelNotifyExtension implements PushWindowPoint, PageResumePoint, SwitchTabPoint {

    private boolean isInDebugMode(Bundle startParams) {
        return AppInfoScene.isDevSource(startParams);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public boolean handlePushWindow(Page page, String url, Bundle startParams, Bundle extra) {
        // The check uses the current page's start params rather than the startParams argument of
        // the window being pushed.
        if (isInDebugMode(page.getStartParams())) {
            Bundle bundle = new Bundle();
            Intent pageSwitchIntent = new Intent("com.tinyapp.alipay.action.switchPage");
            pageSwitchIntent.putExtras(bundle);
            LocalBroadcastManager.getInstance(Utils.getApplicationContext()).sendBroadcast(pageSwitchIntent);
        }
        // Always returns false, whether or not a broadcast was sent.
        return false;
    }

    @Override
    public void onPageResume(Page page) {
        if (isInDebugMode(page.getStartParams())) {
            Bundle bundle = new Bundle();
            // elapsedRealtime is monotonic and unaffected by wall-clock changes, so a receiver can
            // subtract it from its own elapsedRealtime reading.
            long currentTime = SystemClock.elapsedRealtime();
            bundle.putLong("page_resume_start_time", currentTime);
            Intent intent = new Intent("com.tinyapp.alipay.action.pageResume");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(Utils.getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onSwitchTab(App app, int index) {
        // No page is passed to a tab switch, so the app's start params decide the debug check.
        if (isInDebugMode(app.getStartParams())) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent("com.tinyapp.alipay.action.switchTab");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(Utils.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
