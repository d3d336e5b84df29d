package com.milavan.reminder.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lists the permissions the call reminder needs (see PermissionManager) with their state; tapping
 * one that is missing opens the system page that grants it. The states refresh on resume.
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_PHONE_STATE = 1;

    private TextView overlayView;
    private TextView phoneStateView;
    private TextView notificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("来电提醒权限");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        overlayView = addRow(layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
        });
        phoneStateView = addRow(layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
            }
        });
        notificationView = addRow(layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
        setContentView(layout);
    }

    private TextView addRow(LinearLayout layout, View.OnClickListener listener) {
        TextView row = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        row.setTextSize(16);
        row.setOnClickListener(listener);
        layout.addView(row);
        return row;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refresh();
    }

    private void refresh() {
        show(overlayView, "悬浮窗", Settings.canDrawOverlays(this));
        show(phoneStateView, "读取通话状态",
                checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        show(notificationView, "通知使用权", listeners != null && listeners.contains(getPackageName()));
    }

    private void show(TextView row, String name, boolean granted) {
        row.setText(name + (granted ? "：已开启" : "：未开启，点击去开启"));
        row.setEnabled(!granted);
    }
}
