/*
 * Debug screen for inspecting and changing the router's URL target maps. Each handler that prints
 * builds a fresh RouterPresenter where needed and writes its result as pretty-printed JSON into
 * the terminal TextView. The edit field filters the current target map by key substring on every
 * text change. onCreate must run before any handler because it assigns terminal, which every
 * printing handler writes to. The nested AddURLFragment collects a key, a handle name and an
 * optional page URL and builds a Target from them.
 */
package com.milavan.sdk.devtool.route;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.devtool.R;
import com.milavan.sdk.router.RouterPresenter;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.user.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetTextI18n")
public class TestPhoenixActivity extends AppCompatActivity {

    /**
     * Creates a new presenter on every call, so no presenter state is held between handlers.
     */
    private static RouterPresenter getRouterPresenter(Context context) {
        return new RouterPresenter(context, CourierSDK.instance().getSdkVersion());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_phoenix);
        EditText editText = (EditText) findViewById(R.id.edit);
        // afterTextChanged is used so the filter runs on the complete text after each edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterKey(s.toString());
            }
        });
        terminal = (TextView) findViewById(R.id.terminal);
    }

    public void onDescs(View view){
        RoutesActivity.action(this);
    }

    /**
     * After the cache is cleared, onPrintRulesVersion replaces the terminal text with the saved
     * version.
     */
    public void onClearRules(View view) {
        getRouterPresenter(this).clearDataFileCache();
        terminal.setText("已清空本地缓存");
        onPrintRulesVersion(view);
    }

    /**
     * The Handler is created on the activity's thread, so posted runnables run there and can
     * update terminal.
     */
    Handler handler = new Handler();

    /**
     * The remote load is not awaited: after a fixed 3000 ms delay, the handler prints whatever the
     * remote cache holds at that moment.
     */
    public void onLoadRemoteRules(View view) {
        getRouterPresenter(this).loadMapsFromRemote(LoginManager.getAllUser());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPrintRemoteMaps(view);
                CourierSDK.instance().toast("remote load success");
            }
        }, 3000);
    }

    public void onAddURLRule(View view) {
        new AddURLFragment().show(getSupportFragmentManager(), null);
    }

    /**
     * Shows the version the presenter has saved for the remote maps.
     */
    public void onPrintRulesVersion(View view) {
        terminal.setText("Version: "+getRouterPresenter(this).getSavedDiffVersion());
    }

    public void onOpenWeexDirectly(View view) {
        Phoenix.navigation(this, "cp://weex?url=https://g.alicdn.com/mcn/app-cabinet-weex/1.0.0/weex/message-box.js").start();
    }

    public void onOpenHTTPDirectly(View view) {
        Phoenix.navigation(this, "http://html5test.com").start();
    }

    /**
     * The second argument to toJSONString turns on pretty formatting, so each entry prints on its
     * own lines.
     */
    public void onPrintCurrentMaps(View view) {
        Map origin = Phoenix.getTargetMap();

        terminal.setText("Current size: " + origin.size() + "\n" + JSON.toJSONString(origin, true));
    }

    private void filterKey(String key){
        Map origin = Phoenix.getTargetMap();

        Map result = new HashMap();
        if(!TextUtils.isEmpty(key)) {
            for (Object o : origin.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if(entry.getKey() != null && ((String)entry.getKey()).contains(key))
                    result.put(entry.getKey(), entry.getValue());
            }
        }else{
            result = origin;
        }
        terminal.setText(" size: " + result.size() + "\nkey contains:" + key + "\n" + JSON.toJSONString(result, true));
    }


    /**
     * A null remote map is reported as size 0 and prints as JSON null.
     */
    public void onPrintRemoteMaps(View view) {
        RouterPresenter p = getRouterPresenter(this);
        Map<String, Target> remote = p.getRemoteMergedMapsFromCache();

        terminal.setText("remote version:" + p.getSavedDiffVersion() + "\nCurrent size: " + (remote == null ? 0 : remote.size()) + "\n" + JSON.toJSONString(remote, true));
    }
    /**
     * Opens the screen for editing the route download configuration.
     */
    public void onDoudi(View view) {
        startActivity(new Intent(this, RouterConfigActivity.class));
    }


    /**
     * Prints the preset target map that ships with the router.
     */
    public void onPrintPresetMaps(View view) {
        Map preset = URLMaps.targetMap();

        terminal.setText("Preset size: " + preset.size() + "\n" + JSON.toJSONString(preset, true));
    }

    /**
     * Prints the list of cached Weex JS files that Routers keeps.
     */
    public void onPrintCacheJsList(View view) {
        terminal.setText("CacheJsList: \n" + JSON.toJSONString(Routers.getWeexJsList(), true));
    }

    /**
     * Assigned in onCreate; every printing handler writes to it.
     */
    private TextView terminal;

    /**
     * Dialog for entering a new URL rule.
     */
    public static class AddURLFragment extends DialogFragment {

        /**
         * These fields are assigned in onCreateDialogContentView, which runs from onCreateDialog
         * before the OK listener can fire.
         */
        private EditText keyField;
        private EditText handleNameField;
        private EditText pageURLField;

        /**
         * The key and the handle name are required: if either is empty, a toast is shown and
         * nothing is built. The page URL is set only when it is non-empty.
         */
        private DialogInterface.OnClickListener onConfirmed() {
            return new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(keyField.getText().toString().isEmpty() || handleNameField.getText().toString().isEmpty()) {
                        Toast.makeText(getContext(), "key 或 handle_name 不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    TargetBuilder builder = new TargetBuilder().setHandleName(handleNameField.getText().toString());
                    if(!pageURLField.getText().toString().isEmpty()) {
                        builder.setPageUrl(pageURLField.getText().toString());
                    }
                    Target target = builder.create();
                    addTarget(target);
                }
            };
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Cancel has a null listener, so it only dismisses the dialog; OK runs the validation
            // in onConfirmed.
            return new AlertDialog.Builder(getContext())
                    .setView(onCreateDialogContentView(savedInstanceState))
                    .setTitle("新增 URL Rule")
                    .setPositiveButton(android.R.string.ok, onConfirmed())
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        @SuppressLint("InflateParams")
        private View onCreateDialogContentView(Bundle savedInstanceState) {
            // The view is inflated without a parent because the AlertDialog hosts it, which is why
            // the InflateParams lint warning is suppressed.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.router_edit_url_rule, null);
            keyField = (EditText) view.findViewById(R.id.key);
            handleNameField = (EditText) view.findViewById(R.id.handle_name);
            pageURLField = (EditText) view.findViewById(R.id.page_url);
            return view;
        }

        private void addTarget(Target target){
        }
    }

}
