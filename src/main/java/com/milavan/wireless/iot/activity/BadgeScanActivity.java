/*
 * Scans for nearby badge devices over Bluetooth LE and, when one is tapped, either binds it on the
 * server and then connects to it, or only connects, depending on the need_bind extra. Each
 * onResume calls checkBLEPermission. That method requires GPS and then Bluetooth to be on, using a
 * chain of dialogs that offer the settings screen or leave, and then requests runtime permissions.
 * onRequestPermissionsResult starts scanBadge once every permission is granted. Results go into
 * badges, the list backing BadgeAdapter. Connecting means sending IotSyncService an intent with
 * the address, name, connect model and a clean-data flag.
 */
package com.milavan.wireless.iot.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valritor.lib.badge.BadgeDevBaseInfo;
import cn.valritor.lib.badge.BadgeDevice;

import com.milavan.wireless.danbird.behavior.mtop.RequestListener;
import com.milavan.wireless.iot.IotManager;
import com.milavan.wireless.iot.R;
import com.milavan.wireless.iot.adapter.BadgeAdapter;
import com.milavan.wireless.iot.bean.BindObj;
import com.milavan.wireless.iot.bind.IotBind;
import com.milavan.wireless.iot.service.IotSyncService;
import com.milavan.wireless.iot.utils.BLEUtils;
import com.milavan.wireless.iot.utils.GPSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BadgeScanActivity extends IOTBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView ;

    /**
     * The adapter is built over this same list object, so adding to it and calling
     * notifyDataSetChanged is all that is needed to show a new device.
     */
    private List<BadgeDevBaseInfo> badges = new ArrayList<>();

    private BadgeAdapter adapter;

    private View backBtn ;

    /**
     * Matched in onRequestPermissionsResult, so only results of this request can start a scan.
     */
    private static final int REQUEST_PERMISSION_CODE = 2030;

    private BadgeDevice.ScanResultListener scanResultListener ;

    private boolean hasScan ; //避免重复扫描

    /**
     * When true, a tapped device is bound on the server before connecting; when false it is only
     * connected.
     */
    private boolean needBind = true ;

    /**
     * Forwarded to IotSyncService on every connect. After a successful bind, the value 2 also
     * opens BadgeInfoActivity.
     */
    private int connectModel = 2 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_badge_scan);
        listView = findViewById(R.id.list) ;
        adapter = new BadgeAdapter(this, badges);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        backBtn = findViewById(R.id.back_btn) ;
        backBtn.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        needBind = getIntent().getBooleanExtra("need_bind",true); //扫码需要绑定
        // Defaults to 2 when the starting intent has no connect_model extra.
        connectModel = getIntent().getIntExtra("connect_model",2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after the user returns from the GPS or Bluetooth settings
        // screen the checks run again; hasScan stops them once a scan has started.
        checkBLEPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Declining here leads to rejectGpsDialog, whose neutral button closes the activity.
     * Cancelling either dialog only waits for the next resume to ask again.
     */
    private void openGPSDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\"智能秤\"需要打开GPS");
        builder.setMessage("GPS权限将用于蓝牙扫描，添加和日常连接使用蓝牙秤，请点击\"去打开\"授权该权限。");
        builder.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               GPSUtils.openGPSSetting(getApplication());
            }
        });
        builder.setNeutralButton("我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rejectGpsDialog();
            }
        });
        android.app.AlertDialog dialog = builder.create() ;
        dialog.show();
    }

    /**
     * Same two-step pattern as the GPS dialogs, but for Bluetooth; the positive button opens the
     * Bluetooth settings instead.
     */
    private void openBleDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\"智能秤\"需要打开蓝牙");
        builder.setMessage("蓝牙权限将用于扫描，添加和日常连接使用蓝牙秤，请点击\"去打开\"授权该权限。");
        builder.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BLEUtils.toBleSetting(getApplicationContext());
            }
        });
        builder.setNeutralButton("我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rejectBleDialog();
            }
        });
        android.app.AlertDialog dialog = builder.create() ;
        dialog.show();
    }

    /**
     * Second prompt after a refusal: accepting opens the settings, and refusing again ends the
     * screen.
     */
    private void rejectBleDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("功能受限止提示");
        builder.setMessage("必须打开蓝牙才能正常使用秤功能，请点击\"去打开\"授权该权限。");
        builder.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BLEUtils.toBleSetting(getApplicationContext());
            }
        });
        builder.setNeutralButton("不允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        android.app.AlertDialog dialog = builder.create() ;
        dialog.show();
    }

    /**
     * GPS counterpart of rejectBleDialog, with the same accept and refuse outcomes.
     */
    private void rejectGpsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("功能受限止提示");
        builder.setMessage("必须打开GPS才能正常使用秤功能，请点击\"去打开\"授权该权限。");
        builder.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GPSUtils.openGPSSetting(getApplication());
            }
        });
        builder.setNeutralButton("不允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        android.app.AlertDialog dialog = builder.create() ;
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A scan starts only when every requested permission is granted. An empty result, as when
        // the request is cancelled, counts as not granted. A denial leaves the list empty without
        // a message.
        if(requestCode == REQUEST_PERMISSION_CODE){
            boolean flag = grantResults.length > 0 ;
            for(int i = 0 ; i < permissions.length ; i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    flag = false ;
                    break ;
                }
            }
            if(flag){
                scanBadge();
            }
        }
    }

    private void checkBLEPermission(){
        if(hasScan){
            return;
        }
        // The checks run in a fixed order: GPS, then Bluetooth, then permissions. Each failing
        // check shows its dialog and returns, so only one prompt is open at a time.
        if(!GPSUtils.isOPen(getApplication())){
            openGPSDialog();
            return;
        }
        if(!BLEUtils.isBleEnabled()){
            openBleDialog();
            return;
        }
        // From Android 12 (API level S) Bluetooth scanning and connecting need their own runtime
        // permissions; older versions only ask for fine location.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE
            }, REQUEST_PERMISSION_CODE);
        }else{
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, REQUEST_PERMISSION_CODE);
        }
    }

    private void scanBadge(){
        // Set before the scan starts, so a resume while scanning does not repeat the GPS,
        // Bluetooth and permission checks.
        hasScan = true ;
        scanResultListener = new BadgeDevice.ScanResultListener() {
            @Override
            public void onScanResult(int scanResultType, final BadgeDevBaseInfo badgeDevBaseInfo) {
                // 3: a device info result
                if (3 == scanResultType) {
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // No duplicate check is made, so a device reported in several
                               // results appears once per result.
                               badges.add(badgeDevBaseInfo);
                               adapter.notifyDataSetChanged();
                           }
                       });
                }
            }
        };
        BadgeDevice.getInstance().scan(this, scanResultListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter by the clicked position, which matches badges because
        // the adapter wraps that list.
        BadgeDevBaseInfo info = (BadgeDevBaseInfo) adapter.getItem(position);
        final String address = info.getAddr() ;
        final String name = info.getName() ;
        if(needBind){//扫码绑定
            // The argument order differs between the two calls: bindIot takes the name first,
            // while connect takes the address first.
            bindIot(name,address);
        }else{//点击连接
            connect(address,name,false);
        }
    }

    private void bindIot(final String iotName, final String mac){
        showLoading();
        final IotManager iotManager = IotManager.getInstance(getApplication()) ;
        String orgin = iotManager.getOrgin() ;
        // The server id is derived from both the name and the MAC, while the request also sends
        // the MAC on its own.
        String id = BindObj.BindInfo.uniqueId(iotName, mac);
        IotBind.getInstance().bindIot(id, mac, orgin, new RequestListener() {
            @Override
            public void onFailure(String code, String message) {
                // On failure the list stays open, so another device can be tapped.
                hideLoading();
                showToast("秤绑定失败");
            }

            @Override
            public void onSuccess(String s) {
                // After a bind, connect passes cleanData true; a plain tap without binding passes
                // false.
                connect(mac,iotName,true);
                if(connectModel == 2) {
                    Intent intent = new Intent(getApplicationContext(), BadgeInfoActivity.class);
                    startActivity(intent);
                }
                if(iotManager.getUt() != null){
                    Map<String,String> map = new HashMap<>() ;
                    // The deviceId in this event is the device name, not the uniqueId sent to the
                    // server.
                    map.put("deviceId",iotName);
                    map.put("mac",mac);
                    iotManager.getUt().log("BIND_IOT",map);
                }
                // The activity closes after a successful bind whether or not BadgeInfoActivity was
                // opened.
                finish();
            }
        });
    }

    private void connect(String address, String name, boolean cleanData){
        // LAST_SYNC_TIME is a static field on IotSyncService, and it is reset before the connect
        // intent is sent.
        IotSyncService.LAST_SYNC_TIME = 0 ; //重置同步时间
        Intent intent = new Intent(this,IotSyncService.class);
        // IotSyncService reads the action string and these four extras by these exact keys.
        intent.setAction("com.milavan.wireless.iot.broadcast_connect_iot");
        intent.putExtra("address",address) ;
        intent.putExtra("name",name) ;
        intent.putExtra("connect_model",connectModel);
        intent.putExtra("clean_data",cleanData);
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }
}
